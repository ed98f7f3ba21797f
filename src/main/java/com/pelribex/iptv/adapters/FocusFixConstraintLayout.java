/*
 * A ConstraintLayout whose clearFocus has no effect until the view has a parent; its constructors
 * only forward to ConstraintLayout, so it can be created in code or from XML.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class FocusFixConstraintLayout  extends ConstraintLayout {
    public FocusFixConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public FocusFixConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFixConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void clearFocus() {
        // A call made while detached is dropped, not repeated once the view is attached.
        if (getParent()
                 != null) {
            // Only clear focus once this view has been added to a parent
            super.clearFocus();
        }
    }
}
