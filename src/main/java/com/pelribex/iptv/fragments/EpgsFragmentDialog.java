/*
 * Presents the same day strip and programme list as a frameless dialog. The serialized entry list
 * from newInstance is read in onCreateView, and a DayAdapter built from every start time decides
 * which entries the EpgAdapter shows. The arrow buttons step the days, and the dialog's key
 * listener maps D-pad right and left onto those same buttons, so remote and touch input share one
 * path. Each day change also moves focus back to the entry list.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.DayAdapter;
import com.pelribex.iptv.adapters.EpgAdapter;
import com.pelribex.iptv.models.epg.Epg;

import java.util.ArrayList;
import java.util.Calendar;

public class EpgsFragmentDialog extends DialogFragment {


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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a no-action-bar dialog theme draws the dialog without the standard
        // frame or title.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epgs, container, false);
        // Binding must come before initAdapter, because the day-change callback that initAdapter
        // may trigger uses listEpg.
        ButterKnife.bind(this, view);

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
        listEpg.requestFocus();

        Log.d("KEYP", " Create");
        // The listener acts only on key-down, stepping a day for D-pad right or left. It returns
        // false, so every key, those two included, still goes on to the dialog's normal handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        nextDay();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        prevDay();
                        break;
                }
            }

            Log.d("KEYP", " " + keyCode);


            return false;
        });
        return view;

    }


    private void initEvent() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position of -1 means the adapter did not move; otherwise the day strip scrolls
                // so that day sits 20 pixels in.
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
        // One start time per entry is passed to DayAdapter; an empty entry list gives an empty
        // array.
        long days[] = new long[mEpgs.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = mEpgs.get(i).start_ut;
        }
        dayAdapter = new DayAdapter(days);

        dayAdapter.setOnDayChangeListener(new DayAdapter.IAction() {
            @Override
            public void onChangeDate(int pos) {
                setEpgContent(pos);
                // Focus goes back to the entry list after every day change, so D-pad keys that
                // follow act on the programmes.
                listEpg.requestFocus();
                Log.d("tig", pos + "  ");
            }
        });

        // This adapter is created before dayAdapter.next() because that call can reach
        // onChangeDate, which refreshes it.
        epgAdapter = new EpgAdapter(null);

        dayAdapter.next();

    }

    /**
     * Matches by day of month only, reading start_ut as milliseconds. For day 3, entries starting
     * on the 3rd of any month are kept, in their original order.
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


    public static EpgsFragmentDialog newInstance(ArrayList<Epg> epgs) {
        EpgsFragmentDialog epgsFragment = new EpgsFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_EPGS, epgs);
        epgsFragment.setArguments(bundle);

        return epgsFragment;
    }

    /**
     * performClick runs the same listener as a tap, so a key press also scrolls the day strip.
     */
    public void nextDay() {
        next.performClick();
    }

    public void prevDay() {
        prev.performClick();
    }
}
