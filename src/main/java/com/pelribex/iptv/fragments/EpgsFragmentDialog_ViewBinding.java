/*
 * Binds the dialog's two lists and two arrow images from the inflated view, and clears them again
 * on unbind. Each lookup throws if the id is missing or the view has another type, and the quoted
 * field name appears in that error message.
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

public class EpgsFragmentDialog_ViewBinding implements Unbinder {
  private EpgsFragmentDialog target;

  @UiThread
  public EpgsFragmentDialog_ViewBinding(EpgsFragmentDialog target, View source) {
    this.target = target;

    target.listDay = Utils.findRequiredViewAsType(source, R.id.list_day, "field 'listDay'", RecyclerView.class);
    target.listEpg = Utils.findRequiredViewAsType(source, R.id.list_epgs, "field 'listEpg'", RecyclerView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next_day, "field 'next'", ImageView.class);
    target.prev = Utils.findRequiredViewAsType(source, R.id.prev_day, "field 'prev'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgsFragmentDialog target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDay = null;
    target.listEpg = null;
    target.next = null;
    target.prev = null;
  }
}
