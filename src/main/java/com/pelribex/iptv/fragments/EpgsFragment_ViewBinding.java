/*
 * Fills the fragment's two lists and two arrow images from the given view and sets them back to
 * null on unbind. Each lookup fails with an error naming the field when the id is absent or the
 * view is not of the expected type.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class EpgsFragment_ViewBinding implements Unbinder {
  private EpgsFragment target;

  @UiThread
  public EpgsFragment_ViewBinding(EpgsFragment target, View source) {
    this.target = target;

    target.listDay = Utils.findRequiredViewAsType(source, R.id.list_day, "field 'listDay'", RecyclerView.class);
    target.listEpg = Utils.findRequiredViewAsType(source, R.id.list_epgs, "field 'listEpg'", RecyclerView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next_day, "field 'next'", ImageView.class);
    target.prev = Utils.findRequiredViewAsType(source, R.id.prev_day, "field 'prev'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgsFragment target = this.target;
    // Unbinding twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDay = null;
    target.listEpg = null;
    target.next = null;
    target.prev = null;
  }
}
