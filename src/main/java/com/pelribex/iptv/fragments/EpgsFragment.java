/*
 * Shows a programme guide as two lists: a horizontal strip of days built from every entry's start
 * time, and a vertical list of the entries for the day chosen there. The entry list arrives
 * through newInstance as a serialized argument, and initView reads it and builds both adapters. A
 * day change reported by DayAdapter refills the entry list by matching each entry's start against
 * that day. The arrow buttons and the base class's right and left presses step the day adapter.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.DayAdapter;
import com.pelribex.iptv.adapters.EpgAdapter;
import com.pelribex.iptv.models.epg.Epg;

import java.util.ArrayList;
import java.util.Calendar;

public class EpgsFragment extends BaseFragment {


    @BindView(R.id.list_epgs)
    RecyclerView listEpg;
    @BindView(R.id.list_day)
    RecyclerView listDay;

    @BindView(R.id.next_day)
    ImageView next;
    @BindView(R.id.prev_day)
    ImageView prev;

    DayAdapter dayAdapter;
    EpgAdapter epgAdapter;

    private static final String ARG_EPGS = "ARG_EPG";

    private ArrayList<Epg> mEpgs;

    /**
     * Remote right and left presses step the day adapter directly; unlike the arrow buttons, they
     * do not scroll the day strip.
     */
    @Override
    public void onRightPress() {
        dayAdapter.next();
    }

    @Override
    public void onLeftPress() {
        dayAdapter.prev();
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_epgs;
    }

    @Override
    public void initView(View v) {
        // Without arguments mEpgs stays null, but initAdapter reads its size, so the list must
        // have come through newInstance.
        if (getArguments() != null) {
            mEpgs = (ArrayList<Epg>) getArguments().getSerializable(ARG_EPGS);
        }
        initAdapter();
        listEpg.setLayoutManager(new LinearLayoutManager(getContext()));
        listEpg.setAdapter(epgAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listDay.setLayoutManager(layoutManager);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        listDay.setAdapter(dayAdapter);


        initEvent();
    }

    @Override
    public void viewCreated(View v, @Nullable Bundle savedInstanceState) {
        listEpg.requestFocus();

    }

    private void initEvent() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // next() and prev() return the new position, or -1 when no step was made. Only a
                // real step scrolls the strip, placing that day 20 pixels from its start.
                int pos = dayAdapter.next();
                if (pos != -1)
                    ((LinearLayoutManager) listDay.getLayoutManager()).scrollToPositionWithOffset(pos, 20);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = dayAdapter.prev();
                if (pos != -1)
                    ((LinearLayoutManager) listDay.getLayoutManager()).scrollToPositionWithOffset(pos, 20);
            }
        });
    }

    void initAdapter() {
        // Each entry contributes one start time, duplicates included, so the day adapter gets as
        // many values as there are entries and works out the days from them.
        long days[] = new long[mEpgs.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = mEpgs.get(i).start_ut;
        }
        dayAdapter = new DayAdapter(days);

        dayAdapter.setOnDayChangeListener(new DayAdapter.IAction() {
            @Override
            public void onChangeDate(int pos) {
                setEpgContent(pos);
                Log.d("tig", pos + "  ");
            }
        });

        // The entry adapter must exist before dayAdapter.next() is called, because that call may
        // fire onChangeDate, which refreshes epgAdapter.
        epgAdapter = new EpgAdapter(null);

        dayAdapter.next();

    }

    /**
     * start_ut is read as milliseconds and compared by day of month only. For a day value of 14,
     * an entry starting on the 14th of any month is kept, and the kept entries replace the list's
     * contents in their original order.
     */
    void setEpgContent(int day) {
        ArrayList<Epg> epgs = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < mEpgs.size(); i++) {
            Epg epg = mEpgs.get(i);
            calendar.setTimeInMillis(epg.start_ut);
            if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                epgs.add(epg);
            }

        }

        epgAdapter.refeishEpg(epgs);
    }


    public static EpgsFragment newInstance(ArrayList<Epg> epgs) {
        EpgsFragment epgsFragment = new EpgsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_EPGS, epgs);
        epgsFragment.setArguments(bundle);

        return epgsFragment;
    }

}
