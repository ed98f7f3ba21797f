/*
 * Shows the notifications screen, whose layout id comes from getCreateViewId. initView clears the
 * activity's detail flag, sets the tag and sends taps on the root container to the interaction
 * listener with that tag.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;

public class NotificationsFragment extends BaseFragment {
    private ConstraintLayout fragmentNotifications;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void initView(View view) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        // The tag must be set before any click, since the listener passes its current value.
        tag = "fragment_notifications";
        fragmentNotifications = view.findViewById(R.id.fragment_notifications);
        fragmentNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFragmentInteractionListener.myOnClick(view, tag);
            }
        });
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }
}
