/*
 * Shows a product's sizes as text items and keeps one selected. When the selected row is bound,
 * its value is copied into SupplementDetailsActivity.selected_size. A tap records the index and
 * rebinds every row.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.SupplementDetailsActivity;

public class SupplementSizeAdapter extends RecyclerView.Adapter<SupplementSizeAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first size is the default. Each product's adapter keeps its own index,
     * separate from the colour adapter's index.
     */
    private int selected;
    private String[] mDataset;
    private Context context;
    private SupplementDetailsActivity supplementDetailsActivity;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv_size);
        }
    }

    public SupplementSizeAdapter(String[] myDataset, Context context) {
          mDataset = myDataset;
        this.context=context;
    }

    @Override
    public SupplementSizeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplement_size_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The context must be a SupplementDetailsActivity, or the cast throws ClassCastException.
        supplementDetailsActivity=(SupplementDetailsActivity)context;
        holder.mTextView.setText(mDataset[position]);
        if(position==selected){
            holder.mTextView.setBackgroundResource(R.drawable.supplement_border);
            // selected_size is written only here, so it follows the selection once the selected
            // row has been bound. With an empty array it is never set.
            supplementDetailsActivity.selected_size=mDataset[position];

        }else {
            // Clearing the background stops a recycled view from showing another row's border.
            holder.mTextView.setBackground(null);
        }
        // Tapping, say, the third size sets selected to 2. notifyDataSetChanged then rebinds every
        // row, so the border and selected_size follow the new choice.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=position;
                SupplementSizeAdapter.this.notifyDataSetChanged();
            }
        });

    }
    @Override
    public int getItemCount() {
        return mDataset.length;
    }
}
