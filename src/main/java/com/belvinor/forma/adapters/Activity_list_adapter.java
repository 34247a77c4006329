package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.ActivitiesListActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.SupplementsActivity;
import com.belvinor.forma.model.ActivityModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists one card per ActivityModel. Tapping a card opens a screen chosen by the type given to the
 * constructor.
 */
public class Activity_list_adapter extends RecyclerView.Adapter<Activity_list_adapter.ViewHolder> {
    private ArrayList<ActivityModel> mDataset;
    private Context context;
    private int type;

    private static final String IMAGE_BASEURL = "http://images.gymapp.example";
    private static final int STORE=2;
    /**
     * Only type is compared with these values, in the click handler. Any value other than
     * ACTIVITIES, including STORE, opens SupplementsActivity.
     */
    public static final int ACTIVITIES=1;

    public Activity_list_adapter(ArrayList<ActivityModel> myDataset, Context context,int type) {
        mDataset = myDataset;
        this.context=context;
        this.type=type;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Activity_list_adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_activity_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(mDataset.get(position).getActivitesType());
        try{
        // The URL is the base host joined directly to the model's resized path, so that path must
        // bring its own leading slash. Placeholder and error both show the same drawable.
        Picasso.with(context).load(IMAGE_BASEURL+mDataset.get(position).getImgResize()).placeholder(R.drawable.temp)
                .error(R.drawable.temp).into(holder.activity_img);
        }catch (Exception e){}

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==ACTIVITIES) {
                    Intent i = new Intent(context, ActivitiesListActivity.class);
                    // The clicked model's id and type label go out as the "id" and "type" extras.
                    // position is fixed when the row is bound.
                    i.putExtra("id", mDataset.get(position).getId());
                    i.putExtra("type", mDataset.get(position).getActivitesType());
                    context.startActivity(i);
                }
                else
                    context.startActivity(new Intent(context,SupplementsActivity.class));
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView mTextView;
        public CustomImgView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.activity_title);
            activity_img = v.findViewById(R.id.activity_img);
            root = v;
            // Clips the image to its view outline so the picture follows the shape of the view's
            // background.
            activity_img.setClipToOutline(true);
        }
    }
}
