/*
 * Shows a list of Activity entries as tiles, each with a name and a drawable, and opens a detail
 * screen when a tile is tapped. The screen is chosen by the exact text shown in the tile's title,
 * so the name strings in the dataset control navigation. Every screen launched from any tile
 * receives the same id and is_doctor values that were given to the constructor.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.FeaturedCalenderActivity;
import com.belvinor.forma.FeaturedContactActivity;
import com.belvinor.forma.FeaturedCustomerServiceActivity;
import com.belvinor.forma.FeaturedFacilitiesActivity;
import com.belvinor.forma.FeaturedFeedbackActivity;
import com.belvinor.forma.FeaturedFreeClassActivity;
import com.belvinor.forma.FeaturedInfoActivity;
import com.belvinor.forma.FeaturedMembershipActivity;
import com.belvinor.forma.FeaturedNewsAndEventsActivity;
import com.belvinor.forma.FeaturedSocialMediaActivity;
import com.belvinor.forma.FeaturedTrainerActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.Activity;

import java.util.ArrayList;

public class featuredProfileAdapter extends RecyclerView.Adapter<featuredProfileAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public ImageView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.feature_title);
            activity_img=v.findViewById(R.id.feature_img);
            // Clips the image to the view's outline, so a shaped background such as rounded
            // corners also shapes the picture.
            activity_img.setClipToOutline(true);
            root=v;
        }
    }
    private ArrayList<Activity> mDataset;
    private Context context;
    /**
     * id and is_doctor are not per row; both are forwarded unchanged as the id and doctor extras
     * of every screen launched.
     */
    private String id;
    private boolean is_doctor;

    // Provide a suitable constructor (depends on the kind of dataset)
    public featuredProfileAdapter(Context context, String id, ArrayList<Activity> myDataset,boolean is_doctor) {
        mDataset = myDataset;
        this.context=context;
        this.is_doctor=is_doctor;
        this.id=id;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public featuredProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item, parent, false);
        featuredProfileAdapter.ViewHolder vh = new featuredProfileAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final featuredProfileAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setText(mDataset.get(position).getName());
        // getPhoto supplies a drawable resource id, which is set directly rather than loaded from
        // a URL.
        holder.activity_img.setImageResource(mDataset.get(position).getPhoto());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when the title matches none of the known names.
                Intent intent=null;
                // Matching is exact and case-sensitive on the displayed text, and several titles
                // share a screen. For example, "Trainers" and "Doctors" both open
                // FeaturedTrainerActivity, and "Profile" and "Clinic" both open
                // FeaturedInfoActivity.
                if (holder.mTextView.getText().toString().equals("Profile")||holder.mTextView.getText().toString().equals("Clinic"))
                     intent = new Intent(context, FeaturedInfoActivity.class);
                 else if (holder.mTextView.getText().toString().equals("Membership"))
                     intent = new Intent(context, FeaturedMembershipActivity.class);
                 else if (holder.mTextView.getText().toString().equals("Social media"))
                    intent = new Intent(context, FeaturedSocialMediaActivity.class);
                else if (holder.mTextView.getText().toString().equals("Classes")||holder.mTextView.getText().toString().equals("Calender"))
                     intent = new Intent(context, FeaturedCalenderActivity.class);
                else if (holder.mTextView.getText().toString().equals("Trainers")|| holder.mTextView.getText().toString().equals("Doctors"))
                    intent = new Intent(context, FeaturedTrainerActivity.class);
                 else if (holder.mTextView.getText().toString().equals("Feedback"))
                     intent = new Intent(context, FeaturedFeedbackActivity.class);
                 else if (holder.mTextView.getText().toString().equals("News & Events"))
                     intent = new Intent(context, FeaturedNewsAndEventsActivity.class);
                else if (holder.mTextView.getText().toString().equals("Facilities"))
                    intent = new Intent(context, FeaturedFacilitiesActivity.class);
                 else if (holder.mTextView.getText().toString().equals("Customer Service"))
                     intent = new Intent(context, FeaturedCustomerServiceActivity.class);
                else if (holder.mTextView.getText().toString().equals("Invitation"))
                    intent = new Intent(context, FeaturedFreeClassActivity.class);
                 else if (holder.mTextView.getText().toString().equals("Contact"))
                     intent = new Intent(context, FeaturedContactActivity.class);


                // A tile with any other title does nothing when tapped.
                if(intent!=null) {
                    // Each screen gets the adapter-wide id under "id" and is_doctor under
                    // "doctor", whichever tile was tapped.
                    intent.putExtra("id", id);
                    intent.putExtra("doctor", is_doctor);
                    context.startActivity(intent);
                }
            }});

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor; later changes to that list
        // appear only after the adapter is notified.
        return mDataset.size();
    }
}
