/*
 * Shows activity search results as rows with the activity type name, the location and a remotely
 * loaded image, and opens GymProfileActivity for the tapped result. Picasso fetches each image
 * from a fixed base address joined to the model's resized-image path.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.GymProfileActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private ArrayList<ActivityDataModel> mDataset;
    private Context context;
    /**
     * Joined to getImgResized by plain concatenation, with no separator added between them.
     */
    private static final String IMAGE_BASEURL = "http://images.example";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomImgView activity_img;
        public TextView tv_title,tv_address;
        public View root,layout;
        public ViewHolder(View v) {
            super(v);
            tv_title= v.findViewById(R.id.name);
            tv_address= v.findViewById(R.id.address);
            activity_img= v.findViewById(R.id.logo);
            layout=v.findViewById(R.id.sub_layout);
            // The sub_layout part of the shared row layout is hidden on every row. INVISIBLE,
            // unlike GONE, keeps its space in the layout.
            layout.setVisibility(View.INVISIBLE);
            // Clips the image to the view's outline, so the drawable follows the shape of the
            // view.
            activity_img.setClipToOutline(true);
            root = v;
        }
    }

    public SearchResultAdapter(Context context, ArrayList<ActivityDataModel> myDataset) {
        mDataset=myDataset;
        this.context=context;
    }

    @Override
    public SearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gym_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(mDataset.get(position).getActivityTypeName());
        holder.tv_address.setText(mDataset.get(position).getLocation());
        try{
            // The temp drawable shows while loading and when loading fails. The empty catch means
            // an exception while building the request only skips the image, and the text bound
            // above stays in place.
            Picasso.with(context).load(IMAGE_BASEURL+ mDataset.get(position).getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.activity_img);
        }catch (Exception e){}

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, GymProfileActivity.class);
                // The result's id is the only extra the profile screen receives.
                i.putExtra("itemId",mDataset.get(position).getId());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
