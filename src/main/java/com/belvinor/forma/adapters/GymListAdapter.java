/*
 * Lists gyms with name, location, rate, distance and logo, and narrows them by a text query
 * through Filterable. mDataset holds the full list and mFilteredList holds the rows shown; both
 * start as the same list object. The filter builds a new list from mDataset on a worker thread,
 * and publishResults swaps it in and redraws. Tapping a row opens GymProfileActivity with the
 * category id given at construction and the item id of the shown row.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belvinor.forma.GymProfileActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GymListAdapter extends RecyclerView.Adapter<GymListAdapter.ViewHolder> implements Filterable{

    private static final String IMAGE_BASEURL = "http://images.fitness-app.example";
    private ArrayList<ActivityDataModel> mDataset;
    private Context context;
    /**
     * Binding, the item count and the click handlers all read this list, not mDataset.
     */
    private ArrayList<ActivityDataModel> mFilteredList;
    /**
     * Passed unchanged as "catId" to every profile opened from this adapter.
     */
    String catId;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_address;
        public TextView tv_rate;
        public TextView tv_dest;
        public CustomImgView activity_img;
        public View root;

        public ViewHolder(View v) {
            super(v);

            tv_dest = v.findViewById(R.id.rate);
            tv_rate = v.findViewById(R.id.dest);
            tv_title = v.findViewById(R.id.name);
            tv_address = v.findViewById(R.id.address);
            activity_img = v.findViewById(R.id.logo);
            activity_img.setClipToOutline(true);
            root = v;

        }


    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public GymListAdapter(ArrayList<ActivityDataModel> myDataset, Context context, String cat) {
        mDataset = myDataset;
        this.context= context;
        mFilteredList = myDataset;
        catId = cat;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public GymListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gym_list_item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tv_title.setText(mFilteredList.get(position).getActivityTypeName());
        holder.tv_address.setText(mFilteredList.get(position).getLocation());
        holder.tv_rate.setText(mFilteredList.get(position).getRate());
        holder.tv_dest.setText(mFilteredList.get(position).getDistance());

        try {
            Picasso.with(context).load(IMAGE_BASEURL + mFilteredList.get(position).getImgResized())
                    .placeholder(R.drawable.temp)
                    .error(R.drawable.temp).into(holder.activity_img);

        } catch (Exception e) {
        }


        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GymProfileActivity.class);
                intent.putExtra("catId",catId);
                // position indexes the filtered list, so the id sent matches the row the user
                // sees.
                intent.putExtra("itemId",mFilteredList.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // This runs on a worker thread, so the list the adapter shows is left alone until
                // publishResults.
                ArrayList<ActivityDataModel> filteredList;
                // An empty query hands back the full list object itself, which restores every row.
                if (charString.isEmpty()) {
                    filteredList = mDataset;
                } else {
                    // Both sides are lowercased before matching, so the query "nasr" matches an
                    // item whose location is "Nasr City".
                    filteredList = new ArrayList<>();
                    for (ActivityDataModel activity : mDataset) {
                        // name or location match, case-insensitive
                        if (activity.getActivityTypeName().toLowerCase().contains(charString.toLowerCase()) || activity.getLocation().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(activity);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replaces the shown list reference; notifyDataSetChanged then rebinds every row
                // because no finer change information is available.
                mFilteredList = (ArrayList<ActivityDataModel>) results.values;
                notifyDataSetChanged();
            }

        };
    }
}
