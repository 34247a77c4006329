package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.ActivityDataModel;

/**
 * Shows one row per non-empty contact field of a single ActivityDataModel, in the order landline,
 * mobile, email, address.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    private ActivityDataModel dataModel;
    private Context context;
    private int layout;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle,mDesc;
        public ImageView logo;
        public View root;
        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.name);
            mDesc = view.findViewById(R.id.desc);
            logo = view.findViewById(R.id.logo);
            root = view;
        }
    }


    /**
     * Uses contact_item. The other constructor lets the caller supply a layout with the same view
     * ids.
     */
    public ContactListAdapter(Context context,ActivityDataModel dataModel) {
        this.dataModel=dataModel;
        this.context=context;
        layout=R.layout.contact_item;
    }

    public ContactListAdapter(Context context,ActivityDataModel dataModel,int layout) {
        this.dataModel=dataModel;
        this.context=context;
        this.layout=layout;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false);

        ContactListAdapter.ViewHolder vh = new ContactListAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ContactListAdapter.ViewHolder holder, int position) {


        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String finalUrl=null;
        // Row n shows the n-th non-empty field: each non-empty field before it counts skip down.
        int skip=position;

        // A field counts only when it is non-null and its text is non-empty. getItemCount uses the
        // same test, so the row count matches the number of fields that can be bound.
        if(dataModel.getLandline()!=null&&dataModel.getLandline().toString()!=""&&!dataModel.getLandline().toString().isEmpty()&&skip--==0) {
            holder.mTitle.setText("Landline");
            holder.mDesc.setText(dataModel.getLandline().toString());
            finalUrl="tel:"+dataModel.getLandline().toString();
            // A caller-supplied layout may have no logo view, hence the null checks.
            if (holder.logo != null)
                holder.logo.setImageResource(R.drawable.phone_ic);
        }
        else
        if(dataModel.getMobile()!=null&&dataModel.getMobile().toString()!=""&&!dataModel.getMobile().toString().isEmpty()&&skip--==0) {
            holder.mTitle.setText("Mobile");
            holder.mDesc.setText(dataModel.getMobile());
            finalUrl="tel:"+dataModel.getMobile().toString();
            if (holder.logo != null)
                holder.logo.setImageResource(R.drawable.mobile_ic);
        }
        else
        if(dataModel.getEmail()!=null&&dataModel.getEmail().toString()!=""&&!dataModel.getEmail().toString().isEmpty()&&skip--==0) {
            holder.mTitle.setText("Email");
            holder.mDesc.setText(dataModel.getEmail().toString());
            if (holder.logo != null)
                holder.logo.setImageResource(R.drawable.email_ic);

        }
        else if(dataModel.getAddress()!=null&&dataModel.getAddress().toString()!=""&&!dataModel.getAddress().toString().isEmpty()&&skip--==0) {
            holder.mTitle.setText("Address");
            holder.mDesc.setText(dataModel.getAddress());

        }

        // Only phone rows (landline, mobile) open their tel: URI on tap. Email and address rows
        // drop any listener the recycled row had.
        if(!holder.mTitle.getText().toString().equals("Address")&&!holder.mTitle.getText().toString().equals("Email")) {
            final String finalUrl1 = finalUrl;
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(finalUrl1));
                    context.startActivity(myIntent);
                }
            });
        }
        else holder.root.setOnClickListener(null);

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the fields that pass the same non-empty test as onBindViewHolder. When every
        // field is empty the list shows nothing.
        int counter=0;
        if(dataModel.getLandline()!=null&&!dataModel.getLandline().equals("")&&!dataModel.getLandline().toString().isEmpty()) {
           counter++;
        }
        if(dataModel.getMobile()!=null&&dataModel.getMobile().toString()!=""&&!dataModel.getMobile().toString().isEmpty())
            counter++;
        if(dataModel.getEmail()!=null&&dataModel.getEmail().toString()!=""&&!dataModel.getEmail().toString().isEmpty())
            counter++;
        if(dataModel.getAddress()!=null&&dataModel.getAddress().toString()!=""&&!dataModel.getAddress().toString().isEmpty())
            counter++;
        return counter;
    }
}
