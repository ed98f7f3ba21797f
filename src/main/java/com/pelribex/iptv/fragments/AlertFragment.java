/*
 * Shows a dismissible alert panel. Callers set the type, header and message through chainable
 * setters, and initView then binds the views, fills any text still null from string resources and
 * colours the panel by type. The close button passes the click and the tag "fragment_alert" to
 * onFragmentInteractionListener, so the host decides how to close it. Setting up the view also
 * clears the activity's isVodDetail_SeriesDetail flag.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;

public class AlertFragment extends BaseFragment {

    /**
     * These view fields are public and have setters, but initView assigns each of them from the
     * layout, so a view set before initView is replaced.
     */
    public ConstraintLayout fragmentAlert;
    public TextView alertMessage;
    public TextView alertHeader;
    public ImageView alertIcon;
    public ImageButton alertCloseButton;
    public String messageText;
    public String headerText;
    /**
     * 1 success, 2 warning, 3 danger, 4 info, as matched in initView; danger unless setType
     * changes it.
     */
    private int type = 3;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_alert;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        this.mView = mView;
        tag = "fragment_alert";
        fragmentAlert = this.mView.findViewById(R.id.fragment_alert);
        alertHeader = this.mView.findViewById(R.id.alert_header);
        alertIcon = this.mView.findViewById(R.id.alert_icon);
        alertCloseButton = this.mView.findViewById(R.id.alert_close_button);
        alertMessage = this.mView.findViewById(R.id.alert_message);
        // The default strings stand in for texts not set with setHeaderText or setMessageText.
        if (headerText == null) headerText = mContext.getResources().getString(R.string.alert);
        if (messageText == null) messageText = mContext.getResources().getString(R.string.error_head);

        // A type outside 1 to 4 matches no case and keeps the colours from the layout. Example:
        // setType(5) keeps the layout colours but still shows both texts.
        switch (type) {
            case 1:
                fragmentAlert.setBackgroundResource(R.color.alert_success_background);
                alertHeader.setBackgroundResource(R.color.alert_success_header_background);
                alertMessage.setTextColor(mContext.getResources().getColor(R.color.alert_success_text));
                alertHeader.setTextColor(mContext.getResources().getColor(R.color.alert_success_text));
                break;
            case 2:
                fragmentAlert.setBackgroundResource(R.color.alert_warning_background);
                alertHeader.setBackgroundResource(R.color.alert_warning_header_background);
                alertMessage.setTextColor(mContext.getResources().getColor(R.color.alert_warning_text));
                alertHeader.setTextColor(mContext.getResources().getColor(R.color.alert_warning_text));
                break;
            case 3:
                fragmentAlert.setBackgroundResource(R.color.alert_danger_background);
                alertHeader.setBackgroundResource(R.color.alert_danger_header_background);
                alertMessage.setTextColor(mContext.getResources().getColor(R.color.alert_danger_text));
                alertHeader.setTextColor(mContext.getResources().getColor(R.color.alert_danger_text));
                break;
            case 4:
                fragmentAlert.setBackgroundResource(R.color.alert_info_background);
                alertHeader.setBackgroundResource(R.color.alert_info_header_background);
                alertMessage.setTextColor(mContext.getResources().getColor(R.color.alert_info_text));
                alertHeader.setTextColor(mContext.getResources().getColor(R.color.alert_info_text));
                break;
        }

        // Texts are applied after the colours, using the values that setHeaderText and
        // setMessageText stored before this point.
        alertMessage.setText(messageText);
        alertHeader.setText(headerText);

        alertCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentInteractionListener.myOnClick(v, tag);
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * Read only in initView, so calling it after the view exists does not recolour the panel.
     */
    public AlertFragment setType(int type) {
        this.type = type;
        return this;
    }

    public TextView getAlertHeader() {
        return alertHeader;
    }

    public AlertFragment setAlertHeader(TextView alertHeader) {
        this.alertHeader = alertHeader;
        return this;
    }

    public ImageView getAlertIcon() {
        return alertIcon;
    }

    public AlertFragment setAlertIcon(ImageView alertIcon) {
        this.alertIcon = alertIcon;
        return this;
    }

    public ImageButton getAlertCloseButton() {
        return alertCloseButton;
    }

    public AlertFragment setAlertCloseButton(ImageButton alertCloseButton) {
        this.alertCloseButton = alertCloseButton;
        return this;
    }

    public TextView getAlertMessage() {
        return alertMessage;
    }

    public AlertFragment setAlertMessage(TextView alertMessage) {
        this.alertMessage = alertMessage;
        return this;
    }

    public ConstraintLayout getFragmentAlert() {
        return fragmentAlert;
    }

    public AlertFragment setFragmentAlert(ConstraintLayout fragmentAlert) {
        this.fragmentAlert = fragmentAlert;
        return this;
    }

    public String getMessageText() {
        return messageText;
    }

    /**
     * Shown if set before initView runs; after that, only once it is also set on alertMessage.
     */
    public AlertFragment setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public String getHeaderText() {
        return headerText;
    }

    /**
     * Like setMessageText, it is read only in initView, so a later call changes getHeaderText but
     * not the header on screen.
     */
    public AlertFragment setHeaderText(String headerText) {
        this.headerText = headerText;
        return this;
    }
}
