/*
 * Keeps one Toast with an inflated custom layout and reuses it for every message, so each call
 * replaces the text on the same toast instead of creating another. The view is built from the
 * context stored by setContext, which must be called before the first makeToast; the context
 * argument of makeToast is ignored. Callers still have to call show on the result.
 */
package com.pelribex.iptv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelribex.iptv.R;

public class UtilsToast {

    private static Context mcontext = null;
    private static Toast mToast = null;
    private static TextView textView = null;

    private static View view = null;

    public static void setContext(Context context) {
        mcontext = context;
    }

    public static Toast makeToast(Context context, String text) {
        // Built only on the first call; later calls just reset the text, the centered position 100
        // pixels down and the short duration.
        if (mToast == null) {
            mToast = new Toast(mcontext);
            view = LayoutInflater.from(mcontext).inflate(R.layout.toast_view, null);
            view.setVisibility(View.VISIBLE);
            mToast.setView(view);
            textView = view.findViewById(R.id.tv_toast);
        }
        textView.setText(text);
        mToast.setGravity(Gravity.CENTER, 0, 100);
        mToast.setDuration(Toast.LENGTH_SHORT);
        return mToast;
    }

    public static Toast makeToast(Context context, int resId) {
        if (mToast == null) {
            mToast = new Toast(mcontext);
            view = LayoutInflater.from(mcontext).inflate(R.layout.toast_view, null);
            view.setVisibility(View.VISIBLE);
            mToast.setView(view);
            textView = view.findViewById(R.id.tv_toast);
        }
        textView.setText(mcontext.getResources().getString(resId));
        mToast.setGravity(Gravity.CENTER, 0, 100);
        mToast.setDuration(Toast.LENGTH_SHORT);
        return mToast;
    }

}
