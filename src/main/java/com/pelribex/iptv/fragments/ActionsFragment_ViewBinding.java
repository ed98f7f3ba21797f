/*
 * Links ActionsFragment's annotated fields to views found by id in the inflated layout, and
 * attaches debounced click listeners that all call buttonClick. The constructor must run after
 * inflation, because findRequiredView throws when an id is missing. Each clickable view is also
 * kept in a field of its own. unbind then clears the fragment's fields and detaches those
 * listeners, and it may be called only once.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class ActionsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ActionsFragment target;

  /**
   * This field and the eight like it hold the views that have click listeners, so unbind can
   * detach them. Views that are only looked up are not kept here.
   */
  private View view2131362639;

  private View view2131362545;

  private View view2131362414;

  private View view2131362463;

  private View view2131362416;

  private View view2131362418;

  private View view2131361975;

  private View view2131362420;

  private View view2131361888;

  @UiThread
  public ActionsFragment_ViewBinding(final ActionsFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.toggle_favorite, "field 'toogleFavorite' and method 'buttonClick'");
    target.toogleFavorite = Utils.castView(view, R.id.toggle_favorite, "field 'toogleFavorite'", LinearLayout.class);
    view2131362639 = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed through without a cast, because this id is bound as a LinearLayout.
        target.buttonClick(p0);
      }
    });
    target.changeLanguage = Utils.findRequiredViewAsType(source, R.id.change_language, "field 'changeLanguage'", LinearLayout.class);
    target.changeGenre = Utils.findRequiredViewAsType(source, R.id.change_genre, "field 'changeGenre'", LinearLayout.class);
    target.changeYear = Utils.findRequiredViewAsType(source, R.id.change_year, "field 'changeYear'", LinearLayout.class);
    target.changeAge = Utils.findRequiredViewAsType(source, R.id.change_age, "field 'changeAge'", LinearLayout.class);
    target.changeNew = Utils.findRequiredViewAsType(source, R.id.change_new, "field 'changeNew'", LinearLayout.class);
    target.openSearch = Utils.findRequiredViewAsType(source, R.id.open_search, "field 'openSearch'", LinearLayout.class);
    target.showFavorites = Utils.findRequiredViewAsType(source, R.id.show_favorites, "field 'showFavorites'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_favorites_tv, "field 'showFavoritesText' and method 'buttonClick'");
    target.showFavoritesText = Utils.castView(view, R.id.show_favorites_tv, "field 'showFavoritesText'", TextView.class);
    view2131362545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView before passing it on, so every id
        // bound this way must be a TextView in the layout.
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    target.openMultiPlayer = Utils.findRequiredViewAsType(source, R.id.open_multi_player, "field 'openMultiPlayer'", LinearLayout.class);
    target.openRecords = Utils.findRequiredViewAsType(source, R.id.open_records, "field 'openRecords'", LinearLayout.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.recordl, "field 'rec'", LinearLayout.class);
    target.recImg = Utils.findRequiredViewAsType(source, R.id.record_img, "field 'recImg'", ImageView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.more_option, "field 'moreOption'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.open_multi_player_tv, "field 'multiTv' and method 'buttonClick'");
    target.multiTv = Utils.castView(view, R.id.open_multi_player_tv, "field 'multiTv'", TextView.class);
    view2131362414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    target.genreSpinner = Utils.findRequiredViewAsType(source, R.id.change_genre_spinner, "field 'genreSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.change_year_spinner, "field 'yearSpinner'", Spinner.class);
    target.ageSpinner = Utils.findRequiredViewAsType(source, R.id.change_age_spinner, "field 'ageSpinner'", Spinner.class);
    target.newButon = Utils.findRequiredViewAsType(source, R.id.change_new_tv, "field 'newButon'", TextView.class);
    // This id and those after it get a listener only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.record_tv, "method 'buttonClick'");
    view2131362463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.open_recording_tv, "method 'buttonClick'");
    view2131362416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.open_records_tv, "method 'buttonClick'");
    view2131362418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.change_language_tv, "method 'buttonClick'");
    view2131361975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.open_search_tv, "method 'buttonClick'");
    view2131362420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.add_fav_tv, "method 'buttonClick'");
    view2131361888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionsFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what stops the blink runnable, because it returns once recImg is
    // null.
    target.toogleFavorite = null;
    target.changeLanguage = null;
    target.changeGenre = null;
    target.changeYear = null;
    target.changeAge = null;
    target.changeNew = null;
    target.openSearch = null;
    target.showFavorites = null;
    target.showFavoritesText = null;
    target.openMultiPlayer = null;
    target.openRecords = null;
    target.rec = null;
    target.recImg = null;
    target.moreOption = null;
    target.multiTv = null;
    target.genreSpinner = null;
    target.yearSpinner = null;
    target.ageSpinner = null;
    target.newButon = null;

    // Removing each listener drops the anonymous classes that hold the old target.
    view2131362639.setOnClickListener(null);
    view2131362639 = null;
    view2131362545.setOnClickListener(null);
    view2131362545 = null;
    view2131362414.setOnClickListener(null);
    view2131362414 = null;
    view2131362463.setOnClickListener(null);
    view2131362463 = null;
    view2131362416.setOnClickListener(null);
    view2131362416 = null;
    view2131362418.setOnClickListener(null);
    view2131362418 = null;
    view2131361975.setOnClickListener(null);
    view2131361975 = null;
    view2131362420.setOnClickListener(null);
    view2131362420 = null;
    view2131361888.setOnClickListener(null);
    view2131361888 = null;
  }
}
