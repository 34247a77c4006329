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

/**
 * Lists favourite places. Tapping one opens its GymProfileActivity.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private static final String IMAGE_BASEURL = "http://media.example";

    private ArrayList<ActivityDataModel> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView,addressTextView,destTextview;
        public CustomImgView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);
            nameTextView = v.findViewById(R.id.name);
            addressTextView = v.findViewById(R.id.address);
            destTextview = v.findViewById(R.id.dest);
            // The dest view of the shared nearby_item layout is hidden for favourites. INVISIBLE
            // keeps its space in the row.
            destTextview.setVisibility(View.INVISIBLE);
            activity_img = v.findViewById(R.id.logo);
            // Makes the drawn image follow the view's outline shape.
            activity_img.setClipToOutline(true);
            root=v;
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public FavAdapter(ArrayList<ActivityDataModel> myDataset,Context c) {
        mDataset = myDataset;
        context=c;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nearby_item, parent, false);


        FavAdapter.ViewHolder vh = new FavAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.nameTextView.setText(mDataset.get(position).getActivityTypeName());
        holder.addressTextView.setText(mDataset.get(position).getAddress());
        // Image paths are relative to IMAGE_BASEURL. Load errors are swallowed and the temp
        // drawable stays.
        try {
            Picasso.with(context)
                    .load(IMAGE_BASEURL + mDataset.get(position).getImgResized())
                    .placeholder(R.drawable.temp)
                    .error(R.drawable.temp)
                    .into(holder.activity_img);
        }catch (Exception e){}

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GymProfileActivity.class);
                // The profile screen receives the item id under "itemId", using the position
                // captured at bind time.
                intent.putExtra("itemId",mDataset.get(position).getId());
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
