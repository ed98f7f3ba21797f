/*
 * Lists seven consecutive days so one can be picked. The constructor sorts the given timestamps,
 * moves the earliest one to the start of its day and fills days with it and the six days after.
 * onBindViewHolder shows each as day and short month and marks the selected row. A click, next or
 * prev all go through interAction, which stores the selection, redraws every row and gives the
 * listener the chosen day of the month.
 */
package com.pelribex.iptv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {
    private Date[] days;
    /**
     * -1 means no day is selected yet.
     */
    private int daySelected;
    private IAction onDayChangeListener;

    /**
     * The array is sized for 7 days up front. With a null or empty input it holds no days.
     */
    public DayAdapter(long[] days) {
        this.days = new Date[7];
        daySelected = -1;
        prpereDay(days);
    }

    private void prpereDay(long[] days) {
        if (days == null || days.length == 0) {
            this.days = new Date[0];
            return;
        }
        // Sorts the caller's array in place; only its smallest value is used.
        Arrays.sort(days);
        if (days.length > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(days[0]);
            // Hour, minute and second are cleared, so a first timestamp at 14:30 gives that day at
            // 00:00:00, and each later entry falls one calendar day on.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            this.days[0] = calendar.getTime();

         for (int i=1;i<7;i++)
         {
             calendar.add(Calendar.DAY_OF_MONTH, 1);
             this.days[i] = calendar.getTime();
         }
        }
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.day_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, final int position) {
        String dayName=new SimpleDateFormat("dd MMM",Locale.getDefault()).format(days[position]);
        holder.text.setText(dayName);
        holder.itemView.setOnClickListener(v -> DayAdapter.this.interAction(position));
        holder.itemView.setSelected(daySelected == position);
        holder.itemView.setActivated(daySelected == position);

    }

    public void setOnDayChangeListener(IAction onDayChangeListener) {
        this.onDayChangeListener = onDayChangeListener;
    }

    private void interAction(int position) {
        daySelected = position;
        notifyDataSetChanged();
        if (onDayChangeListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(days[position]);
            // Only the day of the month reaches the listener, so a week that crosses a month end
            // reports, for example, 30, 31, 1.
            int day=calendar.get(Calendar.DATE);
            onDayChangeListener.onChangeDate(day);
        }
    }

    @Override
    public int getItemCount() {
        return days.length;
    }

    public int next() {
        // With no selection (-1), next selects the first day. It returns the new index, or -1 at
        // the last day without changing anything.
        if (daySelected + 1 < days.length) {
            interAction(daySelected + 1);
            return daySelected;
        }
        return -1;
    }

    public int prev() {
        // From the first day or from no selection, prev returns -1 and changes nothing.
        if (daySelected - 1 >= 0) {
            interAction(daySelected - 1);
            return daySelected;
        }
        return -1;
    }

    class DayHolder extends RecyclerView.ViewHolder {

        TextView text;

        DayHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.dayTV);
        }
    }

    public interface IAction {
        void onChangeDate(int day);
    }
}
