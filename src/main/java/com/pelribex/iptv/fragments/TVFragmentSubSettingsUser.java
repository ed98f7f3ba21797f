package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.imple.IFCallback;
import com.pelribex.iptv.models.login.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * The user page of TVFragmentSettings: the account of the last login (code, status, expiry), shown
 * again whenever mHandler gets a message (TVFragmentSettings.loginInfo).
 */
public class TVFragmentSubSettingsUser extends SimpleFragment {
    private IFCallback cb;
    private ListView mListUser;

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showLogin();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_fragment_devices, container, false);
        mListUser = (ListView) layout.findViewById(R.id.settings_user_list);
        mListUser.setFocusable(false);
        layout.findViewById(R.id.delete_mobdev).setVisibility(View.GONE);
        showLogin();
        return layout;
    }

    public void setCallback(IFCallback callback) {
        this.cb = callback;
    }

    private void showLogin() {
        if (mListUser == null || !(getActivity() instanceof BaseActivity)) return;
        Login login = ((BaseActivity) getActivity()).mSharedObject.getLogin();
        List<String> lines = new ArrayList<>();
        if (login != null) {
            lines.add(login.getUserCode());
            lines.add(login.getStatus());
            lines.add(login.getExpireDate());
        }
        mListUser.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.settings_list_item, lines));
    }
}
