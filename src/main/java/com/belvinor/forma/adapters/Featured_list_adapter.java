/*
 * Shows featured activities as cards, each with a cover image and a title. Tapping a card opens
 * FeaturedProfileActivity with the item's id, name, resized logo, location and a "doctor" flag
 * taken from the item type. Cover images are loaded with Picasso from a fixed host plus the
 * model's cover path.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.FeaturedProfileActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Featured_list_adapter extends RecyclerView.Adapter<Featured_list_adapter.ViewHolder> {

    private static final String IMAGE_BASEURL = "http://images.fitness-app.example";
    private ArrayList<ActivityDataModel> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public CustomImgView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);

            mTextView = v.findViewById(R.id.activity_title);
            activity_img = v.findViewById(R.id.activity_img);
            // Clips the image drawing to the view's outline, so the picture follows the shape of
            // the view's background.
            activity_img.setClipToOutline(true);
            root = v;

        }


    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public Featured_list_adapter(ArrayList<ActivityDataModel> myDataset, Context context) {
        mDataset = myDataset;
        this.context= context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Featured_list_adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.featured_item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setText(mDataset.get(position).getActivityTypeName());

        // Exceptions from starting the image load are swallowed, so the title still binds and the
        // click handler is still attached.
        try {
            Picasso.with(context).load(IMAGE_BASEURL + mDataset.get(position).getCoverPhoto())
                    .placeholder(R.drawable.cover_temp)
                    .error(R.drawable.cover_temp).into(holder.activity_img);

        } catch (Exception e) {
        }


        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FeaturedProfileActivity.class);
                intent.putExtra("id", mDataset.get(position).getId());
                intent.putExtra("name", mDataset.get(position).getActivityTypeName());
                // The profile gets the resized image path as its logo, not the cover photo shown
                // on the card.
                intent.putExtra("logo", mDataset.get(position).getImgResized());
                intent.putExtra("address", mDataset.get(position).getLocation());
                // "doctor" is false only when the type equals "activity" exactly; any other value,
                // including "Activity", sends true.
                if (mDataset.get(position).getType().equals("activity"))
                    intent.putExtra("doctor", false);
                else intent.putExtra("doctor", true);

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
