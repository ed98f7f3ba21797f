package com.pelribex.iptv.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

/**
 * Builds the popups of the screens (search box, language grid). One helper per activity: a later
 * call with another context makes a new one.
 */
public class ViewHelper {
    private static ViewHelper instance;
    private final Context mContext;

    private ViewHelper(Context context) {
        mContext = context;
    }

    public static synchronized ViewHelper getInstance(Context context) {
        // Identity comparison: a new activity instance always gets a fresh helper bound to its own
        // context.
        if (instance == null || instance.mContext != context) {
            instance = new ViewHelper(context);
        }
        return instance;
    }

    /**
     * A focusable popup sized to its content, closed by a touch outside or by Back; the caller sets
     * its content view and shows it.
     */
    public PopupWindow initPopupWindow() {
        PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is set, even a transparent one, because PopupWindow on older Android
        // versions only closes on an outside touch or Back when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * A grid for the language names, numColumns wide; the caller sets its adapter and item
     * listener.
     */
    public GridView initLanguageGridView(int numColumns) {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(numColumns);
        gridView.setGravity(Gravity.CENTER);
        // Spacing and padding are raw pixels, not dp, so they look smaller on denser screens.
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        gridView.setPadding(10, 10, 10, 10);
        // Alpha 0xCC is 204 of 255, about 80% opaque black, so the screen behind stays faintly
        // visible.
        gridView.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        gridView.setFocusable(true);
        return gridView;
    }
}
