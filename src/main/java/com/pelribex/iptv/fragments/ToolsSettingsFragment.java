/*
 * Settings screen for the app password, app reset, app lock, the flag SharedKit stores as popcorn
 * status, and the YouTube player choice. onCreateView inflates and binds the views, then
 * setContent loads each checkbox from SharedKit and attaches listeners. Protected changes open a
 * password dialog whose IAction callbacks save the setting on onSucess or put the checkbox back on
 * onFailed. resetApp asks for confirmation, calls SharedKit.reset while keeping the user code, and
 * restarts the app at WelcomeActivity.
 */
package com.pelribex.iptv.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.WelcomeActivity;
import com.pelribex.iptv.data.CustomDialog;
import com.pelribex.iptv.data.SharedKit;

public class ToolsSettingsFragment extends Fragment {

    private Button btn_change_pass, btn_reset_setting;
    CheckBox pinner18, lockApp;
    private CheckBox youtubePlayer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_settings, container, false);
        btn_change_pass = view.findViewById(R.id.tools_change_pass);
        btn_reset_setting = view.findViewById(R.id.tools_reset_setting);
        pinner18 = view.findViewById(R.id.general_18);
        lockApp = view.findViewById(R.id.general_lock_app);
        youtubePlayer = view.findViewById(R.id.general_youtube_player);

        // Must run after the findViewById calls, since setContent dereferences every bound view.
        setContent();

        // Plays zoom_in on the whole root view each time the view is created.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        view.startAnimation(animation);
        return view;
    }

    private void setContent() {

        Context context = getContext();
        final ToolsSettingsFragment fragment = this;
        // With no stored password, one dialog sets a new one. Otherwise the old password is asked
        // first and a second dialog for the new one opens only on a match.
        btn_change_pass.setOnClickListener(v -> {
            if (SharedKit.getPWD(fragment.getContext()).equals("")) {
                SettingsFragment.showPWDIalog(fragment.getContext(), R.string.input_new_pwd_meaagse, new SettingsFragment.IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        SharedKit.setPWD(fragment.getContext(), pwd);

                        Toast.makeText(fragment.getContext(), R.string.new_pwd_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);

            } else {
                SettingsFragment.showPWDIalog(fragment.getContext(), R.string.input_old_pwd_meaagse, new SettingsFragment.IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        // Compares the typed old password with the stored one, for example
                        // "123456" against a stored "123456", before asking for the new one.
                        if (SharedKit.getPWD(fragment.getContext()).equals(pwd)) {
                            SettingsFragment.showPWDIalog(fragment.getContext(), R.string.input_new_pwd_meaagse, new SettingsFragment.IAction() {
                                @Override
                                public void onSucess(String pwd) {
                                    SharedKit.setPWD(fragment.getContext(), pwd);

                                    Toast.makeText(fragment.getContext(), R.string.new_pwd_success, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed() {

                                }
                            }, true);

                        } else Toast.makeText(fragment.getContext(), R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);
            }

        });
        // With no stored password, the confirmation dialog opens at once; otherwise the entry must
        // equal the stored password first.
        btn_reset_setting.setOnClickListener(v -> {
            if (SharedKit.getPWD(context).isEmpty())
                resetApp();
            else
                SettingsFragment.showPWDIalog(context, R.string.input_pwd_meaagse, new SettingsFragment.IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        if (pwd.equals(SharedKit.getPWD(context)))
                            resetApp();
                        else Toast.makeText(context, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);
        });

        // Boxes are loaded before their listeners are attached, so showing the stored state never
        // opens a password dialog.
        lockApp.setChecked(SharedKit.getLockAppStatus(context));
        pinner18.setChecked(SharedKit.getPopcornStatusLock(context));
        // A box set back to the stored flag (onFailed) changes nothing and asks for nothing.
        pinner18.setOnCheckedChangeListener((buttonView, checked) -> {
            if (checked == SharedKit.getPopcornStatusLock(context)) return;
            SettingsFragment.showPWD(context, new SettingsFragment.IAction() {
                @Override
                public void onSucess(String pwd) {
                    SharedKit.setPopcornStatus(context, checked);
                }

                @Override
                public void onFailed() {
                    // Re-fires the listener, which returns early because !checked equals the
                    // stored flag.
                    pinner18.setChecked(!checked);
                }
            }, true);
        });
        lockApp.setOnCheckedChangeListener((buttonView, checked) -> {
            // Rollbacks through setChecked re-enter here and stop once the box matches the stored
            // flag.
            if (checked == SharedKit.getLockAppStatus(context)) return;
            // Turning the lock on with no password first creates one; on success, the password and
            // the lock flag are saved together.
            if (checked && SharedKit.getPWD(context).equals(""))
                showPWDIalog(context, R.string.input_new_pwd_meaagse, new SettingsFragment.IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        SharedKit.setPWD(context, pwd);
                        SharedKit.setLockAppStatus(context, true);
                        Toast.makeText(context, R.string.new_pwd_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {
                        // Unchecks the box again if the new password is not entered.
                        lockApp.setChecked(false);
                    }
                }, true);
            else
                SettingsFragment.showPWDIalog(context, R.string.input_pwd_meaagse, new SettingsFragment.IAction() {
                    @Override
                    public void onSucess(String pwd) {
                        if (pwd.equals(SharedKit.getPWD(context)))
                            SharedKit.setLockAppStatus(context, checked);
                        else {
                            // For example, checked is true and the stored flag is false: the box
                            // is unchecked again, and the re-fired listener returns early because
                            // false equals the stored flag.
                            lockApp.setChecked(!checked);
                            Toast.makeText(context, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                }, true);

        });

        // The box shows the inverse of the stored default flag. A stored true leaves it unchecked,
        // and checking it stores false.
        youtubePlayer.setChecked(!SharedKit.isYoutubePlayerDeffault(context));
        youtubePlayer.setOnCheckedChangeListener((buttonView, checked) -> {
            SharedKit.setYoutubePlayerDeffault(context, !checked);
        });
    }

    /**
     * Shows a password dialog and reports the entry through action. context must be a
     * BaseActivity, because CustomDialog.Builder is given that cast.
     */
    public static void showPWDIalog(Context context, int message, SettingsFragment.IAction action, boolean isCancelable) {
        CustomDialog.Builder builder = new CustomDialog.Builder((BaseActivity) context);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            // Accepts only an entry exactly 6 characters long. For example, "12345" calls onFailed
            // and shows the error toast, and dismiss() is called only after a valid entry.
            if (builder.getpwd() != null && !builder.getpwd().equals("") && builder.getpwd().length() == 6) {
                action.onSucess(builder.getpwd());
                dialog.dismiss();
            } else {
                action.onFailed();
                Toast.makeText(context, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
            }

        });

        // Cancel reports onFailed, so callers can restore their checkbox.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            action.onFailed();
            dialog.dismiss();
        });
        CustomDialog dialog = builder.create();
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    /**
     * Asks for confirmation, then resets the preferences and restarts at WelcomeActivity.
     */
    final void resetApp() {
        final ToolsSettingsFragment fragment = this;
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.acsept_reset)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // The user code is read before SharedKit.reset so it can be written back under
                    // "code" afterwards.
                    String lastCode = ((BaseActivity) fragment.getContext()).mPreferencesHelper.getUserCode();
                    SharedKit.reset(fragment.getContext());
                    SharedKit.setIsLogin(fragment.getContext(), false);
                    ((BaseActivity) fragment.getContext()).mPreferencesHelper.setPreferencesValue("code", lastCode);
                    // Finishes the activity, starts WelcomeActivity as a new task, then ends the
                    // process with exit(0). Nothing after that call runs.
                    fragment.getActivity().finish();
                    Intent mStartActivity = new Intent(fragment.getContext(), WelcomeActivity.class);
                    mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(mStartActivity);
                    Runtime.getRuntime().exit(0);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .create();
        alertDialog.show();
    }

    /**
     * Callback pair: onSucess receives an accepted entry, and onFailed covers a rejected or
     * cancelled one.
     */
    public interface IAction {

        void onSucess(String pwd);

        void onFailed();
    }
}
