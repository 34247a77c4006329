/*
 * Builds the fixed five-entry menu for the "more" screen, each entry an icon and a title from
 * resources. The constructor calls insertData to create the list once. A row tap picks its
 * destination activity purely by position, so the order of entries in insertData must match the
 * branch order in onBindViewHolder.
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

import com.belvinor.forma.DietActivity;
import com.belvinor.forma.FavsActivity;
import com.belvinor.forma.FeaturedActivity;
import com.belvinor.forma.NearByActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.SupplementsActivity;
import com.belvinor.forma.model.NavItem;

import java.util.ArrayList;

public class MoreNavAdapter extends RecyclerView.Adapter<MoreNavAdapter.ViewHolder>{
    private ArrayList<NavItem> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title_tv;
        public ImageView logo;
        public View rootView;


        public ViewHolder(View v) {
            super(v);
            title_tv = v.findViewById(R.id.title_tv);
            logo = v.findViewById(R.id.icon);
            rootView = v;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public MoreNavAdapter(Context c) {
        // Must be assigned before insertData runs, because insertData reads its titles through
        // this context.
        context = c;
        insertData();

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MoreNavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_menu_item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.title_tv.setText(mDataset.get(position).getNav_title());
        holder.logo.setImageResource(mDataset.get(position).getNav_logo());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Positions map to destinations in insertData's order: 0 featured, 1 favourites, 2
                // nearby, 3 diet.
                if (position==0){
                    intent = new Intent(context, FeaturedActivity.class);
                }else if (position == 1){
                    intent = new Intent(context, FavsActivity.class);
                }else if (position ==2){
                    intent = new Intent(context, NearByActivity.class);
                }else if (position ==3)
                {
                    intent = new Intent(context, DietActivity.class);
                }else  {
                    // Position 4, and any higher position, opens SupplementsActivity with a
                    // boolean extra set to true, keyed by the wish_list string resource.
                    intent = new Intent(context, SupplementsActivity.class);
                    intent.putExtra(context.getString(R.string.wish_list), true);
                }
                context.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private void insertData(){
        // Creates a fresh list, so the menu always holds exactly the five entries added below.
        mDataset = new ArrayList<NavItem>();

        NavItem featured = new NavItem();
        featured.setNav_logo(R.drawable.feature_ic);
        featured.setNav_title(context.getResources().getString(R.string.featured_nav));
        mDataset.add(featured);

        NavItem favs = new NavItem();
        favs.setNav_logo(R.drawable.fav_ic);
        favs.setNav_title(context.getResources().getString(R.string.fav_nav));
        mDataset.add(favs);

        NavItem nearby = new NavItem();
        nearby.setNav_logo(R.drawable.location_ic);
        nearby.setNav_title(context.getResources().getString(R.string.nearby_nav));
        mDataset.add(nearby);

        NavItem diet = new NavItem();
        diet.setNav_logo(R.drawable.diet_ic);
        diet.setNav_title(context.getResources().getString(R.string.diet_nav));
        mDataset.add(diet);

        // As the fifth entry at index 4, this one falls into the final else branch of the click
        // handler.
        NavItem wish_list = new NavItem();
        wish_list.setNav_logo(R.drawable.featured_heart_ic);
        wish_list.setNav_title(context.getResources().getString(R.string.wish_list_title));
        mDataset.add(wish_list);

    }
}
