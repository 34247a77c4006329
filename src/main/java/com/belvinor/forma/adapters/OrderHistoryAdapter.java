package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.ProductModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows past orders with the cart_item layout in read-only form. The remove button is hidden and
 * the quantity spinner is disabled.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ProductModel> mDataset;
    private Context context;
    private ArrayAdapter adapter;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView priceTextView;
        public ImageView product;
        public Spinner quantity;
        public Button remove;
        public View root;
        public TextView tv_size;
        public TextView tv_color;

        public ProductViewHolder(View v) {
            super(v);
            titleTextView = v.findViewById(R.id.title);
            priceTextView = v.findViewById(R.id.discount_tv);
            product = v.findViewById(R.id.suplement_img);
            quantity = v.findViewById(R.id.quantity);
            remove = v.findViewById(R.id.btn_remove);
            tv_size = v.findViewById(R.id.size);
            tv_color = v.findViewById(R.id.color);
            // INVISIBLE rather than GONE keeps the button's space, so rows lay out as they do in
            // the cart.
            remove.setVisibility(View.INVISIBLE);
            root = v;

        }
    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public OrderHistoryAdapter(Context context, ArrayList<ProductModel> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item, parent, false);
        RecyclerView.ViewHolder vh;
        vh = new ProductViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        ArrayList<String> quantity = new ArrayList<>();
        // i is incremented inside add, so the list holds "1" to "5".
        for (int i = 0; i < 5; ) {
            quantity.add(String.valueOf(++i));
        }
        // A new adapter is built on every bind and assigned to this shared field, so the field
        // holds only the latest one.
        adapter = new ArrayAdapter(context, R.layout.quantity_spinner_item, quantity);
        productViewHolder.titleTextView.setText(mDataset.get(position).getTitle());
        productViewHolder.priceTextView.setText(mDataset.get(position).getPrice() + " L.E");
        productViewHolder.quantity.setAdapter(adapter);
        productViewHolder.quantity.setEnabled(false);
        // The stored quantity is matched as a string against "1" to "5". A value outside that list
        // gets position -1.
        productViewHolder.quantity.setSelection(adapter.getPosition(mDataset.get(position).getUser_quantity()));
        // Color shows only when non-null and non-empty. Size is checked only for null, so an empty
        // size still shows "Size : ". Recycled rows may come with either one hidden, so both are
        // set on every bind.
        productViewHolder.tv_color.setVisibility(View.VISIBLE);
        productViewHolder.tv_size.setVisibility(View.VISIBLE);
        if (mDataset.get(position).getSelected_color() != null && !mDataset.get(position).getSelected_color().isEmpty())
            productViewHolder.tv_color.setText("Color : " + mDataset.get(position).getSelected_color());
        else
            productViewHolder.tv_color.setVisibility(View.GONE);

        if (mDataset.get(position).getSelected_size() != null)
            productViewHolder.tv_size.setText("Size : " + mDataset.get(position).getSelected_size());
        else
            productViewHolder.tv_size.setVisibility(View.GONE);


        try {
            // The selected image is loaded as a full address, with no base URL prefix.
            Picasso.with(context).load(mDataset.get(position).getSelected_image()).placeholder(R.drawable.temp).error(R.drawable.temp).into(productViewHolder.product);
        } catch (Exception e) {
        }
        // The listener is empty, so tapping a row does nothing.
        productViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
