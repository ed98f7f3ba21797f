/*
 * Looks up each view of a channel row by id and type and stores it in the matching field of a
 * ChannelsAdapterViewHolder, so the adapter can fill rows without repeated lookups. unbind() may
 * run once: it forgets the holder and nulls every field set here. A second call throws
 * IllegalStateException.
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

public class ChannelsAdapter$ChannelsAdapterViewHolder_ViewBinding implements Unbinder {
  private ChannelsAdapter.ChannelsAdapterViewHolder target;

  @UiThread
  public ChannelsAdapter$ChannelsAdapterViewHolder_ViewBinding(
      ChannelsAdapter.ChannelsAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the row lacks the id or the view has another type, so the
    // layout and these fields must change together.
    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_channel_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.list_item_channel_number, "field 'number'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_channel_icon, "field 'icon'", ImageView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.list_item_favorite_icon, "field 'favorite'", ImageView.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.list_item_rec_icon, "field 'rec'", ImageView.class);
    target.audio = Utils.findRequiredViewAsType(source, R.id.list_item_audio_icon, "field 'audio'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.list_item_lock_icon, "field 'lock'", ImageView.class);
    // The container must be a LinearLayout, and the adapter toggles its activated state and
    // background.
    target.listViewItem = Utils.findRequiredViewAsType(source, R.id.channel_list_item_container, "field 'listViewItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsAdapter.ChannelsAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind() hit the check above.
    this.target = null;

    target.name = null;
    target.number = null;
    target.icon = null;
    target.favorite = null;
    target.rec = null;
    target.audio = null;
    target.lock = null;
    target.listViewItem = null;
  }
}
