/*
 * Builds the account status screen: it empties the cached content lists, shows the account expiry
 * date and offers buttons to enter home, check for an update or log out. An update check goes
 * through the activity's request manager, and its success callback runs CheckUpdateNow.
 * CheckUpdateNow compares the offered version with the installed one and, if the offered one is
 * newer, asks the user before downloading. The download runs as a DownLoadTask that reports to the
 * myhandler Handler. The handler drives the progress dialog and, on success, opens the downloaded
 * package file for installation and finishes the activity.
 */
package com.pelribex.iptv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.controllers.HomeControllers;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.download.DownLoadTask;
import com.pelribex.iptv.download.FileTools;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.utils.DialogTools;

import java.io.File;

public class StatusFragment extends Fragment {
    /**
     * The running download; myhandler reads its downloaded and total sizes to compute progress, so
     * it is assigned before start.
     */
    private DownLoadTask task;
    /**
     * Created by initDialog; it must exist before doDownload shows it and before myhandler updates
     * or dismisses it.
     */
    ProgressDialog mypDialog;

    public static StatusFragment newInstance() {
        return new StatusFragment();
    }

    /**
     * Empty shared object globally
     */
    private void clear() {
        ((BaseActivity) getContext()).mSharedObject.setSerieses(null);
        ((BaseActivity) getContext()).mSharedObject.setMusics(null);
        ((BaseActivity) getContext()).mSharedObject.setVods(null);
        ((BaseActivity) getContext()).mSharedObject.setChannels(null);
        ((BaseActivity) getContext()).mSharedObject.setEntertainment(null);
        ((BaseActivity) getContext()).mSharedObject.setMultiChannels(null);
    }

