package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.PackageDetailsActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.memberships;

import java.util.ArrayList;

/**
 * One row per membership, showing its name. Tapping a row opens its package details.
 */
public class membershipsAdapter extends RecyclerView.Adapter<membershipsAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView membership_name;
        public View root;

        public ViewHolder(View v) {
            super(v);
            membership_name = v.findViewById(R.id.membership_name);
            root=v;
        }
    }
    private ArrayList<memberships> memberships;

    private Context context;


    // Provide a suitable constructor (depends on the kind of dataset)
    public membershipsAdapter(ArrayList<memberships> myDataset, Context context) {
        // The list is kept by reference, not copied. Changes to it show only after the adapter is
        // notified.
        memberships=myDataset;
        this.context=context;

    }

    // Create new views (invoked by the layout manager)
    @Override
    @NonNull
    public membershipsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.memberships_row, parent, false);

        membershipsAdapter.ViewHolder vh = new membershipsAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final membershipsAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.membership_name.setText(memberships.get(position).getMembershipName());

        holder.root.setOnClickListener(new View.OnClickListener(){
               public void onClick(View v){
                   Intent intent= new Intent(context, PackageDetailsActivity.class);
                   // memberships implements Serializable, so the whole object is passed under the
                   // "membership" key.
                   intent.putExtra("membership",memberships.get(position));
                    context.startActivity(intent);
               }
        });



    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return memberships.size();
    }
}
