/*
 * Shows the app's version name, the OS release and a test dimension, and runs the update flow
 * behind the check-update button. checkUpdate registers a listener on the activity's request
 * manager and issues the request. On success, CheckUpdateNow compares the offered version with the
 * installed one and, if it is newer, ShowUpdate asks the user. Confirming calls initDialog and
 * then doDownload, which starts a single-thread DownLoadTask. myhandler turns the task's message
 * codes into progress on mypDialog and, on completion, opens the package installer and finishes
 * the activity. mypDialog and task are shared with myhandler, so both must be set before the
 * task's first message arrives.
 */
package com.pelribex.iptv.fragments;

import android.app.ProgressDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.download.DownLoadTask;
import com.pelribex.iptv.download.FileTools;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.utils.DialogTools;

import java.io.File;

/**
 * Shows app and system version and checks for app updates.
 */
public class AboutFragment extends Fragment {
    private static final String TAG = "AppUpdate";
    private TextView appVersion;
    private TextView systemVersion;
    private TextView dp;
    private ProgressDialog mypDialog;
    private DownLoadTask task;

    public IOnFragmentInteractionListener onFragmentInteractionListener;

    /**
     * Called with onOK after a completed download and onFailed after a failed one; when null,
     * nobody is notified.
     */
    public SettingsFragment.OnEnterUserCode EnterUserCodeListener;

    Button btn_check_update;

