/*
 * Shared base for fragments. onCreateView stores the host activity, creates a child-fragment
 * helper, inflates the subclass's layout, binds views and passes the root to initView;
 * onViewCreated then forwards to viewCreated. onAttach requires the host to implement
 * IOnFragmentInteractionListener, and onDetach clears that reference. The remote-control key
 * handlers do nothing by default, so subclasses override only the keys they use.
 */
package com.pelribex.iptv;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelribex.iptv.helpers.ChildFragmentHelper;
import com.pelribex.iptv.interfaces.RemoteControllPressListener;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;

public abstract class BaseFragment extends Fragment implements RemoteControllPressListener {
    public IOnFragmentInteractionListener onFragmentInteractionListener;
    public FragmentActivity mContext;
    public View mView;
    public ChildFragmentHelper mChildFragmentHelper;

    /**
     * Defaults for fields that subclasses or callers set; no method in this class reads them.
     */
    public int contentType = 0;
    public String tag = null;
    public String pageType = "";


    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getCreateViewId();

    /**
     * Receives the inflated root after view binding, before onViewCreated and viewCreated run.
     */
    public abstract void initView(View mView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Takes this fragment's child FragmentManager, not the activity's, so nested fragments are
        // scoped to this fragment.
        mChildFragmentHelper = ChildFragmentHelper.getInstance(this, getChildFragmentManager());
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the view itself.
        mView = inflater.inflate(getCreateViewId(), container, false);

        // Must follow inflation so the annotated fields are found inside mView.
        ButterKnife.bind(this, mView);

        initView(mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view, savedInstanceState);
    }

    public abstract void viewCreated(View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // ClassCastException whose message starts with the host's toString.
            onFragmentInteractionListener = (IOnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement myOnClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        onFragmentInteractionListener = null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public View getmView() {
        return mView;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseFragment setmView(View mView) {
        this.mView = mView;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handlers that return a boolean answer false by default; the void ones do nothing.
     */
    @Override
    public boolean onMenuePress() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onOkPress() {
    }

    @Override
    public boolean onUpPress() {
        return false;
    }

    @Override
    public boolean onDownPress() {
        return false;
    }

    @Override
    public void onLeftPress() {
    }

    @Override
    public void onRightPress() {
    }

    @Override
    public void onInfoPress() {
    }

    @Override
    public void onFavoritPress() {
    }

    @Override
    public void onPreviousPress() {
    }

    @Override
    public void onNextPress() {
    }

    @Override
    public void onRedPress() {
    }

    @Override
    public void onGreenPress() {
    }

    @Override
    public void onYellowPress() {
    }

    @Override
    public void onBluePress() {
    }

    @Override
    public void onDigitPress(char digit) {
    }

    @Override
    public void onEpgPress() {
    }

    @Override
    public void onOpenPress() {
    }

    @Override
    public void onRecordPress() {
    }

    @Override
    public void onRewindPress() {
    }

    @Override
    public void onPlayPress() {
    }

    @Override
    public void onForwardPress() {
    }
}
