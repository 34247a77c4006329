/*
 * Binds a list of ProductModel items into RecyclerView rows and wires each row's buttons. Rows use
 * either a linear or a grid layout, chosen by setType. Each bind reloads the stored wishlist and
 * cart JSON from the app's SharedPreferences through Gson, so the heart icon follows the persisted
 * list rather than in-memory state. Tapping the heart first calls isIncludedInWishlist, which
 * reloads the wishlist, then EditWishlist, which writes the whole list back. Tapping the row opens
 * SupplementDetailsActivity with the product and category, and the cart button opens MainActivity.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.MainActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.SupplementDetailsActivity;
import com.belvinor.forma.model.ProductModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;


public class SupplementsAdapter
        extends RecyclerView.Adapter<SupplementsAdapter.ViewHolder> {
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView priceTextView;
        public TextView reviews_count;
        public TextView discount;
        public TextView oldPrice;
        public TextView in_stock;

        public Button btn_add_tocart;
        public ImageView activity_img;
        public RatingBar ratingBar;
        public ImageView iv_wishlist;
        public View root;


        /**
         * Both the linear and the grid row layouts are wrapped by this holder, so each must supply
         * the ids that onBindViewHolder later uses; findViewById leaves a field null when its id
         * is absent.
         */
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.title);
            reviews_count = v.findViewById(R.id.reviews_count);
            discount = v.findViewById(R.id.discount_tv);
            oldPrice = v.findViewById(R.id.tv_old_price);
            in_stock = v.findViewById(R.id.tv_in_stock);
            btn_add_tocart = v.findViewById(R.id.btn_add_cart);
            priceTextView = v.findViewById(R.id.tv_price);
            activity_img = v.findViewById(R.id.suplement_img);
            ratingBar = v.findViewById(R.id.ratingBar);
            iv_wishlist = v.findViewById(R.id.iv_wishlist);
            root = v;
        }
    }

    private ArrayList<ProductModel> mDataset;
    /**
     * Layout mode, LINEAR (1) or GRID (2); it is also returned as the view type, so RecyclerView
     * keeps holders of the two layouts apart.
     */
    private int type;
    private static final int LINEAR = 1;
    private static final int GRID = 2;
    private static final int ADD_TO_WISHLIST = 1;
    private static final int REMOVE_FROM_WISHLIST = 0;

    private String cat;
    private Context context;
    /**
     * sharedPref and gson are assigned only in onBindViewHolder, and the wishlist methods below
     * depend on them, so those methods work only after at least one row has been bound.
     */
    private SharedPreferences sharedPref;
    /**
     * wishlist is a working copy that getWishList reloads from preferences; products holds the
     * stored cart list read on each bind.
     */
    private ArrayList<ProductModel> wishlist;
    private ArrayList<ProductModel> products;
    private Gson gson;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SupplementsAdapter(Context context, ArrayList<ProductModel> myDataset, String cat) {
        mDataset = myDataset;
        this.cat = cat;
        this.context = context;
        // Rows use the grid layout until setType(LINEAR) is called.
        type = GRID;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        // Any type other than LINEAR, including the default GRID, inflates the grid layout.
        if (type == LINEAR)
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.linear_supplement_item, parent, false);
        else
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_supplement_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), context.MODE_PRIVATE);
        gson = new Gson();
        // Loading saved cart
        String jsonCart = sharedPref.getString("cart", null);
        Type typeCart = new TypeToken<ArrayList<ProductModel>>() {
        }.getType();
        // Gson returns null when no cart string is stored, and the next check turns that into an
        // empty list.
        products = gson.fromJson(jsonCart, typeCart);
        if (products == null)
            products = new ArrayList<>();


        holder.mTextView.setText(mDataset.get(position).getTitle());
        holder.priceTextView.setText(mDataset.get(position).getAfterPrice() + " EGP");
        // The rating is stored as text; for example "4.5" fills four and a half stars, and a
        // non-numeric string makes parseFloat throw.
        float f_rate = Float.parseFloat(mDataset.get(position).getRating());
        holder.ratingBar.setRating(f_rate);
        holder.reviews_count.setText(mDataset.get(position).getReviews() + " REVIEWS");
        // The icon is chosen from the persisted wishlist, matched by id, on every bind, so a
        // recycled row does not keep the previous product's icon.
        if (isIncludedInWishlist(mDataset.get(position))) {
            holder.iv_wishlist.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
        } else {
            holder.iv_wishlist.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
        }

        // Only the exact string "0%" hides the badge and old price. For example, "15%" with price
        // 200 shows "15% Discount" and a struck-through "200 EGP". Both branches set visibility
        // because recycled rows may arrive in the other state.
        if (mDataset.get(position).getDiscount().equals("0%")) {
            holder.discount.setVisibility(View.GONE);
            holder.oldPrice.setVisibility(View.GONE);
        } else {
            holder.discount.setVisibility(View.VISIBLE);
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.discount.setText(mDataset.get(position).getDiscount() + " Discount");
            holder.oldPrice.setText(mDataset.get(position).getPrice() + " EGP");
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Membership is rechecked at click time against the stored list, and the icon is flipped
        // to match the new state without rebinding the row.
        holder.iv_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIncludedInWishlist(mDataset.get(position))) {
                    EditWishlist(REMOVE_FROM_WISHLIST, mDataset.get(position));
                    holder.iv_wishlist.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
                } else {
                    EditWishlist(ADD_TO_WISHLIST, mDataset.get(position));
                    holder.iv_wishlist.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
                }
            }
        });
        holder.btn_add_tocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("cart", true);
                context.startActivity(intent);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SupplementDetailsActivity.class);
                // The product sent is whatever sits at the position captured when this row was
                // bound.
                intent.putExtra("item", mDataset.get(position));
                intent.putExtra("cat", cat);
                context.startActivity(intent);
            }
        });
        // The image URL is the first gallery entry, and placeholder and error both show temp. Any
        // exception while building the request, such as one from an empty gallery, is caught so
        // binding still completes.
        try {
            Picasso.with(context)
                    .load(mDataset.get(position).getGallery().get(0).getImg())
                    .placeholder(R.drawable.temp)
                    .error(R.drawable.temp)
                    .into(holder.activity_img);
        } catch (Exception e) {
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the mode as the view type means holders of the linear and grid layouts are
        // recycled separately.
        return this.type;
    }

    /**
     * The new value is read by onCreateViewHolder and getItemViewType; any value other than LINEAR
     * gives grid rows.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces the in-memory wishlist with the JSON stored under the wish_list key, or with an
     * empty list when nothing is stored.
     */
    public void getWishList() {
        // Loading saved wishlist
        String jsonFavorites = sharedPref.getString(context.getString(R.string.wish_list), null);
        Type type = new TypeToken<ArrayList<ProductModel>>() {
        }.getType();
        wishlist = gson.fromJson(jsonFavorites, type);
        if (wishlist == null)
            wishlist = new ArrayList<>();
    }

    /**
     * ADD_TO_WISHLIST appends; any other action value removes. In both cases the whole list is
     * serialized and saved with commit, which writes synchronously, before a toast is shown. The
     * caller must refresh wishlist first, as the click listener does through isIncludedInWishlist.
     */
    public void EditWishlist(int action, ProductModel p) {
        if (action == ADD_TO_WISHLIST) {
            wishlist.add(p);
            // Saving wishlist
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            String json = gson.toJson(wishlist);
            prefsEditor.putString(context.getString(R.string.wish_list), json);
            prefsEditor.commit();
            Toast.makeText(context, "The product is  addded to the wish list", Toast.LENGTH_LONG).show();
        } else {
            wishlist.remove(p);
            // Saving wishlist
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            String json = gson.toJson(wishlist);
            prefsEditor.putString(context.getString(R.string.wish_list), json);
            prefsEditor.commit();
            Toast.makeText(context, "The product is removed from the wish list", Toast.LENGTH_LONG).show();

        }
    }

    public boolean isIncludedInWishlist(ProductModel p) {
        getWishList();
        for (ProductModel product : wishlist) {
            // Matching is by id, so a freshly deserialized copy of a product with the same id
            // counts as included.
            if (p.getId().equals(product.getId()))
                return true;
        }
        return false;
    }
}
