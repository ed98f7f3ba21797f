package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Working replacement of TastyToast (com.sdsmdg.tastytoast), written for this project because no registry here
 * serves the library: makeText shows a plain Toast with the text, as the library does (without its animated icon),
 * and returns it.
 */
public class TastyToast {
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /**
     * The type is ignored here; the library styles the toast with a coloured icon for each type.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        // The lengths have Toast's values (0 short, 1 long).
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
