/*
 * Shows store categories as image tiles with upper-cased titles. A tap branches on the model's
 * type. A "category" item opens StoreSubcategoryActivity with its id and name. Any other type
 * opens SupplementsActivity directly, with the item treated as a subcategory.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.StoreSubcategoryActivity;
import com.belvinor.forma.SupplementsActivity;
import com.belvinor.forma.model.StoreCategoryModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreCategoriesAdapter extends RecyclerView.Adapter<StoreCategoriesAdapter.ViewHolder> {
    private ArrayList<StoreCategoryModel> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomImgView activity_img;
        public TextView mTextView;
        public View root;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.activity_title);
            activity_img = v.findViewById(R.id.activity_img);
            root = v;
            // Clips the image to the view's outline so it follows the view's shape.
            activity_img.setClipToOutline(true);
        }
    }

    public StoreCategoriesAdapter(Context context, ArrayList<StoreCategoryModel> myDataset) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public StoreCategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_activity_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // toUpperCase with no argument uses the device's default locale, so some letters may
        // change case differently across locales.
        holder.mTextView.setText(mDataset.get(position).getTitle().toUpperCase());
        try {
            // getImage is passed to Picasso as it is, with no base address in front. The empty
            // catch keeps a failed request from interrupting the bind.
            Picasso.with(context).load(mDataset.get(position).getImage()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.activity_img);
        } catch (Exception e){}
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // equals is case-sensitive, so only the exact string "category" takes this branch.
                // Every other value, such as "subcategory", goes to the product screen.
                if(mDataset.get(position).getType().equals("category"))
                {
                    Log.d("Storesubcat","on click");
                    Intent i = new Intent(context, StoreSubcategoryActivity.class);
                    i.putExtra("id", mDataset.get(position).getId());
                    i.putExtra("catName",mDataset.get(position).getTitle());
                    context.startActivity(i);

                }
                else
                {
                    Log.d("Storeproducts","on click");
                Intent i = new Intent(context, SupplementsActivity.class);
                // catId is sent empty, and the item's own id goes as subcatId with type
                // "subcategory". StoreSubcategoriesAdapter opens the same screen with a real catId
                // and type "category".
                i.putExtra("catId", "");
                    i.putExtra("subcatId",mDataset.get(position).getId());
                    i.putExtra("type","subcategory");
                    i.putExtra("subcatTitle",mDataset.get(position).getTitle());
                context.startActivity(i);
                }
            }
        });
    }




    @Override
    public int getItemCount() {

        return mDataset.size();
    }
}
