/*
 * Shows the logged-in user's subscription and account details in a settings screen. onCreateView
 * inflates the layout, caches every TextView and the subscription container in fields, then calls
 * setContents to fill them from the Login held by the host BaseActivity's shared object. The host
 * must be a BaseActivity, because setContents casts getContext() to it. The MAC address is filled
 * even when no login is stored.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.ApiHelper;
import com.pelribex.iptv.helpers.ToolsHelper;
import com.pelribex.iptv.models.login.Login;

import java.util.Calendar;
import java.util.Date;

public class UserSettingsFragment extends Fragment {

    private TextView activeCodeContent;
    private TextView packageContent;
    private LinearLayout subscriptionDetails;
    private TextView durationContent;
    private TextView startContent;
    private TextView expireContent;
    private TextView statusContent;
    private TextView macContent;
    private TextView channelsCount;
    private TextView seriesCount;
    private TextView moviesCount;

    public UserSettingsFragment() {
    }

    public static UserSettingsFragment newInstance() {
        return new UserSettingsFragment();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_settings, container, false);

        // subscription info
        this.activeCodeContent = view.findViewById(R.id.active_code_content);
        this.packageContent = view.findViewById(R.id.package_content);
        this.subscriptionDetails = view.findViewById(R.id.subscription_details);
        this.durationContent = view.findViewById(R.id.duration_content);
        this.startContent = view.findViewById(R.id.start_content);
        this.expireContent = view.findViewById(R.id.expire_content);
        // Puts the expiry TextView in the selected state, which a TextView needs before marquee
        // ellipsizing will scroll.
        this.expireContent.setSelected(true);
        this.statusContent = view.findViewById(R.id.status_content);


        // Basic Setting Info
        this.macContent = view.findViewById(R.id.mac_content);
        this.channelsCount = view.findViewById(R.id.channels_content);
        this.seriesCount = view.findViewById(R.id.series_content);
        this.moviesCount = view.findViewById(R.id.movies_content);


        // set contents
        setContents();

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setContents() {
        Login loginInfo = ((BaseActivity) getContext()).mSharedObject.getLogin();

        // With no login, only the MAC row is filled and every other field keeps its layout
        // default.
        if (loginInfo != null) {
            String expireDate = loginInfo.getExpireDate();
            ToolsHelper mToolsHelper = ToolsHelper.getInstance(getContext());
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            Date expireDateFormated = mToolsHelper.formatDate(expireDate);

            // The whole subscription block is hidden if the expiry date is already past or the
            // status is exactly "inactive". The match is case-sensitive. For example, an expiry of
            // yesterday with status "active" still hides it, and the hidden fields are never set.
            if (expireDateFormated.before(currentDate) || loginInfo.getStatus().equals("inactive")) {
                this.subscriptionDetails.setVisibility(View.GONE);
            } else {
                this.packageContent.setText(loginInfo.getPackage());
                this.durationContent.setText(loginInfo.getMonths());
                // An empty date string is shown as "-" rather than as a blank cell.
                this.startContent.setText(loginInfo.getStartDate().isEmpty() ? "-" : loginInfo.getStartDate());
                this.expireContent.setText(loginInfo.getExpireDate().isEmpty() ? "-" : loginInfo.getExpireDate());
                this.statusContent.setText(loginInfo.getStatus());
                this.activeCodeContent.setText(loginInfo.getUserCode());
            }

            // The content counts are written whatever the subscription state, so they stay visible
            // after the block above is hidden.
            this.seriesCount.setText(loginInfo.getSeriesCount());
            this.channelsCount.setText(loginInfo.getChannelsCount());
            this.moviesCount.setText(loginInfo.getMoviesCount());
        }

        ApiHelper mApiHelper = ApiHelper.getInstance();
        this.macContent.setText(mApiHelper.getMacAddress(getContext()));
    }

}
