/*
 * Adapts a list of strings to a RecyclerView, one slot_item cell per string in list order. The
 * list is held by reference, so the cells reflect changes only after the caller notifies the
 * adapter.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;

import java.util.ArrayList;

/**
 * One cell per time slot of a day, laid out by the caller's four-column grid, with no click handling.
 */
public class SlotGridAdapter extends RecyclerView.Adapter<SlotGridAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> mDataset;

    public SlotGridAdapter(Context context, ArrayList<String> myDataset) {
        this.context = context;
        // The list is kept by reference and not copied; after changing it the caller must call
        // notifyDataSetChanged.
        mDataset = myDataset;
    }

    @Override
    public SlotGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slot_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each slot string is shown unchanged.
        holder.tv_slot.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no cells; a null list throws here.
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_slot;

        public ViewHolder(View view) {
            super(view);
            // The root of slot_item must be a TextView, as it is cast directly.
            tv_slot = (TextView) view;
        }
    }
}
