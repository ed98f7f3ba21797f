/*
 * Reshapes the controls of a YouTubePlayerView and offers to download and install an APK. init
 * finds the view described as "More options", prunes its parent to six children chosen by
 * position, and stores the overlay, more button, play button and bottom bar in static fields that
 * hideController detaches and showController re-adds. install asks the user, then initDialog and
 * doDownload start a DownLoadTask whose handler messages drive a progress dialog and, on success,
 * open the package installer. All state is static, so one player and one download are tracked at a
 * time.
 */
package com.pelribex.iptv.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pelribex.iptv.R;
import com.pelribex.iptv.download.DownLoadTask;
import com.pelribex.iptv.download.FileTools;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.File;
import java.util.ArrayList;

public class YoutubePlayerViewUtils {
    static Runnable hideTask;
    private static View moreMenu, playButton;

    private static ViewGroup controlsLayout, bottomLayout;
    private static boolean isHide;

    /**
     * Shared with CustomHandler, which updates this dialog and reads byte counts from task.
     */
    private static ProgressDialog mypDialog;

    private static DownLoadTask task;

    /**
     * Debug helper that recursively logs each leaf view and replaces its touch and click listeners
     * with logging ones; cr++ passes the current count and then increments it, so nested groups at
     * one level get 0, 1, 2 and so on.
     */
    private static void logViewTree(ViewGroup g, int cr) {
        Log.d("VIEWINFO", "*");
        Log.d("VIEWINFO", "*");
        Log.d("VIEWINFO", "************************** " + g.getClass().getName() + " ***********************");
        for (int i = 0; i < g.getChildCount(); i++) {
            final View child = g.getChildAt(i);
            if (child instanceof ViewGroup) {
                logViewTree((ViewGroup) child, cr++);
            } else {
                child.setOnTouchListener((v, event) -> {
                    child.performClick();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("VIEWINFO", child.getId() + "  :  " + child.getClass().getName() + " " + child.getContentDescription() + "  ");
                    }
                    return false;
                });
                child.setOnClickListener((e) -> {
                    Log.d("VIEWINFO  cli", child.getId() + "  :  " + child.getClass().getName() + " " + child.getContentDescription() + "  ");
                });
                Log.d("VIEWINFO", child.getId() + "  :  " + child.getClass().getName() + " " + child.getContentDescription() + "  " + cr);
            }
        }
        Log.d("VIEWINFO", "*");
        Log.d("VIEWINFO", "*");
        Log.d("VIEWINFO", "************************** " + g.getClass().getName() + " ***********************");
    }

    /**
     * Depth-first search for the first view whose content description is exactly "More options";
     * returns null when none matches.
     */
    private static View getMoreView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (child != null && child.getContentDescription() != null && child.getContentDescription().equals("More options")) {
                return child;
            } else if (child instanceof ViewGroup) {
                View v = getMoreView((ViewGroup) child);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Requires the more button to exist and its parent to have at least 16 children, because
     * indexes 0, 1, 4, 5, 10 and 15 are read before pruning; otherwise getChildAt returns null and
     * getId throws.
     */
    public static void init(YouTubePlayerView view, View.OnTouchListener listener) {

        Log.d("vieww", "More");
        View v = getMoreView(view);
        Log.d("vieww", v.getId() + " " + v.getContentDescription());
        ViewGroup child = ((ViewGroup) v.getParent());
        Log.d("vieww", child.getChildCount() + "");
        // Ids are captured up front because removals shift positions; ids[0], old child 10,
        // becomes playButton, and ids[4], old child 4, becomes the bottom bar.
        int[] ids = {child.getChildAt(10).getId(), child.getChildAt(5).getId(), child.getChildAt(15).getId(), child.getChildAt(1).getId(), child.getChildAt(4).getId(), child.getChildAt(0).getId()};
        // Children whose ids are not kept are removed; the index only advances past kept ones
        for (int i = 0; i < child.getChildCount(); ) {
            final View sub = child.getChildAt(i);
            if (!Utils.arrayContaintsValue(ids, sub.getId()))
                child.removeView(sub);
            else
                i++;
            // i is read after the step, so the listener lands on the view just handled when i
            // equals 3: if the first three children are kept, the third gets it, and a removed
            // view can get it too when i was already 3.
            int cr = i;
            if (i == 3) {
                if (listener != null)
                    sub.setOnTouchListener((touched, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Log.d("viewwC", sub.getId() + "  " + sub.getClass() + "  " + sub.getContentDescription() + "  " + cr);
                            if (cr == 3)
                                if (listener != null)
                                    listener.onTouch(sub, event);

                        }
                        return false;
                    });
            }
        }

        // Looked up by id after pruning; it must be a ViewGroup, and its first child is removed
        // for good. init must finish before hideController or showController use these fields.
        ViewGroup bottom = child.findViewById(ids[4]);
        Log.d("viewwC", bottom.getChildCount() + " bottomc");
        bottom.removeView(bottom.getChildAt(0));
        controlsLayout = child;

        bottomLayout = bottom;
        moreMenu = v;
        playButton = child.findViewById(ids[0]);
        child.setFocusable(false);
        bottomLayout.setFocusable(false);
        playButton.setFocusable(false);
        moreMenu.setFocusable(false);
    }

    /**
     * Detaches the views instead of hiding them, so showController has to add them back; errors
     * such as calling before init are only logged.
     */
    public static void hideController() {
        try {
            controlsLayout.removeView(moreMenu);
            controlsLayout.removeView(playButton);
            controlsLayout.removeView(bottomLayout);


        } catch (Exception e) {
            Log.d("vieww", e + "");
        }
    }

    /**
     * The views are appended at the end of controlsLayout; if they are still attached, addView
     * throws IllegalStateException on the first one and the catch only logs it.
     */
    public static void showController() {
        try {
            bottomLayout.setVisibility(View.VISIBLE);
            moreMenu.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            controlsLayout.addView(bottomLayout);
            controlsLayout.addView(moreMenu);
            controlsLayout.addView(playButton);
            bottomLayout.setVisibility(View.VISIBLE);
            moreMenu.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("vieww", e + "");
        }
    }

    /**
     * Debug helper: collects id-less leaf ImageViews into views unless views is null, and makes
     * every leaf turn yellow and log on ACTION_DOWN.
     */
    private static void getViewNid(ViewGroup viewGroup, ArrayList<View> views) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup)
                getViewNid((ViewGroup) viewGroup.getChildAt(i), views);
            else {
                View child = viewGroup.getChildAt(i);
                if (child.getId() == View.NO_ID && child instanceof ImageView && views != null) {
                    views.add(child);
                }
                child.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("viewww", v.getClass().getName() + " : " + v.getId() + " : " + v.getContentDescription());
                        v.setBackgroundColor(Color.YELLOW);
                    }
                    return false;
                });
            }
        }
    }

    public static void clickMenue() {
        // Sends a synthetic ACTION_UP at (10, 10) with zero times and no preceding ACTION_DOWN.
        moreMenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    public static void showControllerFor(int time) {

    }

    /**
     * Nothing is downloaded until the user confirms; initDialog has to run before doDownload,
     * which shows the dialog at once. Declining runs onCancel, so it must not be null.
     */
    public static void install(Context context, Runnable onCancel) {
        DialogTools.getSingleton().showAlertMsg(context, context.getString(R.string.install_youtube), (dialog, which) -> {
            initDialog(context);
            doDownload(context, "https://api.apk-mirror.example/gold/y.apk");
            dialog.dismiss();
        }, (dialog, which) -> onCancel.run());
    }

    private static void initDialog(Context context) {
        mypDialog = new ProgressDialog(context, R.style.update_dialog);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);      //设置风格为横向进度条
        mypDialog.setTitle(context.getString(R.string.down_apk));                                 //设置标题
        mypDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays up until CustomHandler gets message 3 or 4.
        mypDialog.setCancelable(false);
        mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消了进度框，就执行dismiss方法
                dialog.dismiss();
            }
        });
    }

    private static void doDownload(Context context, String downloadUrl) {
        Log.i("Updater", "downloadUrl==" + downloadUrl);
        mypDialog.show();
        //执行下载的过程
        String filePath = FileTools.getFilePathY(context);
        Log.i("TAG", filePath);
        //初始化DownLoadTask类，开始下载
        task = new DownLoadTask(downloadUrl, new CustomHandler(context), 1, filePath);
        task.start();
    }

    /**
     * Message 1 sets the scale to 100, 2 updates progress, 3 installs after success, and 4 reports
     * failure; other codes are ignored.
     */
    private static class CustomHandler extends Handler {
        Context context;

        public CustomHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mypDialog.setMax(100);
                    break;
                case 2:
                    Log.i("TAG", "down size == " + task.getDownFileSize());
                    // Float percentage of bytes received: 2,500,000 of 10,000,000 gives 0.25 * 100
                    // = 25. A file size of 0 yields Infinity or NaN, which the cast turns into
                    // Integer.MAX_VALUE or 0.
                    int progress = (int) (((float) task.getDownFileSize() / (float) task.getFileSize()) * 100);
                    mypDialog.setProgress(progress);
                    break;
                case 3:
                    mypDialog.dismiss();
                    Toast.makeText(context, R.string.down_success, Toast.LENGTH_LONG).show();
                    //打开apk安装界面
                    String filePath = FileTools.getFilePathY(context);
                    Intent install = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context, "com.pelribex.iptv.fileprovider", new File(filePath));
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                    }
                    context.startActivity(install);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
                case 4:
                    mypDialog.dismiss();
                    Toast.makeText(context, R.string.down_failed, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
