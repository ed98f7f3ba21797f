package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

/**
 * The type Serieses fragment view binding.
 */
public class SeriesesFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind() so a second unbind can be detected.
   */
  private SeriesesFragment target;

  /**
   * Instantiates a new Serieses fragment view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public SeriesesFragment_ViewBinding(SeriesesFragment target, View source) {
    this.target = target;

    target.msgView = Utils.findRequiredViewAsType(source, R.id.series_msg, "field 'msgView'", TextView.class);
  }

  /**
   * Callable once only: a second call throws, because target is cleared first.
   */
  @CallSuper
  @Override
  public void unbind() {
    SeriesesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view reference so the fragment does not keep a destroyed view.
    target.msgView = null;
  }
}
