/*
 * Renders a fixed row of seven day cells from the day_item layout and keeps one of them selected.
 * A tap on a cell stores that cell's bound position in current_pos and calls notifyDataSetChanged,
 * so every visible cell rebinds: each one first clears its background, and only the cell whose
 * position equals current_pos gets the small circle. current_pos starts at -1, so no cell is
 * highlighted until the first tap.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.Activity;

import java.util.ArrayList;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.ViewHolder> {

    /**
     * Static, so each constructor overwrites it and every instance binds with the context passed
     * most recently.
     */
    private static Context context;
    public  int parentpos;
    private ArrayList<Activity> mDataset;
    /**
     * Index of the selected day, or -1 for none. It is public, so callers can read the selection.
     */
    public  int current_pos;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_day;
        public View root;

        public ViewHolder(View v) {
            super(v);
            tv_day = v.findViewById(R.id.tv_day);
            root=v;
        }

    }

    public DaysAdapter(Context context,int parentid) {
        DaysAdapter.context=context;
        Log.d("daysAdapter","hereeeeee");
        current_pos=-1;
        parentpos=parentid;
    }

    public DaysAdapter(Context context) {
        DaysAdapter.context=context;
        Log.d("daysAdapter","hereeeeee");
        current_pos=-1;
    }

    @Override
    public DaysAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = null;
        v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.day_item, parent, false);
        DaysAdapter.ViewHolder vh = new DaysAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.tv_day.setBackground(null);

        // The background is cleared just above so that a recycled holder never keeps the circle
        // from the row it showed before.
        if(current_pos==position)
            holder.tv_day.setBackground(context.getDrawable(R.drawable.small_circle_bg));

        holder.tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. The full refresh that follows rebinds
                // every cell, so every listener is renewed with its current position.
                current_pos=position;
                notifyDataSetChanged();
            }
        });

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count is always seven, whatever the dataset holds.
        return 7;
    }

}
