/*
 * Binds the header fragment's annotated view fields to views under a given root, and clears them
 * again on unbind. The constructor resolves each id as a required view of the stated type. unbind
 * may run only once per binding.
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

public class MyHeaderFragment_ViewBinding implements Unbinder {
  private MyHeaderFragment target;

  @UiThread
  public MyHeaderFragment_ViewBinding(MyHeaderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, so a layout
    // missing any of these seven ids fails at bind time. The quoted field name is only used in
    // that error message.
    target.headerFragmentContainer = Utils.findRequiredViewAsType(source, R.id.header_fragment_container, "field 'headerFragmentContainer'", ConstraintLayout.class);
    target.headerLanguage = Utils.findRequiredViewAsType(source, R.id.header_language, "field 'headerLanguage'", TextView.class);
    target.weatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
    target.networkIcon = Utils.findRequiredViewAsType(source, R.id.network_icon, "field 'networkIcon'", ImageView.class);
    target.settingsIcon = Utils.findRequiredViewAsType(source, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextClock.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextClock.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHeaderFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw here instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerFragmentContainer = null;
    target.headerLanguage = null;
    target.weatherText = null;
    target.networkIcon = null;
    target.settingsIcon = null;
    target.date = null;
    target.time = null;
  }
}
