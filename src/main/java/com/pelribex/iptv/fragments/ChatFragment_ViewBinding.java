/*
 * ButterKnife binding for ChatFragment that fills its RecyclerView and EditText fields and wires
 * the send and go-up views to sendMsg and goUp through debouncing click listeners. unbind undoes
 * this and throws if called twice.
 */
package com.pelribex.iptv.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelribex.iptv.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View view7f0a02d6;

  private View view7f0a00c6;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the view is missing from the layout, naming the field or
    // method in the message.
    target.listChat = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'listChat'", RecyclerView.class);
    target.chatMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'chatMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_msg, "method 'sendMsg'");
    view7f0a02d6 = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_go_up, "method 'goUp'");
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goUp(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Clearing target first makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listChat = null;
    target.chatMsg = null;

    view7f0a02d6.setOnClickListener(null);
    view7f0a02d6 = null;
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
  }
}
