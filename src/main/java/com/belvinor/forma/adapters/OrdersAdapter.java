/*
 * Shows a list of past orders, one row per OrdersModel with its title, date and total. Tapping a
 * row opens HistoryOrderDetailsActivity with that order's id and title as extras. The activity is
 * started from the context passed to the most recent constructor call. When the first item carries
 * a status, the row count is zero.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.HistoryOrderDetailsActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.model.OrdersModel;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    public int parentpos;
    private ArrayList<OrdersModel> mDataset;
    /**
     * Static, so every OrdersAdapter instance shares it. Each constructor call replaces it, and
     * every click handler starts its activity from whichever context was set last.
     */
    private static Context context;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title,tv_date,tv_total;
        public View root;
        public ViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            tv_date = v.findViewById(R.id.tv_date);
            tv_total = v.findViewById(R.id.tv_total);
            root = v;
        }
    }

    public OrdersAdapter(Context context, ArrayList<OrdersModel> myDataset) {
        mDataset = myDataset;
        OrdersAdapter.context = context;
    }

    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(mDataset.get(position).getTitle());
        holder.tv_date.setText(mDataset.get(position).getDate());
        // The total is shown with the fixed " L.E" suffix appended to whatever getTotal returns.
        holder.tv_total.setText(mDataset.get(position).getTotal()+" L.E");
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, HistoryOrderDetailsActivity.class);
                i.putExtra("orderid",mDataset.get(position).getOrderid());
                i.putExtra("order_title",mDataset.get(position).getTitle());
                context.startActivity(i);
            }
        });
    }
    @Override
    public int getItemCount() {
        // a status on the first item marks a response without orders
        if(mDataset.size()>0 && mDataset.get(0).getStatus()!=null)
        return mDataset.size()-mDataset.size() ;
        else return mDataset.size();

    }


}
