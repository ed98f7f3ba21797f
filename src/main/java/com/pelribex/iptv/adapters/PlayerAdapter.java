/*
 * Lays out one player row per channel, each with its own PlayerFragment placed into the row's
 * frame by a fragment transaction. The players list is kept parallel to channels by index. It is
 * rebuilt with new fragments whenever notifyDataSetChanged runs. A click on a row's frame plays
 * that row's channel in its fragment.
 */
package com.pelribex.iptv.adapters;

import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.models.channel.Channel;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends BaseAdapter {
    private BaseActivity cx;
    List<Channel> channels;
    List<PlayerFragment>players=new ArrayList<>();

    public PlayerAdapter(BaseActivity cx, List channels) {
        this.cx = cx;
        this.channels = channels;

        for (int i=0;i<channels.size();i++)
            players.add(new PlayerFragment());
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return "d";
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private int screanHieght(){
        Point size = new Point();
        cx.getWindowManager().getDefaultDisplay().getSize(size);

        return size.y;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View getView(int i, View view, ViewGroup viewGroup) {
        View parentview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_player_item, viewGroup, false);

        // More than two channels gives each row half the display height, so two rows fill the
        // screen; with one or two channels each row takes the full height.
        if (getCount() > 2)
            parentview.getLayoutParams().height = screanHieght()/2;
        else
            parentview.getLayoutParams().height = screanHieght();

        FrameLayout playerFrame = parentview.findViewById(R.id.player_video);

        // The frame gets a per-row id of index plus 100, so each transaction targets its own
        // container: row 0 uses 100, row 3 uses 103.
        playerFrame.setId(i + 100);
        initFragment(playerFrame.getId(), i);
        playerFrame.setOnClickListener(v -> players.get(i).play(channels.get(i)));
        return parentview;
    }

    private void initFragment(int playerId,int index) {
        FragmentTransaction fragmentTransaction = cx.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(playerId, players.get(index));
        fragmentTransaction.commit();
    }

    @Override
    public void notifyDataSetChanged() {
        // Fresh fragments are made for the current channel count before views are rebuilt, so
        // players stays the same size as channels.
        players.clear();
        for (int i=0;i<channels.size();i++)
            players.add(new PlayerFragment());

        super.notifyDataSetChanged();
    }
}
