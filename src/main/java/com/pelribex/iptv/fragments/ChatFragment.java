/*
 * Chat screen: lists the chat messages held by the host's shared object and sends new messages
 * through the host's request manager. A message appears in the list as soon as the request starts,
 * has its status set to 0 on success, and is removed on a completion error. The list and input
 * views are bound through ButterKnife.
 */
package com.pelribex.iptv.fragments;

import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.ChatsAdapter;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.chat.Chat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment
        extends BaseFragment {
    @BindView(R.id.list_chat)
    RecyclerView listChat;
    @BindView(R.id.msg)
    EditText chatMsg;
    LinearLayoutManager linearLayoutManager;
    private ChatsAdapter chatsAdapter = null;
    private List<Chat> chats = new ArrayList<>();

    /**
     * The input is cleared before the empty check, so even an empty send clears the field and
     * shows a toast.
     */
    @OnClick(R.id.send_msg)
    @RequiresApi(api = VERSION_CODES.N)
    public void sendMsg(View view) {
        String msg = chatMsg.getText().toString();
        chatMsg.setText("");
        if (msg.isEmpty()) {
            Toast.makeText(getContext(), "Empty", Toast.LENGTH_LONG).show();
            return;
        }
        Chat chat = new Chat(msg);
        IRequestManagerListener iRequestManagerListener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                chatsAdapter.add(chat);
                scrollToLast();
            }

            @Override
            public void onSuccess(Object object) {
                chat.setStatus(0);
                chatsAdapter.update(chat);

            }

            @Override
            public void onCompleteError(Throwable throwable) {
                Log.e("ddddddddd","ERROR");
                chatsAdapter.remove(chat);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onStartError(Throwable throwable) {

            }
        };
        ((BaseActivity) mContext).mApplicationHelper.setCategoryType(9);
        ((BaseActivity) mContext).mRequestManager.setmListener(iRequestManagerListener);
        // The message travels as Base64 of its UTF-8 bytes. Java guarantees UTF-8 support, so the
        // catch exists only because getBytes(String) declares the checked exception.
        try{
            ((BaseActivity) mContext).mRequestManager.sendChats(android.util.Base64.encodeToString(msg.getBytes("UTF-8"), android.util.Base64.DEFAULT)+"");}catch (UnsupportedEncodingException exception){
            Toast.makeText(getContext(),"Error Encoder",Toast.LENGTH_LONG).show();}

    }

    /**
     * Jumps to the oldest message at index 0.
     */
    @OnClick(R.id.chat_go_up)
    public void goUp(View view) {
        linearLayoutManager.scrollToPosition(0);

    }

    /**
     * The adapter is built over the shared chat list, and the view then scrolls to the newest
     * message.
     */
    @Override
    public void initView(View view) {
        linearLayoutManager=new LinearLayoutManager(mContext);
        listChat.setLayoutManager(linearLayoutManager);

        chats = ((BaseActivity) mContext).mSharedObject.getChats();
        chatsAdapter = new ChatsAdapter(mContext, chats, null);

        listChat.setAdapter(chatsAdapter);

        scrollToLast();
    }

    /**
     * Opening the chat resets the login's new-message count to 0.
     */
    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        ((BaseActivity) getContext()).mSharedObject.getLogin().setNewMsgs(0);
    }
    /**
     * With no messages the target index is -1.
     */
    private void scrollToLast(){
        linearLayoutManager.scrollToPosition(chatsAdapter.getItemCount()-1);
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_chat;
    }


}
