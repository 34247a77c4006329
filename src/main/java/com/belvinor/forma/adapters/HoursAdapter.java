/*
 * Shows opening hours one line per HoursModel, giving the day followed by its start and end times.
 * The context is kept in a static field, so constructing a new adapter replaces it for every
 * instance.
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
import com.belvinor.forma.model.HoursModel;

import java.util.ArrayList;

public class HoursAdapter extends RecyclerView.Adapter<HoursAdapter.ViewHolder> {


    private static Context context;
    private ArrayList<HoursModel> mDataset;
    public int parentpos;

    public HoursAdapter(Context context, ArrayList<HoursModel> myDataset) {
        mDataset = myDataset;
        HoursAdapter.context = context;
        Log.d("daysAdapter", "hereeeeee");
    }

    @Override
    public HoursAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hour_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A day "Sat" with times "09:00" and "17:00" shows as "Sat :     09:00 - 17:00", with five
        // spaces after the colon.
        holder.tv_hour.setText(mDataset.get(position).getDay() + " :     "+ mDataset.get(position).getStartTime() + " - " +mDataset.get(position).getEndTime());

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_hour;
        public View root;

        public ViewHolder(View view) {
            super(view);
            tv_hour = view.findViewById(R.id.text1);
           root = view;
        }


    }


}
