/*
 * Builds the settings screen and drives the settings it changes. initView animates six menu tiles
 * and opens a sub-fragment in frame_content for each; initView2 instead binds one layout with five
 * panels that focus or click switches between, persists subtitle size and colors, EPG language,
 * adult lock and app lock through SharedKit, and shows the login details. The update path runs
 * CheckUpdateNow, ShowUpdate, initDialog and doDownload, then DownLoadTask messages to myhandler,
 * which tracks progress and opens the package installer. Static password helpers build the
 * six-character prompt that the lock toggles, password change and outside callers use.
 */
package com.pelribex.iptv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.EPGLanguageAdapter;
import com.pelribex.iptv.controllers.SettingsControllers;
import com.pelribex.iptv.data.CustomDialog;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.download.DownLoadTask;
import com.pelribex.iptv.download.FileTools;
import com.pelribex.iptv.helpers.ApiHelper;
import com.pelribex.iptv.helpers.ToolsHelper;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.update.Update;
import com.pelribex.iptv.utils.DialogTools;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own focus and click listener; both callbacks branch on the id of the view that
 * fired.
 */
public class SettingsFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Looked up by the "fragment_header" tag on every onResume so its title can be set to the
     * settings label.
     */
    private HeaderFragment headerFragment;

    private EditText userCode;
    private Button buttonConnect;
    private TextView packageContent;
    private TextView durationContent;
    private TextView startContent;
    private TextView expireContent;
    private TextView statusContent;
    private TextView macContent;
    private Button btn_user;
    private Button btn_general;
    private Button btn_translate;
    private Button btn_tools;
    private Button btn_about;
    private Button btn_check_update;
    private Button btn_change_pass;
    private Button btn_reset_setting;
    private LinearLayout user_setting_layout;
    private LinearLayout general_setting_layout;
    private LinearLayout translate_setting_layout;
    private LinearLayout about_setting_layout;
    private LinearLayout tools_setting_layout;
    private LinearLayout subscriptionDetails;
    private TextView userCodeHead;
    private Spinner epgLanguage;
    CheckBox pinner18;
    CheckBox lockApp;
    private Spinner translateSize;

    private Button translateColor;
    private Button translateBackgroundColorBt;

    private TextView translateTextTest;
    /**
     * Kept only for callers through getType and setType; nothing else in this class reads it.
     */
    private int type = 0;
    /**
     * Download thread started by doDownload; myhandler reads its downloaded and total sizes to
     * compute progress.
     */
    private DownLoadTask task;
    private TextView about_app_version;
    /**
     * Cache written by getVersionName; if the package lookup throws, the previous value (null at
     * first) is returned unchanged.
     */
    private String local_version;
    /**
     * Update object taken from the application helper at the end of initView2.
     */
    private Update update;

    /**
     * Created by initDialog; it must exist before doDownload shows it and before myhandler starts
     * receiving download messages.
     */
    private ProgressDialog mypDialog;

    private TextView activeCodeContent;

    /**
     * Told by myhandler how the update download ended: onOK on message 3, onFailed on message 4.
     */
    public interface OnEnterUserCode {
        void onOK();

        void onFailed();
    }

    /**
     * Optional listener; myhandler checks it for null before each call.
     */
    public OnEnterUserCode EnterUserCodeListener;


    /**
     * Clears two application-helper flags, keeps the view, sets the tag that onClick forwards to
     * the host listener, then wires the tile menu.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        this.mView = mView;
        tag = "fragment_settings";
        ((BaseActivity) mContext).mApplicationHelper.isPageType = false;
        prpereView(this.mView);
    }

    /**
     * Each of the six tiles plays its own entrance animation and, when clicked, opens a dedicated
     * sub-fragment through changeSettingsTap.
     */
    private void prpereView(View pv) {
        LinearLayout userButton = pv.findViewById(R.id.user_setting);
        LinearLayout generlaButton = pv.findViewById(R.id.general_setting);
        LinearLayout translationButton = pv.findViewById(R.id.translate_setting);
        LinearLayout aboutButton = pv.findViewById(R.id.about_setting);
        LinearLayout toolsButton = pv.findViewById(R.id.tools_setting);
        LinearLayout distributerButton = pv.findViewById(R.id.button_distributer);

        userButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.us_menu_bt_start_animation));
        generlaButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gs_menu_bt_start_animation));
        translationButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ts_menu_bt_start_animation));
        aboutButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.as_menu_bt_start_animation));
        toolsButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.os_menu_bt_start_animation));
        distributerButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.distributer_bt_start_animation));


        // The user tile gets its fragment from a newInstance factory; the other five tiles
        // construct theirs directly.
        userButton.setOnClickListener((View v) -> {
            changeSettingsTap(UserSettingsFragment.newInstance());
        });
        generlaButton.setOnClickListener((View v) -> {
            changeSettingsTap(new GenralSettingsFragment());
        });
        translationButton.setOnClickListener((View v) -> {
            changeSettingsTap(new SubtitleSettingsFragment());
        });
        aboutButton.setOnClickListener((View v) -> {
            changeSettingsTap(new AboutFragment());
        });
        toolsButton.setOnClickListener((View v) -> {
            changeSettingsTap(new ToolsSettingsFragment());
        });
        distributerButton.setOnClickListener((View v) -> {
            changeSettingsTap(new DistributerSettingFragment());
        });


    }

    /**
     * Puts the new fragment in frame_content in place of the current one and records the
     * transaction on the back stack without a name, so Back returns to the screen that was showing
     * before.
     */
    private void changeSettingsTap(Fragment newTapFragment) {
        FragmentTransaction newTransaction = mContext.getSupportFragmentManager().beginTransaction();
        newTransaction.addToBackStack(null);
        newTransaction.replace(R.id.frame_content, newTapFragment);
        newTransaction.commit();
    }

    /**
     * Same first steps as initView, then binds every control of the single-layout screen to its
     * stored value and listener, fills account details and reads the selected update.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView2(View mView) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        this.mView = mView;
        tag = "fragment_settings";
        ((BaseActivity) mContext).mApplicationHelper.isPageType = false;
        // Subtitle sizes run from 16 to 60 in steps of 2, giving 23 entries ("16", "18", ...
        // "60"); the loop stops before 61.
        List<String> list = new ArrayList<>();
        for (int i = 16; i < 61; i += 2) {
            list.add(i + "");
        }
        ArrayAdapter<String> adapterTS = new ArrayAdapter<>(mContext, R.layout.spinner_layout, list);
        // Fixed set of six EPG language codes; the stored language is later matched against these
        // by position.
        EPGLanguageAdapter adapterLangs = new EPGLanguageAdapter(mContext, new String[]{"ar","en","fr","pt","tr","es"});


        this.btn_user = this.mView.findViewById(R.id.user_setting);
        this.btn_user.setOnClickListener(this);
        this.btn_user.setFocusable(true);
        this.btn_user.requestFocus();
        this.btn_general = this.mView.findViewById(R.id.general_setting);
        this.btn_general.setOnClickListener(this);
        this.btn_translate = this.mView.findViewById(R.id.translate_setting);
        this.btn_translate.setOnClickListener(this);
        this.btn_tools = this.mView.findViewById(R.id.tools_setting);
        this.btn_tools.setOnClickListener(this);
        this.btn_about = this.mView.findViewById(R.id.about_setting);
        this.btn_about.setOnClickListener(this);
        this.btn_check_update = this.mView.findViewById(R.id.check_update);
        this.btn_change_pass = this.mView.findViewById(R.id.tools_change_pass);
        this.btn_reset_setting = this.mView.findViewById(R.id.tools_reset_setting);
        this.btn_check_update.setOnClickListener(this);
        // With no stored password the user sets one directly; otherwise the old password must be
        // entered and match before a new one is asked for. The prompt only reports success for
        // exactly six characters.
        this.btn_change_pass.setOnClickListener(v -> {
            if (SharedKit.getPWD(mContext).equals("")) {
                showPWDIalog(mContext, R.string.input_new_pwd_meaagse, new IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        SharedKit.setPWD(mContext, pwd);
                        Toast.makeText(mContext, R.string.new_pwd_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);
            } else {
                showPWDIalog(mContext, R.string.input_old_pwd_meaagse, new IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        // A wrong old password shows an error toast and ends the flow; the user
                        // has to press the button again to retry.
                        if (SharedKit.getPWD(mContext).equals(pwd)) {
                            showPWDIalog(mContext, R.string.input_new_pwd_meaagse, new IAction() {
                                @Override
                                public void onSucess(String pwd) {
                                    SharedKit.setPWD(mContext, pwd);
                                    Toast.makeText(mContext, R.string.new_pwd_success, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onFailed() {

                                }
                            }, true);
                        } else {
                            Toast.makeText(mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);
            }
        });
        // Asks for confirmation and then wipes stored settings and restarts the app; see resetApp.
        this.btn_reset_setting.setOnClickListener(v -> {

            resetApp();
        });
        this.user_setting_layout = this.mView.findViewById(R.id.user_setting_layout);
        this.general_setting_layout = this.mView.findViewById(R.id.general_setting_layout);
        this.translate_setting_layout = this.mView.findViewById(R.id.translate_setting_layout);
        this.about_setting_layout = this.mView.findViewById(R.id.about_setting_layout);
        this.tools_setting_layout = this.mView.findViewById(R.id.tools_setting_layout);
        this.userCode = this.mView.findViewById(R.id.user_code_edit);
        this.userCodeHead = this.mView.findViewById(R.id.user_code_head);
        this.buttonConnect = this.mView.findViewById(R.id.button_connect);
        this.buttonConnect.setOnClickListener(this);
        this.packageContent = this.mView.findViewById(R.id.package_content);
        this.subscriptionDetails = this.mView.findViewById(R.id.subscription_details);
        this.durationContent = this.mView.findViewById(R.id.duration_content);
        this.startContent = this.mView.findViewById(R.id.start_content);
        this.expireContent = this.mView.findViewById(R.id.expire_content);
        this.statusContent = this.mView.findViewById(R.id.status_content);
        this.macContent = this.mView.findViewById(R.id.mac_content);
        this.activeCodeContent = this.mView.findViewById(R.id.active_code_content);
        pinner18 = mView.findViewById(R.id.general_18);
        translateSize = mView.findViewById(R.id.general_ts);
        translateColor = mView.findViewById(R.id.general_tc);
        translateBackgroundColorBt = mView.findViewById(R.id.general_tbc);
        translateTextTest = mView.findViewById(R.id.translate_test);
        lockApp = mView.findViewById(R.id.general_lock_app);
        epgLanguage = mView.findViewById(R.id.general_language_epg);
        epgLanguage.setAdapter(adapterLangs);
        translateSize.setAdapter(adapterTS);
        Log.i("tige", "getPopcornStatus==" + SharedKit.getPopcornStatus(mContext));
        Log.d("tige", "" + SharedKit.getPopcornStatus(mContext));

        // The preview text is styled from the stored size and colors first, so it matches what the
        // controls show before any change is made.
        translateTextTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedKit.getTranslateSize(mContext));
        translateTextTest.setTextColor(SharedKit.getTranslateColor(mContext));
        translateTextTest.setBackgroundColor(SharedKit.getTranslateBackgroundColor(mContext));
        // The stored size is a float, so it is cast to int and turned into a string to match an
        // adapter entry: 24.0 becomes "24" at position 4, while an odd or out-of-range size such
        // as 25 gives -1 and the spinner falls back to "16".
        int sizePosition = adapterTS.getPosition((int) SharedKit.getTranslateSize(mContext) + "");
        if (sizePosition > -1) {
            translateSize.setSelection(sizePosition);
        } else {
            translateSize.setSelection(0);

        }
        translateColor.setBackgroundColor(SharedKit.getTranslateColor(mContext));
        translateBackgroundColorBt.setBackgroundColor(SharedKit.getTranslateBackgroundColor(mContext));
        // Button labels use the inverted color so they stay readable on a button painted with the
        // chosen color.
        translateColor.setTextColor(invertColor(SharedKit.getTranslateColor(mContext)));
        translateBackgroundColorBt.setTextColor(invertColor(SharedKit.getTranslateBackgroundColor(mContext)));
        // Same fallback as the size spinner: a stored code not in the six-item list selects the
        // first entry, "ar".
        int languagePosition = adapterLangs.getPosition(SharedKit.getEpgLanguage(mContext));
        if (languagePosition > -1) {
            epgLanguage.setSelection(languagePosition);
        } else {
            epgLanguage.setSelection(0);
        }
        lockApp.setChecked(SharedKit.getLockAppStatus(mContext));
        pinner18.setChecked(SharedKit.getPopcornStatus(mContext));
        // Parses the chosen entry back to a float, stores it and resizes the preview in sp, the
        // same unit used when the preview was first styled.
        translateSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                float size = Float.parseFloat(adapterTS.getItem(i));
                SharedKit.setTranslateSize(mContext, size);
                translateTextTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The picker opens on the stored text color; on OK the new color is stored and applied to
        // the button, the preview text and the inverted button label.
        translateColor.setOnClickListener(v -> {
            colorDialog(SharedKit.getTranslateColor(mContext), (dialogInterface, selectedColor, allColors) -> {
                SharedKit.setTranslateColor(mContext, selectedColor);
                v.setBackgroundColor(selectedColor);
                translateTextTest.setTextColor(selectedColor);
                translateColor.setTextColor(invertColor(selectedColor));
            });

        });


        // Unchecking always clears the flag. Checking needs a password: if none exists the user
        // must create one, and a failed or cancelled prompt unchecks the box, which runs this
        // listener again with false and stores false. A wrong-length entry also counts as failure
        // here.
        pinner18.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) {
                SharedKit.setPopcornStatus(mContext, false);
            } else {
                if (SharedKit.getPWD(mContext).equals("")) {

                    showSetNewPWD(mContext, new IAction() {
                        @Override
                        public void onSucess(String pwd) {
                            SharedKit.setPopcornStatus(mContext, true);
                        }

                        @Override
                        public void onFailed() {
                            pinner18.setChecked(false);
                        }
                    }, true);

                } else {
                    SharedKit.setPopcornStatus(mContext, true);
                }

            }
        });
        // Same rules as the adult-content toggle, applied to the app-lock flag.
        lockApp.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) {
                SharedKit.setLockAppStatus(mContext, false);
            } else {
                if (SharedKit.getPWD(mContext).equals("")) {

                    showSetNewPWD(mContext, new IAction() {
                        @Override
                        public void onSucess(String pwd) {
                            SharedKit.setLockAppStatus(mContext, true);
                        }

                        @Override
                        public void onFailed() {
                            lockApp.setChecked(false);
                        }
                    }, true);

                } else {
                    SharedKit.setLockAppStatus(mContext, true);
                }

            }
        });

        // Stores the language code of the selected row as soon as the selection changes.
        epgLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedKit.setEpgLanguage(mContext, adapterLangs.getItem(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same flow as the text color button, applied to the subtitle background color and the
        // preview background.
        translateBackgroundColorBt.setOnClickListener(v -> {
            colorDialog(SharedKit.getTranslateBackgroundColor(mContext), (dialogInterface, selectedColor, allColors) -> {
                SharedKit.setTranslateBackgroundColor(mContext, selectedColor);
                v.setBackgroundColor(selectedColor);
                translateTextTest.setBackgroundColor(selectedColor);
                translateBackgroundColorBt.setTextColor(invertColor(selectedColor));
            });

        });


        this.about_app_version = this.mView.findViewById(R.id.about_app_version);
        this.about_app_version.setText(this.getVersionName(mContext));
        // Panel switching by focus is attached here, after every panel layout field has been
        // assigned.
        this.btn_user.setOnFocusChangeListener(this);
        this.btn_general.setOnFocusChangeListener(this);
        this.btn_translate.setOnFocusChangeListener(this);
        this.btn_tools.setOnFocusChangeListener(this);
        this.btn_about.setOnFocusChangeListener(this);
        this.mView.requestFocus();
        // Fills the account panel and the user-code field from the current login.
        this.setContents();
        update = ((BaseActivity) mContext).mApplicationHelper.getSelectedUpdate();

    }

    /**
     * Result callback for the password prompts: onSucess gets the entered text from showPWDIalog,
     * but showCheckPWD and showSetNewPWD pass an empty string on to their callers.
     */
    public interface IAction {
        void onSucess(String pwd);

        void onFailed();
    }


    /**
     * hasFocus is never checked, so a tile shows its own panel both when it gains and when it
     * loses focus. Each branch hides the other four layouts so only one panel is visible.
     */
    @Override
    public void onFocusChange(View mView, boolean hasFocus) {
        switch (mView.getId()) {
            case R.id.about_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.general_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.VISIBLE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;
            case R.id.tools_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.VISIBLE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;
            case R.id.translate_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.VISIBLE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;

            case R.id.user_setting:
                this.user_setting_layout.setVisibility(View.VISIBLE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tile clicks switch panels exactly like focus changes; the connect and check-update buttons
     * are handed to the host listener together with this fragment's tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.general_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.VISIBLE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;
            case R.id.tools_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.VISIBLE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;
            case R.id.translate_setting:
                this.user_setting_layout.setVisibility(View.GONE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.VISIBLE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;

            case R.id.user_setting:
                this.user_setting_layout.setVisibility(View.VISIBLE);
                this.general_setting_layout.setVisibility(View.GONE);
                this.translate_setting_layout.setVisibility(View.GONE);
                this.tools_setting_layout.setVisibility(View.GONE);
                this.about_setting_layout.setVisibility(View.GONE);
                break;

            case R.id.button_connect:
                this.onFragmentInteractionListener.myOnClick(view, tag);
                break;

            case R.id.check_update:
                this.onFragmentInteractionListener.myOnClick(view, tag);
                break;
        }
    }

    /**
     * Saves the typed code under the "code" preference before asking the settings controller to
     * connect.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void connect() {
        ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("code", userCode.getText().toString());
        SettingsControllers.getInstance(this.mContext).connect(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkUpdate() {

        SettingsControllers.getInstance(this.mContext).checkUpdate(false);
    }

    /**
     * Hides the subscription block when the expiry date is already past or the status is
     * "inactive"; otherwise fills it, showing "-" for an empty start or expiry date. The MAC line
     * is filled in every case. The code field uses the login's code, or the saved "code"
     * preference, or "" when neither exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setContents() {
        Login selectedLogin = ((BaseActivity) mContext).mSharedObject.getLogin();
        if (selectedLogin != null) {
            String pExpireString = selectedLogin.getExpireDate();
            ToolsHelper toolsHelper = ToolsHelper.getInstance(mContext);
            Date currentDate = Calendar.getInstance().getTime();
            Date exp = toolsHelper.formatDate(pExpireString);
            // A login whose expiry lies in the future but whose status is "inactive" still hides
            // its details.
            if (exp.before(currentDate) || selectedLogin.getStatus().equals("inactive")) {
                subscriptionDetails.setVisibility(View.GONE);
            } else {
                this.packageContent.setText(selectedLogin.getPackage());
                this.durationContent.setText(selectedLogin.getMonths());
                this.startContent.setText(selectedLogin.getStartDate().isEmpty() ? "-" : selectedLogin.getStartDate());
                this.expireContent.setText(selectedLogin.getExpireDate().isEmpty() ? "-" : selectedLogin.getExpireDate());
                this.statusContent.setText(selectedLogin.getStatus());
                this.activeCodeContent.setText(selectedLogin.getUserCode());
            }
        }
        ApiHelper loginHandler = ApiHelper.getInstance();
        macContent.setText(loginHandler.getMacAddress(getContext()));
        if (selectedLogin != null) {
            this.userCode.setText(selectedLogin.getUserCode());
        } else {
            String pCode = ((BaseActivity) mContext).mPreferencesHelper.getmSecurePreferences().getString("code", "");
            this.userCode.setText(pCode);
        }
    }

    /**
     * Shows the download prompt only when AboutFragment.isNewer reports the selected update as
     * newer than the installed version; otherwise it does nothing. Any exception, such as a
     * missing update object, shows the no-update message instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void CheckUpdateNow() {
        try {
            // The log line removes the dots from the version name before parsing, so "2.1.0"
            // becomes 210; a version name with other non-digit characters throws here and leads to
            // the no-update message.
            Log.i("tige", "UpdateInfo==" + ((BaseActivity) mContext).mApplicationHelper.getSelectedUpdate().getVersion() + "+++++" + Integer.parseInt(this.getVersionName(mContext).replace(".", "")));

            if (AboutFragment.isNewer(((BaseActivity) mContext).mApplicationHelper.getSelectedUpdate().getVersion(), this.getVersionName(mContext))) {
                this.ShowUpdate();
            }
        } catch (Exception e) {

            Log.e("tige", "response_Error = " + e);
            DialogTools.getSingleton().showMsg(mContext, R.string.no_update_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();

                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Toast.makeText(mContext, "No Update", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    public EditText getUserCode() {
        return this.userCode;
    }

    /**
     * The chained setters below return this; the Btn setters return nothing.
     */
    public SettingsFragment setUserCode(EditText userCode) {
        this.userCode = userCode;
        return this;
    }

    public Button getButtonConnect() {
        return this.buttonConnect;
    }

    public SettingsFragment setButtonConnect(Button buttonConnect) {
        this.buttonConnect = buttonConnect;
        return this;
    }

    public TextView getPackageContent() {
        return this.packageContent;
    }

    public SettingsFragment setPackageContent(TextView packageContent) {
        this.packageContent = packageContent;
        return this;
    }

    public TextView getDurationContent() {
        return this.durationContent;
    }

    public SettingsFragment setDurationContent(TextView durationContent) {
        this.durationContent = durationContent;
        return this;
    }

    public TextView getExpireContent() {
        return this.expireContent;
    }

    public SettingsFragment setExpireContent(TextView expireContent) {
        this.expireContent = expireContent;
        return this;
    }

    public TextView getStatusContent() {
        return this.statusContent;
    }

    public SettingsFragment setStatusContent(TextView statusContent) {
        this.statusContent = statusContent;
        return this;
    }

    public TextView getMacContent() {
        return this.macContent;
    }

    public Button getBtn_user() {
        return btn_user;
    }

    public void setBtn_user(Button btn_user) {
        this.btn_user = btn_user;
    }

    public Button getBtn_general() {
        return btn_general;
    }

    public void setBtn_general(Button btn_general) {
        this.btn_general = btn_general;
    }

    public Button getBtn_about() {
        return btn_about;
    }

    public void setBtn_about(Button btn_about) {
        this.btn_about = btn_about;
    }

    public Button getBtn_check_update() {
        return btn_check_update;
    }

    public void setBtn_check_update(Button btn_check_update) {
        this.btn_check_update = btn_check_update;
    }

    public SettingsFragment setMacContent(TextView macContent) {
        this.macContent = macContent;
        return this;
    }

    public int getType() {
        return type;
    }

    public SettingsFragment setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sets the header title each time the screen resumes, provided the header fragment is
     * registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        this.headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
        if (this.headerFragment != null) {
            this.headerFragment.setContent(this.getString(R.string.settings));
        }
    }

    /**
     * Reads versionName from the package manager for this package; a failed lookup is only logged.
     */
    public String getVersionName(Context context) {
        try {
            local_version = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.i("TAG", "EEE=" + e);
        }
        return local_version;
    }

    /**
     * On confirm the progress dialog is built first, because doDownload shows it at once; the
     * update path is trimmed before it is used as the download address.
     */
    private void ShowUpdate() {
        DialogTools.getSingleton().showMsg(mContext, R.string.has_update_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                initDialog();
                doDownload(((BaseActivity) mContext).mApplicationHelper.getSelectedUpdate().getPath().trim());
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Toast.makeText(mContext, "No Update", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Not cancelable, so Back cannot close it while the download runs; its maximum is set when
     * message 1 arrives.
     */
    private void initDialog() {
        mypDialog = new ProgressDialog(mContext, R.style.update_dialog);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mypDialog.setTitle(getString(R.string.down_apk));
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(false);
        mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The worker reports through myhandler; the same file path is computed again in message 3 to
     * hand the finished file to the installer.
     */
    private void doDownload(String downloadUrl) {
        Log.i("tige", "downloadUrl==" + downloadUrl);
        mypDialog.show();
        String path = FileTools.getFilePath((BaseActivity) mContext);
        Log.i("TAG", path);
        task = new DownLoadTask(downloadUrl, myhandler, 1, path);
        task.start();
    }

    /**
     * Created with no arguments, so it handles messages on the looper of the thread that built
     * this fragment. Messages: 1 sets the range, 2 updates progress, 3 handles success, 4 handles
     * failure.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 初始化progressDialog
                    mypDialog.setMax(100);
                    break;
                case 2:
                    Log.i("TAG", "down size == " + task.getDownFileSize());
                    // Percent from byte counts in float so the division does not truncate to 0:
                    // 3,000,000 of 12,000,000 gives 25. A total of 0 yields Infinity or NaN, which
                    // the int cast turns into Integer.MAX_VALUE or 0.
                    mypDialog.setProgress((int) ((float) task.getDownFileSize() / (float) task.getFileSize() * 100));
                    break;
                case 3:
                    mypDialog.dismiss();
                    Toast.makeText(mContext, R.string.down_success, Toast.LENGTH_LONG).show();
                    if (EnterUserCodeListener != null) {
                        EnterUserCodeListener.onOK();
                    }
                    String path = FileTools.getFilePath((BaseActivity) mContext);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 判断Android版本是否大于7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 第二个参数要与AndroidManifest.xml中provider节点里面的authorities一致
                        Uri contentUri = FileProvider.getUriForFile(
                                mContext, "com.tig.iptv.fileprovider", new File(path));
                        // setFlags replaces all flags, so this branch carries only the read grant
                        // that lets the installer open the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + path),
                                "application/vnd.android.package-archive");
                    }
                    // The installer is launched first, then the host activity is closed.
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case 4:
                    // On failure the dialog closes, an error toast is shown and the listener, if
                    // any, is told.
                    mypDialog.dismiss();
                    Toast.makeText(mContext, R.string.down_failed, Toast.LENGTH_LONG).show();
                    if (EnterUserCodeListener != null) {
                        EnterUserCodeListener.onFailed();
                    }
                    break;
            }
        }
    };

    /**
     * Success requires non-empty text of exactly six characters: "123456" calls onSucess and
     * closes the dialog, while "12345" or an empty entry calls onFailed and shows an error toast
     * but leaves the dialog open. The negative button calls onFailed and closes it.
     */
    public static void showPWDIalog(Context mContext, int message, IAction action, boolean cancelable) {
        CustomDialog.Builder dialog = new CustomDialog.Builder((BaseActivity) mContext);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.sure, (ds, which) -> {
            if (dialog.getpwd() != null && !dialog.getpwd().equals("")) {
                if (dialog.getpwd().length() == 6) {
                    action.onSucess(dialog.getpwd());
                    ds.dismiss();

                } else {
                    action.onFailed();
                    Toast.makeText(mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();

                }

            } else {
                action.onFailed();
                Toast.makeText(mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
            }

        });
        dialog.setNegativeButton(R.string.cancel, (ds, which) -> {
            action.onFailed();
            ds.dismiss();
        });
        CustomDialog main = dialog.create();
        main.setCancelable(cancelable);
        main.show();
    }

    /**
     * Chooses between creating a first password and checking the stored one, depending on whether
     * a password is stored.
     */
    public static void showPWD(Context mContext, IAction action, boolean cancelable) {

        if (SharedKit.getPWD(mContext).isEmpty()) {
            showSetNewPWD(mContext, action, cancelable);
        } else {
            showCheckPWD(mContext, action, cancelable);
        }


    }


    /**
     * Compares the entry with the stored password; a match reports success with an empty string so
     * the password itself is not passed on, and a mismatch shows a toast and reports failure.
     */
    private static void showCheckPWD(Context mContext, IAction action, boolean cancelable) {
        showPWDIalog(mContext, R.string.input_pwd_meaagse, new IAction() {
            @Override
            public void onSucess(String pwd) {
                if (pwd.equals(SharedKit.getPWD(mContext))) {
                    action.onSucess("");
                } else {
                    Toast.makeText(mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
                    action.onFailed();
                }

            }

            @Override
            public void onFailed() {
                action.onFailed();
            }
        }, cancelable);
    }

    /**
     * Stores the entered six-character value as the new password, confirms with a toast, then
     * reports success with an empty string.
     */
    private static void showSetNewPWD(Context mContext, IAction action, boolean cancelable) {
        showPWDIalog(mContext, R.string.input_new_pwd_meaagse, new IAction() {
            @Override
            public void onSucess(String pwd) {
                SharedKit.setPWD(mContext, pwd);
                Toast.makeText(mContext, R.string.new_pwd_success, Toast.LENGTH_SHORT).show();
                action.onSucess("");
            }

            @Override
            public void onFailed() {
                action.onFailed();
            }
        }, cancelable);
    }

    /**
     * Opens a flower-wheel picker at density 12 starting from lastColor; only the positive button
     * acts, through clickListener, and cancel does nothing.
     */
    private void colorDialog(int lastColor, ColorPickerClickListener clickListener) {
        ColorPickerDialogBuilder
                .with(mContext)
                .setTitle("Choose color")
                .initialColor(lastColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", clickListener)
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * After confirmation, stored settings are reset, the activity is finished and MainActivity is
     * started in a new task. The launch is requested before the process ends with status 0.
     * Cancelling leaves everything as it was.
     */
    private void resetApp() {
        new AlertDialog.Builder(mContext).setMessage(R.string.acsept_reset).setPositiveButton(R.string.sure, (dialog, which) -> {
            SharedKit.reset(mContext);
            mContext.finish();

            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Runtime.getRuntime().exit(0);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {

        }).create().show();

    }

    // Inverts the RGB channels, keeping alpha, for a readable text color on the given background
    private int invertColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // Masking the complement to 8 bits equals 255 minus the channel: red 32 becomes 223, and
        // opaque white becomes opaque black.
        red = ~red & 0xff;
        blue = ~blue & 0xff;
        green = ~green & 0xff;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Layout inflated for this fragment.
     */
    @Override
    public int getCreateViewId() {
        return R.layout.fragment_settings_test;
    }

    /**
     * Left empty; the controls are wired in initView.
     */
    @Override
    public void viewCreated(View mView, Bundle savedInstanceState) {

    }
}
