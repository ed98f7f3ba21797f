/*
 * Looks up the records_msg TextView in the given view and assigns it to the fragment's msg field
 * on construction; unbind clears that field and drops the fragment reference.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class RecordsFragment_ViewBinding implements Unbinder {
  private RecordsFragment target;

  @UiThread
  public RecordsFragment_ViewBinding(RecordsFragment target, View source) {
    this.target = target;

    target.msg = Utils.findRequiredViewAsType(source, R.id.records_msg, "field 'msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordsFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
  }
}
