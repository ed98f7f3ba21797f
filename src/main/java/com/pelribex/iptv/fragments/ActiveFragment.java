/*
 * Shows a login form that takes either one user code (login type 1) or a username and password
 * (type 2), with the type read from and saved to SharedKit. onCreateView fills the fields from the
 * stored value, and the connect button calls connect, which stores what was entered and asks the
 * activity's mRequestManager to log in. When the reply has status "ACTIVE", showStatus swaps this
 * fragment for a StatusFragment in frame_content. The host context must be a BaseActivity, because
 * its mPreferencesHelper and mRequestManager are reached by casting getContext().
 */
package com.pelribex.iptv.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.DeviceHelper;
import com.pelribex.iptv.helpers.PreferencesHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.login.Login;
import com.sdsmdg.tastytoast.TastyToast;

public class ActiveFragment extends Fragment {

    /**
     * Set in onCreateView; initLogintForm, the click listeners and connect read them afterwards,
     * so none of these may run before the view is created.
     */
    TextView userCodeTV, usernameTv, passwordTv;
    LinearLayout settings_login_ly;
    Button loginMBt;

    /**
     * Applies the layout for type 1 only: the code field and settings row are shown, focus goes to
     * the code field, and the toggle gets the other method's label. For type 2 the views stay as
     * the layout inflates them.
     */
    private void initLogintForm() {
        if (SharedKit.getLoginType(getContext()) == 1) {
            userCodeTV.setVisibility(View.VISIBLE);
            settings_login_ly.setVisibility(View.VISIBLE);
            userCodeTV.requestFocus();
            loginMBt.setText(R.string.login_methode2);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);

        Button connectBt = view.findViewById(R.id.connect_bt);

        settings_login_ly = view.findViewById(R.id.settings_login_ly);

        loginMBt = view.findViewById(R.id.change_login_bt);
        userCodeTV = view.findViewById(R.id.user_code_et);
        usernameTv = view.findViewById(R.id.username_et);
        passwordTv = view.findViewById(R.id.password_et);
        Button device_info_bt = view.findViewById(R.id.device_info);
        Button device_settings_bt = view.findViewById(R.id.device_settings);
        // One stored string serves both types, and how it splits decides which fields are filled.
        String inputStr = ((BaseActivity)getContext()).mPreferencesHelper.getUserCode();
        if (inputStr != null) {

            int loginType = SharedKit.getLoginType(getContext());

            // Java's split drops trailing empty pieces, so a name followed by the separator and an
            // empty password gives one piece and fills nothing for type 2. A value with no
            // separator fills the code field only for type 1. Example: "abc" + separator + "123"
            // gives ["abc", "123"], so type 2 shows abc and 123.
            String[] arr = inputStr.split("AQT&&Ifffdsf&&G&&QES");
            switch (loginType) {
                case 1:
                    if (arr.length == 1)
                        userCodeTV.setText(inputStr);
                    break;
                case 2:
                    if (arr.length > 1) {
                        usernameTv.setText(arr[0]);
                        passwordTv.setText(arr[1]);

                    }
                    break;

            }


        }
        initLogintForm();


        connectBt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {

                // The type is read again on each click because the toggle button can change it
                // after the view is built. Blank fields, or a type other than 1 or 2, send no
                // request.
                int loginType = SharedKit.getLoginType(getContext());
                switch (loginType) {
                    case 1:
                        if (userCodeTV.getText().length() > 0)
                            connect(loginType, false);
                        break;
                    case 2:
                        if (usernameTv.getText().length() > 0 && passwordTv.getText().length() > 0)
                            connect(loginType, false);
                        break;


                }

            }
        });


        device_info_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The MAC is requested twice; if both tries throw, mac stays the empty literal.
                // The code field takes the MAC only when it holds no text, so a typed code is not
                // overwritten.
                String mac = "";
                try {
                    mac = DeviceHelper.getInstance(getContext()).getMac();
                } catch (Exception e) {
                    try {
                        mac = DeviceHelper.getInstance(getContext()).getMac();
                    } catch (Exception ignored) {
                    }
                }

                if (userCodeTV.getText().toString().equals(""))
                    userCodeTV.setText(mac);

                Log.d("tig", "getMac : " + mac);


            }
        });



        device_settings_bt.setOnClickListener(v -> getContext().startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS)));

        // Flips between the two types, saves the new type in SharedKit and swaps which inputs are
        // visible, with the button given the other method's string. A stored type other than 1 or
        // 2 matches neither case and nothing changes.
        loginMBt.setOnClickListener(v -> {
            switch (SharedKit.getLoginType(getContext())) {
                case 1:
                    SharedKit.setLoginType(getContext(), 2);
                    loginMBt.setText(R.string.login_methode1);
                    userCodeTV.setVisibility(View.GONE);
                    settings_login_ly.setVisibility(View.GONE);
                    usernameTv.setVisibility(View.VISIBLE);
                    passwordTv.setVisibility(View.VISIBLE);
                    usernameTv.requestFocus();
                    break;
                case 2:
                    SharedKit.setLoginType(getContext(), 1);
                    loginMBt.setText(R.string.login_methode2);
                    userCodeTV.setVisibility(View.VISIBLE);
                    settings_login_ly.setVisibility(View.VISIBLE);
                    usernameTv.setVisibility(View.GONE);
                    passwordTv.setVisibility(View.GONE);
                    userCodeTV.requestFocus();
                    break;
            }
        });
        userCodeTV.requestFocus();
        return view;
    }

    /**
     * Writes the entered values under "code" before the request starts, and passes
     * isVersionChecked on to doLogin unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void connect(int loginType, boolean isVersionChecked) {
        IRequestManagerListener<Login> mCallback = new IRequestManagerListener<Login>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Login result) {
                // The reply can arrive after the user has left this screen: nothing is shown then.
                if (getActivity() == null) return;
                if (result == null) {
                    Log.d("tig", "null ");
                } else {

                    // Any status other than "ACTIVE" appears as the toast text, and the login flag
                    // is left unset.
                    if (result.getStatus().equals("ACTIVE")) {
                        showStatus();
                        SharedKit.setIsLogin(getContext(), true);

                    } else {
                        TastyToast.makeText(getContext(), result.getStatus(), TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                }
            }

            @Override
            public void onCompleteError(Throwable throwable) {

                // The getContext check skips the toast when the fragment is no longer attached
                // when the failure arrives.
                if (getContext() != null)
                    TastyToast.makeText(getContext(), "No Internet connection !!!!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStartError(Throwable e) {

            }
        };


        PreferencesHelper mPreferencesHelper = ((BaseActivity)getContext()).mPreferencesHelper;
        // Username and password are stored together, joined by a fixed separator
        switch (loginType) {
            case 1:
                mPreferencesHelper.setPreferencesValue("code", userCodeTV.getText().toString());
                break;
            case 2:
                mPreferencesHelper.setPreferencesValue("code", usernameTv.getText().toString() + "AQT&&Ifffdsf&&G&&QES" + passwordTv.getText().toString());
                break;
        }
        ((BaseActivity)getContext()).mRequestManager.doLogin(isVersionChecked, true, mCallback);
    }


    /**
     * Replaces whatever fragment is in frame_content, this one included, so the login form leaves
     * the screen once the transaction runs.
     */
    void showStatus() {
        Fragment fragment = StatusFragment.newInstance();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fragment);
        fragmentTransaction.commit();
    }


}
