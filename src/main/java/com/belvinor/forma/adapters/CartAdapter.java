package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvinor.forma.CompleteOrderActivity;
import com.belvinor.forma.ContinueToOrderActivity;
import com.belvinor.forma.LoginActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.SupplementDetailsActivity;
import com.belvinor.forma.fragments.CartFragment;
import com.belvinor.forma.model.Image;
import com.belvinor.forma.model.ProductModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows cart products followed by one extra totals row when the list is not empty. When isCart is
 * false, this is the order-confirmation mode, and the context must be a CompleteOrderActivity.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ProductModel> mDataset;
    private Context context;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private ArrayAdapter adapter;
    private Gson g;
    /**
     * Sum of price × quantity over every product, counted again each time the totals row is bound.
     */
    private float total_price=0;
    private boolean isCart;
    private CartFragment fragment;
    private float fees;


    public CartAdapter(Context context,  ArrayList<ProductModel> myDataset,boolean isCart,float fees) {
        mDataset = myDataset;
        this.context = context;
        g = new Gson();
        this.isCart=isCart;
        this.fees=fees;
        sharedPref=this.context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Use this constructor when isCart is true. getItemCount shows fragment.tv_no_products for an
     * empty cart, and the Context constructor leaves fragment null.
     */
    public CartAdapter(CartFragment fragment,  ArrayList<ProductModel> myDataset,boolean isCart,float fees) {
        mDataset = myDataset;
        this.context = fragment.getActivity();
        g = new Gson();
        this.fragment=fragment;
        this.isCart=isCart;
        this.fees=fees;
        sharedPref=this.context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last product is the totals row (type 2). Every other position
        // is a product row (type 1).
        if (position == mDataset.size()) {
            return 2;
        }
        return 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        if (viewType == 1) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cart_item, parent, false);

            return new ItemViewHolder(v);

        } else {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cart_total, parent, false);
            return new TotalViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 2) {
            final TotalViewHolder t_holder = (TotalViewHolder) holder;

            // Price is parsed as a float and quantity as an int; non-numeric text throws
            // NumberFormatException. For example, 50 × 2 plus 30 × 1 gives "130.0 L.E".
            total_price=0;
            for (ProductModel p : mDataset)
                total_price+=Float.parseFloat(p.getPrice())*Integer.parseInt(p.getUser_quantity());
            t_holder.subTotal.setText(total_price+" L.E");
            if(isCart) {
                t_holder.total.setVisibility(View.INVISIBLE);
                t_holder.total_title.setVisibility(View.GONE);
                t_holder.fees.setVisibility(View.GONE);
                t_holder.fees_title.setVisibility(View.GONE);
                t_holder.continue_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context,ContinueToOrderActivity.class));

                    }
                });
            }else{

                // In order mode the context is cast to CompleteOrderActivity. Any other context
                // throws ClassCastException here.
                final CompleteOrderActivity activity= (CompleteOrderActivity) context;

                t_holder.total.setVisibility(View.VISIBLE);
                t_holder.total_title.setVisibility(View.VISIBLE);
                t_holder.fees.setVisibility(View.VISIBLE);
                t_holder.fees_title.setVisibility(View.VISIBLE);
                // Grand total = subtotal + fees, for example 130 + 20 = 150.0. It is stored on the
                // activity for the order.
                activity.total=total_price+fees;
                t_holder.total.setText(activity.total+" L.E");
                t_holder.fees.setText(fees+" L.E");
                t_holder.continue_btn.setText("Order");
                t_holder.continue_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing "login_id" preference means the user is not logged in.
                        // LoginActivity is opened with "back" set to true.
                        if(sharedPref.getString("login_id",null)==null) {
                            Toast.makeText(context, "Please , Login", Toast.LENGTH_LONG).show();
                            Intent in=new Intent(context, LoginActivity.class);
                            in.putExtra("back", true);
                            context.startActivity(in);
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(Html.fromHtml("<font color='#0000'>Are you sure , you want to order?</font>"))
                                    .setTitle(Html.fromHtml("<font color='#0000'>Order</font>"))
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // order() is started first, then the stored cart is
                                            // cleared by writing null under "cart". commit()
                                            // writes synchronously.
                                            activity.progressBar.setVisibility(View.VISIBLE);
                                            activity.order();
                                            editor=sharedPref.edit();
                                            editor.putString("cart",null);
                                            editor.commit();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            }

        } else {
            final ItemViewHolder holder1 = (ItemViewHolder) holder;

            final ArrayList<String> quantities=new ArrayList<>();
            // Quantity choices are the strings "1" to "10". A stored user_quantity outside them
            // makes getPosition return -1.
            for (int i=0;i<10;i++)
                quantities.add(String.valueOf(i+1));

            adapter=new ArrayAdapter(context,R.layout.quantity_spinner_item,quantities);

            holder1.titleTextView.setText(mDataset.get(position).getTitle());
            holder1.priceTextView.setText(mDataset.get(position).getPrice()+" L.E");

            holder1.quantity.setAdapter(adapter);
            if(!isCart)
                holder1.quantity.setEnabled(false);
            // The stored quantity is selected before this bind's listener is attached below.
            holder1.quantity.setSelection(adapter.getPosition(mDataset.get(position).getUser_quantity()));

            // Recycled rows may come with a hidden colour or size, so both are set on every bind.
            holder1.tv_color.setVisibility(View.VISIBLE);
            holder1.tv_size.setVisibility(View.VISIBLE);
            if(mDataset.get(position).getSelected_color()!=null)
            holder1.tv_color.setText("Color : "+mDataset.get(position).getSelected_color());
            else
                holder1.tv_color.setVisibility(View.GONE);
            if(mDataset.get(position).getSelected_size()!=null)
            holder1.tv_size.setText("Size : "+mDataset.get(position).getSelected_size());
            else
                holder1.tv_size.setVisibility(View.GONE);

            holder1.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Loads the gallery image whose color matches the selected color. If several match,
            // the last load wins; if none match, no image is loaded. Each getColor() must be
            // non-null.
            for(Image img:mDataset.get(position).getGallery()){
                if(img.getColor().equals(mDataset.get(position).getSelected_color()))
                try {
                    Picasso.with(context).load(img.getImg()).placeholder(R.drawable.temp)
                            .error(R.drawable.temp).into(holder1.product);
                } catch (Exception e) {
                }
            }


            holder1.quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Reacts only to a real change. When a rebind selects the already stored
                    // quantity, nothing happens, which stops a rebind loop.
                    if(!quantities.get(pos).equals(mDataset.get(position).getUser_quantity())) {
                        total_price=total_price-
                                Float.parseFloat(mDataset.get(position).getPrice())*Integer.parseInt(mDataset.get(position).getUser_quantity());
                        mDataset.get(position).setUser_quantity(holder1.quantity.getSelectedItem().toString());
                        editor = sharedPref.edit();
                        editor.putString("cart", g.toJson(mDataset));
                        editor.commit();
                        // The full rebind below recomputes the total in the totals row.
                        total_price=0;
                        notifyDataSetChanged();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            // Replaces the empty click listener set above.
            holder1.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context,SupplementDetailsActivity.class);
                    i.putExtra("item", mDataset.get(position));
                    context.startActivity(i);
                }
            });

            holder1.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by position (equals matches ids only, so two sizes of one product
                    // would match), then saves the shortened list as JSON under "cart" and
                    // rebinds with the total reset.
                    mDataset.remove(position);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("cart", g.toJson(mDataset));
                    editor.commit();
                    total_price=0;
                    notifyDataSetChanged();
                }
            });

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The extra totals row exists only when there are products. An empty cart in cart mode
        // shows the fragment's "no products" view instead.
        if(mDataset.size()>0)
            return mDataset.size()+1;
        else {
            if(isCart)
                fragment.tv_no_products.setVisibility(View.VISIBLE);
        return mDataset.size();
        }
    }

    public static class TotalViewHolder extends RecyclerView.ViewHolder {
        public TextView subTotal;
        public TextView total;
        public TextView total_title;
        public TextView fees;
        public TextView fees_title;
        public View root;
        public Button continue_btn;

        public TotalViewHolder(View v) {
            super(v);
            // The subtotal is written into the view with id discount_tv.
            subTotal = v.findViewById(R.id.discount_tv);
            total= v.findViewById(R.id.total);
            total_title=v.findViewById(R.id.total_title);
            fees=v.findViewById(R.id.delv_fees);
            fees_title=v.findViewById(R.id.delv_fees_title);
            continue_btn= v.findViewById(R.id.order);
            root = v;

        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView priceTextView;
        public ImageView product;
        public Spinner quantity;
        public Button remove;
        public View root;
        public TextView tv_size;
        public TextView tv_color;

        public ItemViewHolder(View v) {
            super(v);
            titleTextView = v.findViewById(R.id.title);
            priceTextView = v.findViewById(R.id.discount_tv);
            product = v.findViewById(R.id.suplement_img);
            quantity= v.findViewById(R.id.quantity);
            remove=v.findViewById(R.id.btn_remove);
            tv_size=v.findViewById(R.id.size);
            tv_color=v.findViewById(R.id.color);
            root = v;

        }
    }
}
