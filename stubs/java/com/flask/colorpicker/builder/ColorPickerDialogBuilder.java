package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement of the QuadFlask colour picker's dialog builder (com.flask.colorpicker), written for this
 * project because no registry here serves the library. build() makes an AlertDialog with the builder's title that
 * offers a list of colours (white, black and as many hues as the density asks, plus the initial colour when it is
 * none of these), starts on the initial colour, and hands the chosen colour to the positive listener; the negative
 * button cancels. There is no wheel, so the wheel type has no effect.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private int density = 10;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final List<Integer> colors = new ArrayList<>();
        colors.add(Color.WHITE);
        colors.add(Color.BLACK);
        // Unlike the library, where density shapes the wheel, here it counts hues spaced
        // 360/density degrees apart: 10 gives 0, 36, …, 324.
        for (int i = 0; i < density; i++)
            colors.add(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        if (!colors.contains(initialColor))
            colors.add(0, initialColor);

        CharSequence[] items = new CharSequence[colors.size()];
        for (int i = 0; i < items.length; i++) {
            int color = colors.get(i);
            SpannableString item = new SpannableString("\u2588\u2588\u2588  " + String.format("#%08X", color));
            item.setSpan(new ForegroundColorSpan(color), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[i] = item;
        }
        final int[] selected = {colors.indexOf(initialColor)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected[0], (dialog, which) -> selected[0] = which);
        if (positiveText != null)
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    int color = colors.get(selected[0]);
                    positiveListener.onClick(dialog, color, new Integer[]{color});
                }
            });
        if (negativeText != null)
            builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }
}
