/*
 * Binds VodsFragment's msgView to the vods_msg TextView in the given view, throwing if it is
 * missing or of another type. unbind clears it and nulls the target, so a second unbind throws
 * IllegalStateException.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class VodsFragment_ViewBinding implements Unbinder {
  private VodsFragment target;

  @UiThread
  public VodsFragment_ViewBinding(VodsFragment target, View source) {
    this.target = target;

    target.msgView = Utils.findRequiredViewAsType(source, R.id.vods_msg, "field 'msgView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgView = null;
  }
}
