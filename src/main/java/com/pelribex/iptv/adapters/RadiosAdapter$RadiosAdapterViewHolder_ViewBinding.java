/*
 * Connects a RadiosAdapter.RadiosAdapterViewHolder to its row view. The constructor finds the name
 * and number text views, the item container and the favourite icon by resource id, the same ids
 * the music row uses, and stores them in the holder. unbind sets those fields back to null.
 */
package com.pelribex.iptv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class RadiosAdapter$RadiosAdapterViewHolder_ViewBinding implements Unbinder {
  private RadiosAdapter.RadiosAdapterViewHolder target;

  @UiThread
  public RadiosAdapter$RadiosAdapterViewHolder_ViewBinding(RadiosAdapter.RadiosAdapterViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_music_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.list_item_music_number, "field 'number'", TextView.class);
    target.listViewItem = Utils.findRequiredViewAsType(source, R.id.music_list_item_container, "field 'listViewItem'", LinearLayout.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.music_list_fav_icon, "field 'fav'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadiosAdapter.RadiosAdapterViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind sees null and throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.listViewItem = null;
    target.fav = null;
  }
}
