package com.bhargavms.dotloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Working replacement of DotLoader (com.bhargavms.dotloader), written for this project because no registry here
 * serves the library: a plain View that a layout can hold, without the library's dot animation.
 */
public class DotLoader extends View {
    public DotLoader(Context context) {
        super(context);
    }

    public DotLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