    public AboutFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);

        appVersion = view.findViewById(R.id.about_app_version);

        systemVersion = view.findViewById(R.id.about_system_version);

        dp = view.findViewById(R.id.screan_dp);

        btn_check_update = view.findViewById(R.id.check_update);

        setContent();

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setContent() {
        appVersion.setText(getVersionName());
        systemVersion.setText(getSystemName());
        // getDimension returns the value already converted to pixels for this screen's density.
        dp.setText("" + getContext().getResources().getDimension(R.dimen.size_test));

        btn_check_update.setOnClickListener(v -> checkUpdate());
    }

    /**
     * Falls back to 1.0 if the package info cannot be read, including when the fragment has no
     * context.
     */
    public String getVersionName(){
        try {
            return getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0).versionName;
        }catch (Exception e){
            return "1.0";
        }
    }

    /**
     * Compares the versions segment by segment, a missing segment counting as 0; a segment that is
     * not a number throws.
     */
    public static boolean isNewer(String offeredVersion, String installedVersion) {
        String[] offered = offeredVersion.split("\\."), installed = installedVersion.split("\\.");
        int newer = 0;
        // The loop stops at the first unequal segment. For 1.10 against 1.9, 1 equals 1, then 10
        // against 9 gives 1, so the result is true. For 2.0 against 2, it compares 2 with 2 and 0
        // with a missing 0, ends at 0 and returns false.
        for (int i = 0; newer == 0 && i < Math.max(offered.length, installed.length); i++)
            newer = Integer.compare(i < offered.length ? Integer.parseInt(offered[i]) : 0, i < installed.length ? Integer.parseInt(installed[i]) : 0);
        return newer > 0;
    }

    public String getSystemName(){
        try {
            return Build.VERSION.RELEASE;
        }catch (Exception e){
            return "1.0";
        }
    }

    /**
     * Update
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkUpdate() {
        // Only onSuccess acts; the error callbacks are empty, so a failed request shows the user
        // nothing. The listener is set on the shared request manager before the request is issued,
        // so it is in place when the response comes back.
        IRequestManagerListener iRequestManagerListener =
                new IRequestManagerListener() {
                    @Override
                    public void onSuccess(Object resultObj) {
                        // The result object is not read; CheckUpdateNow takes the offered version
                        // from mApplicationHelper's selected update.
                        CheckUpdateNow();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onStartError(Throwable ex) {

                    }

                    @Override
                    public void onCompleteError(Throwable ex) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
        ((BaseActivity)getContext()).mRequestManager.setmListener(iRequestManagerListener);

        ((BaseActivity)getContext()).mRequestManager.getCheckUpdate(R.id.frame_check_update);

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void CheckUpdateNow() {

        try {
            // Any exception in this block ends in the no-update dialog. That includes parsing the
            // installed version with its dots removed, a missing selected update, and isNewer
            // meeting a segment that is not a number. An offered version that is not newer shows
            // nothing at all.
            Log.i(TAG, "UpdateInfo==" + ((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getVersion()
            + "+++++" + Integer.parseInt(getVersionName().replace(".","")));

            if (isNewer(((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getVersion(), getVersionName())) {
                ShowUpdate();
            }
        }catch (Exception e){
            Log.e(TAG,"response_Error = "+e);
            DialogTools.getSingleton().showMsg(getContext(),
                    R.string.no_update_app, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Toast.makeText(getContext(), "No Update", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private void ShowUpdate()
    {
        DialogTools.getSingleton().showMsg(getContext(),
                R.string.has_update_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is built before doDownload shows it and before the
                        // task can send messages that use it.
                        initDialog();

                        doDownload(((BaseActivity) getContext()).mApplicationHelper.getSelectedUpdate().getPath().trim());

                        dialog.dismiss();

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(getContext(), "No Update", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void initDialog() {
        mypDialog = new ProgressDialog(getContext(),R.style.update_dialog);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条风格
        mypDialog.setTitle(getString(R.string.down_apk));
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(false);//设置ProgressDialog 是否可以按退回按键取消

        // Because setCancelable(false) stops the back key and outside touches, this runs only on a
        // cancel made in code, and just dismisses.
        mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    //接收消息
    private Handler myhandler = new Handler(){

        // The Handler was built without a Looper, so it runs on the looper of the thread that
        // constructed this fragment. Messages posted from the download thread can therefore touch
        // the dialog and views here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The download can end after the fragment has left its activity
            if (getContext() == null) return;
            switch (msg.what) {
                case 1:{
                    // Progress is reported as a percentage, so the maximum is 100.
                    mypDialog.setMax(100);
                    break;
                }
                case 2:{
                    Log.i("TAG", "down size == " + task.getDownFileSize());

                    // Float division turns bytes into a fraction: 512 of 2048 gives 0.25, shown as
                    // 25. The cast truncates, so 2047 of 2048 still shows 99.
                    float temp =  task.getDownFileSize();
                    temp = temp/task.getFileSize();
                    int result = (int)(temp*100);

                    mypDialog.setProgress(result);
                    break;
                }
                case 3:{
                    mypDialog.dismiss();

                    Toast.makeText(getContext(), R.string.down_success, Toast.LENGTH_LONG).show();

                    if (EnterUserCodeListener != null) {
                        EnterUserCodeListener.onOK();
                    }

                    // The installer opens the same path the task saved to, since doDownload took
                    // it from the same FileTools call.
                    String savePath = FileTools.getFilePath((BaseActivity)getContext());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From API 24, handing a file URI to another app throws
                    // FileUriExposedException, so the file is shared through a FileProvider
                    // content URI with a read grant. Older versions take a plain file URI and a
                    // new-task flag.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.pelribex.iptv.fileprovider", new File(savePath));
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);

                    getActivity().finish();

                    break;
                }
                case 4:{
                    // Failure can arrive before any progress, for example from a bad URL or an
                    // unknown length.
                    mypDialog.dismiss();
                    Toast.makeText(getContext(), R.string.down_failed, Toast.LENGTH_LONG).show();

                    if (EnterUserCodeListener != null) {
                        EnterUserCodeListener.onFailed();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //下载安装包
    private void doDownload(String filePath) {
        // The parameter holds the download URL, not a local path; the destination comes from
        // FileTools.
        Log.i(TAG,"downloadUrl==" + filePath);
        mypDialog.show();
        String savePath = FileTools.getFilePath((BaseActivity) getContext());
        Log.i("TAG", savePath);

        // With one thread, the task's single block is the whole file.
        task = new DownLoadTask(filePath, myhandler, 1, savePath);//线程数
        task.start();
    }

    public interface OnEnterUserCode {
        public void onOK();
        public void onFailed();
    }
}
