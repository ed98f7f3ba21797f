/*
 * Shows the TV settings menu as a six-entry list with the matching sub-settings fragment in a
 * child container beside it. Selecting or clicking an entry calls switchFragment, which creates
 * each sub-fragment once, keeps it in a field and replaces the container content through the child
 * fragment manager. Key listeners let D-pad right take focus out of the list and stop D-pad down
 * at the last entry. setState and setCallback must come early: the state is marked as settings on
 * resume, and the callback reaches the user and general sub-fragments only when they are first
 * created.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.R;
import com.pelribex.iptv.control.TVState;
import com.pelribex.iptv.imple.IFCallback;
import com.pelribex.iptv.widget.MBarListView;

/**
 * Fragment for TV-Settings
 */

public class TVFragmentSettings extends SimpleFragment implements View.OnKeyListener {
    /**
     * Handed to the user and general sub-fragments only at creation, so a later setCallback does
     * not reach instances that already exist.
     */
    protected IFCallback cb;
    MBarListView mListSettings;
    /*
     * TV state object
     */
    private TVState stateobj;
    /**
     * Position of the sub-fragment on show, or -1 when none; switchFragment skips a request for
     * the same position.
     */
    int currentPostion = -1;


    private TVFragmentSubSettingsUser userFragment;
    private TVFragmentSubSettingsGeneral generalFragment;
    private TVFragmentSubSettingsNotify notifyFragment;
    private TVFragmentSubSettingsReport reportFragment;
    private TVFragmentSubSettingsDevices devicesFragment;
    private TVFragmentSubSettingsAbout aboutFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The sub-fragments are managed as children of this fragment rather than of the activity.
        fragmentManager = this.getChildFragmentManager();
        super.onCreate(savedInstanceState);

    }

    public void setState(TVState state) {
        stateobj = state;
    }

    @Override
    public void onResume() {
        if (stateobj != null) {
            stateobj.setState(TVState.STATE_SETTINGS);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Reset so that when the view is built again, switchFragment(0) does not treat position 0
        // as already shown and does place the user settings fragment.
        currentPostion = -1;
        super.onDestroyView();

    }

    public void loginInfo() {
        if (userFragment != null) {
            // Only reaches the user sub-fragment if it has been created; its handler receives an
            // empty message with code 0.
            userFragment.mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_main, container, false);
        mListSettings = layout.findViewById(R.id.lv_settings_list);
        // The entry order fixes the positions used by switchFragment: 0 user, 1 general, 2
        // notifications, 3 report, 4 devices, 5 about.
        String[] settingsString = {getString(R.string.user_settings), getString(R.string.general_settings),
                getString(R.string.notifications), getString(R.string.report_problem), getString(R.string.mdevices), getString(R.string.about)};
        lv = mListSettings.getListView();
        lv.setOnKeyListener(this);
        mListSettings.setScrollerBarWidth(5);
        mListSettings.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        mListSettings.setScrollerBarColor(getActivity().getResources().getColor(R.color.settings_color));
        mListSettings.setScrollheight(46, 0, 0, 0, 0);

        ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), R.layout.settings_list_item, settingsString);

        lv.setAdapter(adapter);
        // Focuses and selects the first entry and shows its sub-fragment right away, before the
        // selection listener is attached.
        lv.requestFocusFromTouch();
        lv.setSelection(0);
        switchFragment(0);
        lv.setOnItemSelectedListener(new ItemSelectedListener());
        lv.setOnItemClickListener(new ItemClickListener());
        // Replaces the listener set earlier with lv.setOnKeyListener(this). ListKeyListener calls
        // onKey itself, so both sets of checks still apply.
        lv.setOnKeyListener(new ListKeyListener());
        return layout;
    }

    public void setCallback(IFCallback callback) {
        this.cb = callback;
    }

    private void switchFragment(int postion) {
        if (currentPostion == postion) {
            return;
        } else {
            currentPostion = postion;
        }
        Fragment mFragment = null;
        switch (postion) {
            case 0:
                if (userFragment == null) {
                    userFragment = new TVFragmentSubSettingsUser();
                    userFragment.setCallback(cb);
                }
                mFragment = userFragment;
                break;
            case 1:
                if (generalFragment == null) {
                    generalFragment = new TVFragmentSubSettingsGeneral();
                    generalFragment.setCallback(cb);
                }
                mFragment = generalFragment;
                break;
            case 2:
                if (notifyFragment == null) {
                    notifyFragment = new TVFragmentSubSettingsNotify();
                }
                mFragment = notifyFragment;
                break;
            case 3:
                if (reportFragment == null) {
                    reportFragment = new TVFragmentSubSettingsReport();
                }
                mFragment = reportFragment;
                break;
            case 4:
                if (devicesFragment == null) {
                    devicesFragment = new TVFragmentSubSettingsDevices();
                }
                mFragment = devicesFragment;
                break;
            case 5:
                if (aboutFragment == null) {
                    aboutFragment = new TVFragmentSubSettingsAbout();
                }
                mFragment = aboutFragment;
                break;
        }

        // replace removes whatever sub-fragment is in the container, while the cached instance
        // stays in its field for reuse.
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_settings_fragment, mFragment, null).commit();

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When D-pad right is pressed in the list, the list drops focus. Returning false leaves
        // the event unconsumed, so the key is still handled normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v == lv) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    lv.clearFocus();
                }
            }
        }
        return false;
    }


    //自定义的ItemSelected监听器
    class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        //当选项被选中的时候回调该方法
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // D-pad selection and clicks both switch the sub-fragment and pass the position to the
            // bar list.
            switchFragment(pos);
            mListSettings.setPostion(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //自定义ItemClick
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            switchFragment(pos);
            mListSettings.setPostion(pos);
        }

    }

    class ListKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // At the last entry, position 5, D-pad down is consumed for both press and release, so
            // focus stays in the list.
            if (currentPostion == 5 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
            return TVFragmentSettings.this.onKey(v, keyCode, event);
        }

    }
}
