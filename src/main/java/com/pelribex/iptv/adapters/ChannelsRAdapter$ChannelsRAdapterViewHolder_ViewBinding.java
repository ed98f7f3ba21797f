/*
 * Looks up, by id and type, the five row views the recycler holder uses and stores them in a
 * ChannelsRAdapterViewHolder. unbind() nulls those fields and forgets the holder, and it throws
 * IllegalStateException if called a second time.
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

public class ChannelsRAdapter$ChannelsRAdapterViewHolder_ViewBinding implements Unbinder {
  private ChannelsRAdapter.ChannelsRAdapterViewHolder target;

  @UiThread
  public ChannelsRAdapter$ChannelsRAdapterViewHolder_ViewBinding(
      ChannelsRAdapter.ChannelsRAdapterViewHolder target, View source) {
    this.target = target;

    // These ids belong to the row layout that ChannelsRAdapter inflates, and a missing id or a
    // wrong view type makes binding fail.
    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_channel_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.list_item_channel_number, "field 'number'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_channel_icon, "field 'icon'", ImageView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.list_item_favorite_icon, "field 'favorite'", ImageView.class);
    target.listViewItem = Utils.findRequiredViewAsType(source, R.id.channel_list_item_container, "field 'listViewItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsRAdapter.ChannelsRAdapterViewHolder target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.icon = null;
    target.favorite = null;
    target.listViewItem = null;
  }
}
