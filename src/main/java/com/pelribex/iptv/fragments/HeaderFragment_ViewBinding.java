/*
 * Connects HeaderFragment's eight view fields to views in its inflated layout, and later releases
 * them. The constructor looks up each id in source and casts it to the field's type. unbind nulls
 * every field and its own target reference, so the fragment no longer holds the view tree.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class HeaderFragment_ViewBinding implements Unbinder {
  private HeaderFragment target;

  @UiThread
  public HeaderFragment_ViewBinding(HeaderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, and the quoted
    // field name is used in that error.
    target.headerFragmentContainer = Utils.findRequiredViewAsType(source, R.id.header_fragment_container, "field 'headerFragmentContainer'", ConstraintLayout.class);
    target.headerLanguage = Utils.findRequiredViewAsType(source, R.id.header_language, "field 'headerLanguage'", TextView.class);
    target.weatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
    target.networkIcon = Utils.findRequiredViewAsType(source, R.id.network_icon, "field 'networkIcon'", ImageView.class);
    target.settingsIcon = Utils.findRequiredViewAsType(source, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    target.changePlayer = Utils.findRequiredViewAsType(source, R.id.change_player_icon, "field 'changePlayer'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextClock.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextClock.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderFragment target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerFragmentContainer = null;
    target.headerLanguage = null;
    target.weatherText = null;
    target.networkIcon = null;
    target.settingsIcon = null;
    target.changePlayer = null;
    target.date = null;
    target.time = null;
  }
}
