package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Part of the working replacement of the QuadFlask colour picker (com.flask.colorpicker), written for this project:
 * the positive button's listener, given the chosen colour (and, as in the library, the colours of the dialog's
 * slots: here the one chosen).
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