    /**
     * The host context must be a BaseActivity, as in the other methods here, because the shared
     * object, helpers and request manager are all reached through that cast.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getContext()).mFragmentHelper.removeFragment("fragment_header");
        // Runs on every view creation, so each return to this screen drops the cached series,
        // music, VOD, channel, entertainment and multi-channel lists.
        clear();

        View view = inflater.inflate(R.layout.fragment_status, container, false);

        Button enterBt = view.findViewById(R.id.enter);
        Button checkUp_Bt = view.findViewById(R.id.check_up_bt_st);
        Button logoutBt = view.findViewById(R.id.logout_bt_st);

        enterBt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                openHome();
            }
        });
        checkUp_Bt.setOnClickListener(view1 -> checkUpdate(false));
        // Logout clears the stored login flag, finishes this activity, starts MainActivity in a
        // new task and then ends the process with exit code 0.
        logoutBt.setOnClickListener(view12 -> {
            SharedKit.setIsLogin(getContext(), false);
            getActivity().finish();
            Intent ii = new Intent(getContext(), MainActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ii);

            Runtime.getRuntime().exit(0);
        });

        Login login = ((BaseActivity) getContext()).mSharedObject.getLogin();

        TextView exDateTxt = view.findViewById(R.id.ex_date);
        exDateTxt.setText(login.getExpireDate());
        // The selected state lets the text scroll as a marquee when the layout gives it marquee
        // ellipsizing.
        exDateTxt.setSelected(true);
        return view;
    }

    /**
     * Open home
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void openHome() {
        HomeControllers mHomeControllers = HomeControllers.getInstance(getContext());
        mHomeControllers.openFragment(true);
        mHomeControllers.getGoogleLocation();
    }

    /**
     * Requests the update info from the server and checks it when it arrives.
     *
     * @param isAutoUpdating not used
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkUpdate(boolean isAutoUpdating) {
        // Only onSuccess acts; the error and lifecycle callbacks have empty bodies, so a failed
        // request changes nothing on screen. The listener is set on the shared request manager
        // before getCheckUpdate is called, so the reply reaches this fragment.
        IRequestManagerListener mListener = new IRequestManagerListener() {
            @Override
            public void onSuccess(Object obj) {
                Log.d("Probe", "update " + obj);
                CheckUpdateNow();

            }

            @Override
            public void onStartError(Throwable e) {

            }

            @Override
            public void onCompleteError(Throwable e) {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity) getContext()).mRequestManager.setmListener(mListener);
        ((BaseActivity) getContext()).mRequestManager.getCheckUpdate(R.id.frame_check_update_status);
    }

    /**
     * @param context c
     * @return the installed version name, or null if it can't be read
     */
    public String getVersionName(Context context) {
        // Stays null if the package lookup throws; CheckUpdateNow then fails on replace and shows
        // the no-update dialog.
        String VersionName = null;
        try {
            VersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (Exception E) {
            Log.i("TAG", "EEE=" + E);
        }
        return VersionName;
    }

    private void ShowUpdate() {
        // Confirming builds the progress dialog first, because doDownload shows it, then downloads
        // from the trimmed path of the selected update. Cancelling only shows a toast.
        DialogTools.getSingleton().showMsg(getContext(),
                R.string.has_update_app,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initDialog();
                        doDownload(((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getPath().trim());
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(getContext(), "No Update", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void initDialog() {
        // Horizontal, determinate and not cancelable by the user, so it stays until myhandler
        // dismisses it on success or failure.
        mypDialog = new ProgressDialog(getContext(), R.style.update_dialog);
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

    private void doDownload(String downloadUrl) {
        Log.i("Tracer", "downloadUrl==" + downloadUrl);
        mypDialog.show();
        // The same path is read again in myhandler on success to find the file to install.
        String filePath = FileTools.getFilePath((BaseActivity) getContext());
        Log.i("TAG", filePath);
        // The task posts its status to myhandler, whose message codes are listed above it.
        task = new DownLoadTask(downloadUrl, myhandler, 1, filePath);
        task.start();
    }

    /**
     * Compares the offered version with the installed one and offers the update if it is newer.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void CheckUpdateNow() {
        try {
            // parseInt runs on the installed version with the dots removed, e.g. "1.2.3" becomes
            // 123. A null or non-numeric version name therefore throws here and goes to the catch.
            Log.i("Tracer", "UpdateInfo==" + ((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getVersion() + "+++++" + Integer.parseInt(getVersionName(getContext()).replace(".", "")));
            // The update dialog appears only when AboutFragment.isNewer reports the offered
            // version as newer than the installed one; otherwise nothing is shown.
            if (AboutFragment.isNewer(((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getVersion(), getVersionName(getContext()))) {
                ShowUpdate();
            }
        } catch (Exception E) {
            // Any exception in the comparison ends here with the no-update dialog, including one
            // from a null selected update.
            Log.e("Tracer", "response_Error = " + E);
            DialogTools.getSingleton().showMsg(getContext(),
                    R.string.no_update_app,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Toast.makeText(getContext(), "No Update", Toast.LENGTH_LONG).show();
                        }
                    });

        }
    }

    // Download progress messages: 1 start, 2 progress, 3 success, 4 failure
    private Handler myhandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The download can end after the fragment has left its activity
            if (getContext() == null) return;
            switch (msg.what) {

                case 4:
                    mypDialog.dismiss();
                    Toast.makeText(getContext(), R.string.down_failed, Toast.LENGTH_LONG).show();

                    break;

                case 3:
                    mypDialog.dismiss();
                    Toast.makeText(getContext(), R.string.down_success, Toast.LENGTH_LONG).show();

                    String filePath = FileTools.getFilePath((BaseActivity) getContext());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getContext(), "com.pelribex.iptv.fileprovider", new File(filePath));
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + filePath),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                    // The activity finishes once the file has been handed to the viewer.
                    getActivity().finish();
                    break;

                case 1:
                    // Progress is counted in percent, so the maximum is 100.
                    mypDialog.setMax(100);

                    break;
                case 2:
                    Log.i("TAG", "down size == " + task.getDownFileSize());

                    // Percent from the downloaded and total sizes, e.g. 512 of 2048 gives
                    // (512/2048)*100 = 25. The float cast keeps integer division from giving 0.
                    mypDialog.setProgress((int) (((float) task.getDownFileSize() / task.getFileSize()) * 100));


                    break;
            }
        }
    };

}
