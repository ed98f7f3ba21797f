/*
 * Fills the msg, time and status fields of a chat row holder from the row's views, and nulls them
 * on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package com.pelribex.iptv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class ChatsAdapter$ChatsAdapterViewHolder_ViewBinding implements Unbinder {
  private ChatsAdapter.ChatsAdapterViewHolder target;

  @UiThread
  public ChatsAdapter$ChatsAdapterViewHolder_ViewBinding(ChatsAdapter.ChatsAdapterViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, when the row lacks that id or the view found has another type.
    target.msg = Utils.findRequiredViewAsType(source, R.id.list_item_chat_msg, "field 'msg'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.list_item_chat_time, "field 'time'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.list_item_chat_status, "field 'status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatsAdapter.ChatsAdapterViewHolder target = this.target;
    // A second unbind finds target already null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
    target.time = null;
    target.status = null;
  }
}
