/*
 * Lists the subcategories of a store category, each with a title and a logo. Tapping a row opens
 * SupplementsActivity for it. The click passes both the parent category id and the subcategory's
 * own id, with type "category".
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.SupplementsActivity;
import com.belvinor.forma.model.StoreSubcategoryModel;
import com.belvinor.forma.transform.CustomImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreSubcategoriesAdapter extends RecyclerView.Adapter<StoreSubcategoriesAdapter.ViewHolder> {
    private ArrayList<StoreSubcategoryModel> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomImgView activity_img;
        public TextView mTextView;
        public ImageView iv_logo;
        public View root;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv_title);
            iv_logo = v.findViewById(R.id.iv_logo);
            root = v;
        }
    }

    public StoreSubcategoriesAdapter(Context context, ArrayList<StoreSubcategoryModel> myDataset) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public StoreSubcategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_subcategory_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextView.setText(mDataset.get(position).getTitle());
        try {
            // The logo URL from getLogo is loaded as it is. The temp drawable covers loading and
            // failure, and the empty catch skips the image if building the request throws.
            Picasso.with(context).load(mDataset.get(position).getLogo()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.iv_logo);
        } catch (Exception e){}
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Storesubcat","on click");
                Intent i=new Intent(context, SupplementsActivity.class);
                // Both ids come from the tapped model, so the product screen receives the category
                // and subcategory pair together with the subcategory title.
                i.putExtra("catId", mDataset.get(position).getCategoryId());
                i.putExtra("subcatId",mDataset.get(position).getId());
                // This type string differs from the one StoreCategoriesAdapter sends when it opens
                // this screen directly; that path sends "subcategory" with an empty catId.
                i.putExtra("type","category");
                i.putExtra("subcatTitle",mDataset.get(position).getTitle());
                context.startActivity(i);
            }
        });
    }




    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
