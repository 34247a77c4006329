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
import com.belvinor.forma.model.NearbyModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds NearbyModel entries to nearby_item cards. Tapping a card opens GymProfileActivity for that
 * entry's id. The list is kept by reference, not copied.
 */
public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.ViewHolder> {
    private ArrayList<NearbyModel> mDataset;
    private Context context;
    private static final String IMAGE_BASEURL = "http://media.example";

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView addressTextView;
        public TextView destTextview;
        public CustomImgView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);
            nameTextView = v.findViewById(R.id.name);
            addressTextView = v.findViewById(R.id.address);
            destTextview = v.findViewById(R.id.dest);
            // The logo view in nearby_item must be a CustomImgView, or this assignment throws
            // ClassCastException.
            activity_img = v.findViewById(R.id.logo);
            //rounds images
            activity_img.setClipToOutline(true);
            root = v;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public NearbyAdapter(ArrayList<NearbyModel> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearby_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.nameTextView.setText(mDataset.get(position).getActivityTypeName());
        holder.addressTextView.setText(mDataset.get(position).getAddress());

        // The unit goes on its own line under the number, so a distance of 2.5 shows as "2.5" then
        // " KM".
        holder.destTextview.setText(mDataset.get(position).getDistance()+"\n KM");

        try {
            // The model's path is appended with no separator, so any slash must come from the
            // stored value. The temp drawable shows while loading and on failure.
            Picasso.with(context).load(IMAGE_BASEURL + mDataset.get(position).getImgResize())
                    .placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.activity_img);
        } catch (Exception e) {

        }
        // A new listener is set on every bind, so a recycled card never keeps an earlier row's
        // action. It reads the entry at the captured position when clicked.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GymProfileActivity.class);
                // The gym id is sent under the key "itemId".
                intent.putExtra("itemId", mDataset.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
