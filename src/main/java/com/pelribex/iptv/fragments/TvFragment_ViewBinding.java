/*
 * Binds the TvFragment layout's views to the fragment's fields by resource id and clears them
 * again on unbind. Beyond the nine views shared with the other TV bindings, it adds a bitrate
 * Spinner and the LinearLayout around it. Each lookup through Utils.findRequiredViewAsType fails
 * at bind time if the id is missing or the view's class does not match. unbind nulls every field
 * it set and the target itself, and a second call throws.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class TvFragment_ViewBinding implements Unbinder {
  private TvFragment target;

  @UiThread
  public TvFragment_ViewBinding(TvFragment target, View source) {
    this.target = target;

    target.mainConstraintLayout = Utils.findRequiredViewAsType(source, R.id.main_constraint_layout, "field 'mainConstraintLayout'", ConstraintLayout.class);
    target.boxLists = Utils.findRequiredViewAsType(source, R.id.channel_box, "field 'boxLists'", ConstraintLayout.class);
    target.gudlineListbox = Utils.findRequiredViewAsType(source, R.id.center_guideline_lisbox, "field 'gudlineListbox'", Guideline.class);
    target.framePlayer = Utils.findRequiredViewAsType(source, R.id.frame_player, "field 'framePlayer'", FrameLayout.class);
    target.frame_infobar = Utils.findRequiredViewAsType(source, R.id.frame_infobar, "field 'frame_infobar'", FrameLayout.class);
    target.recText = Utils.findRequiredViewAsType(source, R.id.rec_tv, "field 'recText'", TextView.class);
    target.frameEpg = Utils.findRequiredViewAsType(source, R.id.frame_epg, "field 'frameEpg'", FrameLayout.class);
    target.playerStateTV = Utils.findRequiredViewAsType(source, R.id.speed_player_status, "field 'playerStateTV'", TextView.class);
    target.ChangeListSize = Utils.findRequiredViewAsType(source, R.id.change_list_size, "field 'ChangeListSize'", ImageView.class);
    // The bitrate spinner and its container must both exist in this fragment's layout, or binding
    // fails before the fragment can use them.
    target.bitratesSp = Utils.findRequiredViewAsType(source, R.id.bitrates, "field 'bitratesSp'", Spinner.class);
    target.bitrateContiner = Utils.findRequiredViewAsType(source, R.id.bitrates_continer, "field 'bitrateContiner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvFragment target = this.target;
    // A null target means unbind already ran, so the binding refuses to clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    // Clears the bitrate views too, matching the full set bound in the constructor.
    target.bitratesSp = null;
    target.bitrateContiner = null;
  }
}
