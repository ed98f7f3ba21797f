/*
 * Shows a header bar with a settings shortcut, two clocks forced to English, a title text and a
 * network icon that follows live connectivity. onCreateView inflates the layout and looks up the
 * views by id, then setContant wires them. The icon is driven by setNetworkState, which onResume
 * feeds from a connectivity stream that onPause disposes, so updates arrive only while the
 * fragment is resumed.
 */
package com.pelribex.iptv.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.ConnectivityHelper;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class MyHeaderFragment extends Fragment {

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_header, container, false);

        // The fields are filled here with findViewById, so setContant must run after these lookups
        // or its calls on settingsIcon, time and date would throw NullPointerException.
        settingsIcon = view.findViewById(R.id.settings_icon);
        time = view.findViewById(R.id.time);
        date = view.findViewById(R.id.date);
        headerLanguage = view.findViewById(R.id.header_language);
        networkIcon = view.findViewById(R.id.network_icon);
        setContant();
        return view;
    }

    /**
     * Opens the system settings screen on a settings icon tap, and renders both clocks with
     * English locale text whatever the device language.
     */
    private void setContant(){
        settingsIcon.setOnClickListener(v->{
            getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
        });

        time.setTextLocale(Locale.ENGLISH);
        date.setTextLocale(Locale.ENGLISH);
    }

    @BindView(R.id.time)
    TextClock time;
    @BindView(R.id.date)
    TextClock date;

    /**
     * Replaces the title text; call it only after onCreateView, since headerLanguage is null
     * before then.
     */
    public void setContent(String title){
        headerLanguage.setText(title);
    }

    /**
     * Hands the state, type and subtype to the ConnectivityHelper obtained for this activity and
     * icon, then asks it to redraw the icon. The null check skips updates that arrive before the
     * view exists, and any exception from the helper is printed rather than thrown to the stream.
     */
    public void setNetworkState(NetworkInfo.State state,int networkType,int  subType){
        if(networkIcon!=null) {
            try {
                ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(getActivity(),networkIcon);
                connectivityHelper.setmState(state);
                connectivityHelper.setmType(networkType);
                connectivityHelper.setmSubType(subType);
                connectivityHelper.setConnectionIcon();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is watched on the io scheduler and delivered on the main thread, where the
        // icon may be touched. Each resume subscribes anew; onPause disposes the subscription.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity ->  setNetworkState(connectivity.state(),connectivity.type(),
                        connectivity.subType()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // networkDisposable is set in onResume, which always precedes onPause, so it is non-null
        // here; disposing stops icon updates while the fragment is off screen.
        networkDisposable.dispose();
    }

    private Disposable networkDisposable;
}
