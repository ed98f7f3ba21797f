/*
 * Binds the TvFragmentEx layout's views to the fragment's fields by resource id, and clears them
 * again. The constructor looks up each view in source with Butterknife's
 * Utils.findRequiredViewAsType, which fails if an id is missing or the view has a different class.
 * The string passed to each lookup names the field for that error message. unbind nulls the same
 * fields and the stored target, so a binding can be cleared exactly once.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class TvFragmentEx_ViewBinding implements Unbinder {
  private TvFragmentEx target;

  @UiThread
  public TvFragmentEx_ViewBinding(TvFragmentEx target, View source) {
    this.target = target;

    // All lookups search inside source, so it must be the inflated view that holds these ids.
    target.mainConstraintLayout = Utils.findRequiredViewAsType(source, R.id.main_constraint_layout, "field 'mainConstraintLayout'", ConstraintLayout.class);
    target.boxLists = Utils.findRequiredViewAsType(source, R.id.channel_box, "field 'boxLists'", ConstraintLayout.class);
    target.gudlineListbox = Utils.findRequiredViewAsType(source, R.id.center_guideline_lisbox, "field 'gudlineListbox'", Guideline.class);
    target.framePlayer = Utils.findRequiredViewAsType(source, R.id.frame_player, "field 'framePlayer'", FrameLayout.class);
    target.frame_infobar = Utils.findRequiredViewAsType(source, R.id.frame_infobar, "field 'frame_infobar'", FrameLayout.class);
    target.recText = Utils.findRequiredViewAsType(source, R.id.rec_tv, "field 'recText'", TextView.class);
    target.frameEpg = Utils.findRequiredViewAsType(source, R.id.frame_epg, "field 'frameEpg'", FrameLayout.class);
    target.playerStateTV = Utils.findRequiredViewAsType(source, R.id.speed_player_status, "field 'playerStateTV'", TextView.class);
    target.ChangeListSize = Utils.findRequiredViewAsType(source, R.id.change_list_size, "field 'ChangeListSize'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvFragmentEx target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is released before its fields are cleared, so the binding no longer keeps the
    // fragment reachable.
    this.target = null;

    target.mainConstraintLayout = null;
    target.boxLists = null;
    target.gudlineListbox = null;
    target.framePlayer = null;
    target.frame_infobar = null;
    target.recText = null;
    target.frameEpg = null;
    target.playerStateTV = null;
    target.ChangeListSize = null;
  }
}
