/*
 * Runs the header bar: English-locale clocks, a weather temperature, a network icon, a scrolling
 * login message and an icon that opens system settings. initView runs on bound views. It clears
 * the activity's isVodDetail_SeriesDetail flag, sets the tag, starts the weather request and fills
 * the message through setSMS. Network changes come from a ReactiveNetwork subscription opened in
 * onResume and disposed in onPause. Each event goes to setNetworkState, which hands it to
 * ConnectivityHelper to redraw the icon. Weather goes through the activity's shared request
 * manager, and setWeather replaces that manager's listener.
 */
package com.pelribex.iptv.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.ConnectivityHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.yahoo.Query;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class HeaderFragment extends BaseFragment {

    @BindView(R.id.header_fragment_container)
    ConstraintLayout headerFragmentContainer;
    @BindView(R.id.header_language)
    TextView headerLanguage;
    @BindView(R.id.weather_text)
    TextView weatherText;
    @BindView(R.id.network_icon)
    ImageView networkIcon;
    @BindView(R.id.settings_icon)
    ImageView settingsIcon;
    @BindView(R.id.change_player_icon)
    ImageView changePlayer;
    @BindView(R.id.date)
    TextClock date;
    @BindView(R.id.time)
    TextClock time;

    /**
     * Holds the subscription opened in onResume so onPause can dispose it.
     */
    private Disposable networkDisposable;
    private Disposable internetDisposable;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View v) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        mView = v;
        // The tag names this fragment, in the same way setSMS finds the menu by the tag
        // "fragment_menu".
        tag = "fragment_header";

        setWeather();
        // Opens the system Settings screen through the standard settings intent.
        settingsIcon.setOnClickListener(view -> mContext.startActivity(new Intent(Settings.ACTION_SETTINGS)));
        // An English locale keeps the clock and date text in English whatever the device language.
        time.setTextLocale(Locale.ENGLISH);
        date.setTextLocale(Locale.ENGLISH);
        setSMS();
    }

    /**
     * Replaces the header text. A later setSMS call overwrites it when a login message exists.
     */
    public void setContent(String text) {
        headerLanguage.setText(text);
    }

    /**
     * The message is shown only while the menu fragment is present; otherwise the header text is
     * cleared. An empty message leaves the current text in place but still attaches the click
     * listener.
     */
    public void setSMS() {
        MenuFragment menuFragment = (MenuFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_menu");
        if (menuFragment != null) {
            Login login = ((BaseActivity) getContext()).mSharedObject.getLogin();

            if (login != null) {
                String sms = login.getSms();

                // Set the text for headerLanguage
                if (!sms.equals("")) {
                    headerLanguage.setText(sms);
                    headerLanguage.postDelayed(() -> headerLanguage.setSelected(true), 200); // for marquee effect
                }

                // Set an OnClickListener on headerLanguage to show the SMS in a dialog
                headerLanguage.setOnClickListener(view -> {
                    // Check if the menuFragment is still available when the button is clicked
                    if (((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_menu") != null) {
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle("SMS")
                                .setMessage(sms)
                                .setPositiveButton(R.string.ok, null)
                                .create();

                        // Show the dialog
                        dialog.show();
                    }
                });
            }
        } else {
            headerLanguage.setText("");
        }
    }


    public void setBackground(@ColorRes int id) {
        headerFragmentContainer.setBackground(getResources().getDrawable(id));
    }

    public void setNetworkState(NetworkInfo.State state, int type, int subType) {
        // networkIcon is null once the bindings are cleared, so such events are skipped.
        // Exceptions from the helper are printed and swallowed.
        if (networkIcon != null) {
            try {
                // State, type and subtype are set on the helper before setConnectionIcon, which
                // draws the icon from them.
                ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(mContext, networkIcon);
                connectivityHelper.setmState(state);
                connectivityHelper.setmType(type);
                connectivityHelper.setmSubType(subType);
                connectivityHelper.setConnectionIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume subscribes anew; onPause disposes the subscription.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> setNetworkState(connectivity.state(), connectivity.type(), connectivity.subType()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the subscribe in onResume, so at most one subscription is live while the
        // fragment is resumed.
        networkDisposable.dispose();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setWeather() {
        // Only onSuccess acts. Results that are not a Query are ignored, and so are all errors.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof Query) {
                    Query query = (Query) result;
                    // The temperature is read through the nested result chain and shown with a
                    // degree sign appended, for example "21°".
                    weatherText.setText(query.getQuery().getResults().getChannel().getItem().getCondition().getTemp() + "°");
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStartError(Throwable e) {

            }

            @Override
            public void onCompleteError(Throwable e) {

            }
        };


        ((BaseActivity) mContext).mRequestManager.setmListener(listener);
        ((BaseActivity) mContext).mRequestManager.getGoogleLocation();
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_header;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }
}
