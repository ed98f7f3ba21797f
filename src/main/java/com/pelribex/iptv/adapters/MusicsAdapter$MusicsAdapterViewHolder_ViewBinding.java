/*
 * Connects a MusicsAdapter.MusicsAdapterViewHolder to its row view. The constructor looks up the
 * name and number text views, the favourite icon and the item container by resource id and stores
 * them in the holder's fields. unbind later sets those fields back to null.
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

public class MusicsAdapter$MusicsAdapterViewHolder_ViewBinding implements Unbinder {
  private MusicsAdapter.MusicsAdapterViewHolder target;

  @UiThread
  public MusicsAdapter$MusicsAdapterViewHolder_ViewBinding(MusicsAdapter.MusicsAdapterViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_music_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.list_item_music_number, "field 'number'", TextView.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.music_list_fav_icon, "field 'fav'", ImageView.class);
    target.listViewItem = Utils.findRequiredViewAsType(source, R.id.music_list_item_container, "field 'listViewItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicsAdapter.MusicsAdapterViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call finds it null
    // and throws. Each binding can therefore be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.fav = null;
    target.listViewItem = null;
  }
}
