/*
 * Shows a chat as one list that mixes date headers and messages. The constructor walks the chats
 * once and builds rows, putting a date String before the first chat of each new date, so rows
 * holds Strings and Chats side by side. getItemViewType tells them apart, onCreateViewHolder picks
 * one of three layouts from that type, and onBindViewHolder fills the matching holder. add, remove
 * and update look rows up by Chat and notify the RecyclerView at that row's index.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.models.chat.Chat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<Chat> chats;
    private Context mContext;
    private LayoutInflater mInflater;
    private IOnFragmentInteractionListener mListener;
    private int mPosition = -1;
    private List<Object> rows=new ArrayList<>();

    public ChatsAdapter(Activity context, List<Chat> list, IOnFragmentInteractionListener listener) {
        this.chats = list;
        mContext = context;
        mListener = listener;

        // A date gets a header only the first time it is seen, so chats on dates A, A, B give rows
        // [A, chat, chat, B, chat]; a date that comes back later in an unsorted list gets no
        // second header.
        List<String> datesKey=new ArrayList<>();//for checking the date key


        for (Chat chat:list)
        {
            String date=  new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(new Date(chat.getDate()));
            if (!datesKey.contains(date))
            {
                datesKey.add(date);
                rows.add(date);
            }
            rows.add(chat);
        }
    }
    /**
     * position indexes the chat list given to the constructor, which has no header rows, so it
     * differs from an adapter position once any header comes before it.
     */
    public Chat getItemAtPosition(int position)
    {
        return chats.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a chat whose getFrom() is 1 (list_view_item_chate_send), 0 is any other chat
        // (list_view_item_chate_recive), and -1 is a header String.
        if ( rows.get(position) instanceof Chat)
            return ((Chat) rows.get(position)).getFrom()==1?1:0;
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_chate_send, null);
            return new ChatsAdapterViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_chate_recive, null);
            return new ChatsAdapterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_chat_details, null);
            return new InfoAdapterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       Object item=rows.get(position);
        int typeView=getItemViewType(position);
        if (typeView==-1){
            InfoAdapterViewHolder viewHolder = (InfoAdapterViewHolder) holder;
            // Header rows hold the formatted date String, so toString returns it unchanged.
            viewHolder.info.setText(item.toString());
        }else{

            ChatsAdapterViewHolder viewHolder = (ChatsAdapterViewHolder) holder;
            Chat chat = (Chat) item;
            // hh is the 12-hour clock with no AM/PM mark, so a message at 14:05 shows 02:05.
            String time=  new SimpleDateFormat("hh:mm",Locale.ENGLISH).format(new Date(chat.getDate()));
            viewHolder.msg.setText(chat.getMsg());
            viewHolder.time.setText(time);
            // Only chats with getFrom() of 1 get a status icon: -1 shows ic_wating, 0
            // ic_check_send, and 1 and 2 share ic_check__seen.
            if (chat.getFrom()==1){
                switch (chat.getStatus())
                {
                    case -1:
                        viewHolder.status.setImageResource(R.drawable.ic_wating);
                        break;
                    case 0:
                        viewHolder.status.setImageResource(R.drawable.ic_check_send);
                        break;
                    case 1:
                        viewHolder.status.setImageResource(R.drawable.ic_check__seen);
                        break;
                    case 2:
                        viewHolder.status.setImageResource(R.drawable.ic_check__seen);
                        break;
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
    /**
     * Appends after the last row without adding a date header, so the new chat shows under
     * whichever header comes last.
     */
    public void add(Chat chat) {
       rows.add(chat);
        notifyItemInserted(rows.size() - 1);
    }

    public void remove(Chat chat) {
      // The index is read before removal because notifyItemRemoved needs the position the row had;
      // both lookups match by Chat.equals.
      int i = rows.indexOf(chat);
      rows.remove(chat);

        notifyItemRemoved(i);
    }

    public void update(Chat chat)
    {
        // Only redraws the row, so the Chat held in rows must already carry the new status, since
        // onBindViewHolder reads it from there.
        int i=rows.indexOf(chat);
        Log.e("dddddd","i "+i+" c "+ ((Chat) rows.get(i)).getStatus());
        notifyItemChanged(i);
}

    public class ChatsAdapterViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.list_item_chat_msg)
        TextView msg;
        @BindView(R.id.list_item_chat_time)
        TextView time;
        @BindView(R.id.list_item_chat_status)
        ImageView status;


        public ChatsAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
        @Override
        public String toString() {
            return super.toString();
        }
    }

    public class InfoAdapterViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.list_item_chat_info)
        TextView info;



        public InfoAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
        @Override
        public String toString() {
            return super.toString();
        }
    }
}
