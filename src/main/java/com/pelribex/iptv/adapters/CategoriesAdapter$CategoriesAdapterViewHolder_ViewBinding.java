/*
 * Binds the category row's name TextView into a CategoriesAdapterViewHolder by id and type, and
 * unbind() drops that reference and forgets the holder.
 */
package com.pelribex.iptv.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding implements Unbinder {
  private CategoriesAdapter.CategoriesAdapterViewHolder target;

  @UiThread
  public CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding(
      CategoriesAdapter.CategoriesAdapterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row has no TextView with this id.
    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_category_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesAdapter.CategoriesAdapterViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
