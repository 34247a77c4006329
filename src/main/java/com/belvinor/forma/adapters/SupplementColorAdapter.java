/*
 * Shows a product's colour choices as image rows and marks the selected one with a border.
 * Whenever the selected row is bound, its colour name is copied into
 * SupplementDetailsActivity.selectedcolor, so the hosting context must be that activity. A tap
 * stores the new index and rebinds every row, which moves the border and updates the activity's
 * value.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.SupplementDetailsActivity;
import com.belvinor.forma.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SupplementColorAdapter extends RecyclerView.Adapter<SupplementColorAdapter.ViewHolder> {
    private ArrayList<Image> mDataset;
    /**
     * Each product's adapter keeps its own selected index. It starts at 0, so the first colour is
     * selected by default.
     */
    private int selected;
    private Context context;
    private SupplementDetailsActivity supplementDetailsActivity;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView iv_color;
        public View root;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv_color);
            iv_color = v.findViewById(R.id.iv_color);
            root = v;
        }
    }

    public SupplementColorAdapter(ArrayList<Image> myDataset, Context context) {
        mDataset = myDataset;
      this.context=context;
    }

    @Override
    public SupplementColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplement_color_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cast throws ClassCastException if the adapter was built with any other kind of
        // context.
        supplementDetailsActivity=(SupplementDetailsActivity)context;
        holder.mTextView.setText(mDataset.get(position).getColor());
        try {
            Picasso.with(context).load(mDataset.get(position).getImg()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.iv_color);
        } catch (Exception e){}

        // Only the selected row writes to the activity, so with an empty list selectedcolor keeps
        // whatever value it already had.
        if(position==selected){
            holder.iv_color.setBackgroundResource(R.drawable.supplement_border);
            supplementDetailsActivity.selectedcolor=mDataset.get(position).getColor();

        }else {
            // A recycled view may still carry the border from another row, so unselected rows
            // clear it explicitly.
            holder.iv_color.setBackground(null);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=position;
                // Rebinding all rows lets the old row drop its border. The new row, say index 2,
                // then sets its border and writes its colour to selectedcolor.
                SupplementColorAdapter.this.notifyDataSetChanged();
            }
        });

    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
