/*
 * Connects InfobarFragment's ten view fields to views in its inflated layout, and later releases
 * them. The constructor looks up each id in source and casts it to the field's type. unbind throws
 * if the bindings were already cleared; otherwise it nulls the target reference and every field.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class InfobarFragment_ViewBinding implements Unbinder {
  private InfobarFragment target;

  @UiThread
  public InfobarFragment_ViewBinding(InfobarFragment target, View source) {
    this.target = target;

    target.infobarChannelNumber = Utils.findRequiredViewAsType(source, R.id.infobar_channel_number, "field 'infobarChannelNumber'", TextView.class);
    target.infobarChannelLogo = Utils.findRequiredViewAsType(source, R.id.infobar_channel_logo, "field 'infobarChannelLogo'", ImageView.class);
    target.infobarChannelName = Utils.findRequiredViewAsType(source, R.id.infobar_channel_name, "field 'infobarChannelName'", TextView.class);
    target.infobarLanguageCategory = Utils.findRequiredViewAsType(source, R.id.infobar_language_category, "field 'infobarLanguageCategory'", TextView.class);
    // The three programme fields use ids named differently from the fields: title_epg_tv,
    // desc_epg_tv and duration_epg_tv.
    target.infobarTitleShow = Utils.findRequiredViewAsType(source, R.id.title_epg_tv, "field 'infobarTitleShow'", TextView.class);
    target.infobarDescShow = Utils.findRequiredViewAsType(source, R.id.desc_epg_tv, "field 'infobarDescShow'", TextView.class);
    target.infobarDurationShow = Utils.findRequiredViewAsType(source, R.id.duration_epg_tv, "field 'infobarDurationShow'", TextView.class);
    // The three clocks are assigned here. setContents checks them for null before setting their
    // time zone.
    target.infobarTime = Utils.findRequiredViewAsType(source, R.id.infobar_time, "field 'infobarTime'", TextClock.class);
    target.infobarDay = Utils.findRequiredViewAsType(source, R.id.infobar_day, "field 'infobarDay'", TextClock.class);
    target.infobarDate = Utils.findRequiredViewAsType(source, R.id.infobar_date, "field 'infobarDate'", TextClock.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfobarFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the fragment stops referencing the released views.
    target.infobarChannelNumber = null;
    target.infobarChannelLogo = null;
    target.infobarChannelName = null;
    target.infobarLanguageCategory = null;
    target.infobarTitleShow = null;
    target.infobarDescShow = null;
    target.infobarDurationShow = null;
    target.infobarTime = null;
    target.infobarDay = null;
    target.infobarDate = null;
  }
}
