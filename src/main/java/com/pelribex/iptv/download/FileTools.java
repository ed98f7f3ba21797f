package com.pelribex.iptv.download;

import android.content.Context;

import com.pelribex.iptv.BaseActivity;

import java.io.File;

/**
 * Where the downloaded APKs go: the app's external files folder (or its internal one when there is
 * no external storage), both shared through the FileProvider (res/xml/file_paths.xml), so the
 * installer can read them.
 */
public class FileTools {
    private static final String UPDATE_APK = "update.apk";
    private static final String YOUTUBE_APK = "youtube.apk";

    /**
     * The path of the app's update APK.
     */
    public static String getFilePath(BaseActivity activity) {
        return new File(folder(activity), UPDATE_APK).getAbsolutePath();
    }

    /**
     * The path of the YouTube app's APK.
     */
    public static String getFilePathY(Context context) {
        return new File(folder(context), YOUTUBE_APK).getAbsolutePath();
    }

    private static File folder(Context context) {
        // Null when external storage is not available, in which case the internal folder is used.
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }
}
