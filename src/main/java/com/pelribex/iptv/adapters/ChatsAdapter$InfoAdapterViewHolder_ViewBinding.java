/*
 * Fills the info text field of a date-header holder from its row view and nulls it on unbind;
 * ButterKnife.bind in InfoAdapterViewHolder creates it.
 */
package com.pelribex.iptv.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class ChatsAdapter$InfoAdapterViewHolder_ViewBinding implements Unbinder {
  private ChatsAdapter.InfoAdapterViewHolder target;

  @UiThread
  public ChatsAdapter$InfoAdapterViewHolder_ViewBinding(ChatsAdapter.InfoAdapterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no TextView with this id.
    target.info = Utils.findRequiredViewAsType(source, R.id.list_item_chat_info, "field 'info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatsAdapter.InfoAdapterViewHolder target = this.target;
    // Nulling target below is what makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
  }
}
