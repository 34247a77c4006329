/*
 * Shows one product passed as a serializable Intent extra and lets the user add it to a cart or
 * toggle it in a wish list. Both lists are stored as JSON in one private SharedPreferences file.
 * onCreate creates sharedPref and g before getWishList and getCart read those lists, and both
 * reads happen before the product is shown, because the heart icon and the cart check depend on
 * them. Text views get the title, prices, rating and description; the gallery images feed both a
 * horizontal colour list and an image slider. selectedcolor and selected_size are public and not
 * assigned in this class; the cart button copies whatever they hold onto the product.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.adapters.SupplementColorAdapter;
import com.belvinor.forma.adapters.SupplementSizeAdapter;
import com.belvinor.forma.model.Image;
import com.belvinor.forma.model.ProductModel;

import java.util.ArrayList;

public class SupplementDetailsActivity extends AppCompatActivity {

    /**
     * Edit codes for EditWishlist: any value other than ADD_TO_WISHLIST takes the removal branch.
     */
    private static final int REMOVE_FROM_WISHLIST = 0;
    private static final int ADD_TO_WISHLIST = 1;

    private RatingBar ratingBar;
    private ImageView product_iv;
    private TextView action_bar_title, tv_title, tv_size, tv_desc, tv_price, tv_reviews, tv_discount, tv_old_price;
    private ImageButton back;

    private Spinner sp_sizes, sp_color;
    private String[] sizes;
    private ArrayAdapter<String> size_adapter;

    private RecyclerView rv_sizes, rv_colors;

    private SupplementColorAdapter colorAdapter;

    private SupplementSizeAdapter sizeAdapter;

    private ImageView iv_wishlist;

    private SliderLayout mDemoSlider;
    private ProductModel product;
    private Gson g;
    private SharedPreferences sharedPref;
    /**
     * Reloaded from preferences by every isIncludedInWishlist call, so it reflects the last
     * committed state.
     */
    private ArrayList<ProductModel> wishlist;
    public String selectedcolor, selected_size;
    private Button btn_add_to_cart;
    /**
     * Cart contents loaded once by getCart, added to by the cart button and written back as a
     * whole under the "cart" key.
     */
    private ArrayList<ProductModel> products;
    /**
     * Reset at the start of each cart click so that an earlier match does not block a later add.
     */
    boolean isFound=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_details);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        tv_title = findViewById(R.id.title);
        tv_size = findViewById(R.id.tv_size);
        tv_desc = findViewById(R.id.info);
        tv_price = findViewById(R.id.tv_price);

        product_iv = findViewById(R.id.suplement_img);


        mDemoSlider = findViewById(R.id.slider);
        PagerIndicator indicator = findViewById(R.id.custom_indicator);



        rv_sizes = findViewById(R.id.rv_sizes);
        rv_colors = findViewById(R.id.rv_colors);

        ratingBar = findViewById(R.id.ratingBar);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_reviews = findViewById(R.id.count_reviews);
        tv_discount = findViewById(R.id.discount_tv);

        btn_add_to_cart = findViewById(R.id.add_to_cart);

    iv_wishlist = findViewById(R.id.iv_wishlist);




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both lists live in the file named by preference_file_key; MODE_PRIVATE limits it to this
        // app.
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        g = new Gson();

        // These reads need sharedPref and g, which must therefore be set first.
        getWishList();
        getCart();


        // The "item" extra must be present, because every following line dereferences product.
        product = (ProductModel) getIntent().getSerializableExtra("item");
        action_bar_title.setText("Product details");


        tv_title.setText(product.getTitle());
        tv_price.setText(product.getAfterPrice() + " EGP");

        tv_reviews.setText(product.getReviews());
        // The rating is text parsed as a float; a value that is not numeric makes parseFloat throw
        // NumberFormatException.
        ratingBar.setRating(Float.parseFloat(product.getRating()));
        // The plain price set here is overwritten with an " EGP" suffix in the discount branch, or
        // hidden when there is no discount.
        tv_old_price.setText(product.getPrice());


        // featured_heart_ic marks a product that is in the wish list and fav_selected_ic one that
        // is not; the click handler keeps the same mapping.
        if (isIncludedInWishlist(product)) {
            iv_wishlist.setImageDrawable(getDrawable(R.drawable.featured_heart_ic));
        } else {
            iv_wishlist.setImageDrawable(getDrawable(R.drawable.fav_selected_ic));
        }

        // Exact string match: "15%" shows "15% Discount" with a struck-through old price, and only
        // "0%" hides both views.
        if (product.getDiscount().equals("0%")) {
            tv_discount.setVisibility(View.GONE);
            tv_old_price.setVisibility(View.GONE);

        } else {
            tv_discount.setText(product.getDiscount() + " Discount");
            tv_old_price.setText(product.getPrice() + " EGP");
            // OR keeps the existing paint flags and adds strike-through.
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        tv_desc.setText(product.getDescription());
        colorAdapter = new SupplementColorAdapter(product.getGallery(), this);
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_colors.setLayoutManager(llm2);
        rv_colors.setAdapter(colorAdapter);


        if (product.getSize() == null || product.getSize().isEmpty()) {
            tv_size.setVisibility(View.GONE);
            rv_sizes.setVisibility(View.GONE);

        } else {
            tv_size.setVisibility(View.VISIBLE);
            rv_sizes.setVisibility(View.VISIBLE);
            // Sizes are slash-separated, for example "S/M/L" gives three entries.
            sizes = product.getSize().split("/");
            sizeAdapter = new SupplementSizeAdapter(sizes, this);
            LinearLayoutManager llm3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv_sizes.setAdapter(sizeAdapter);
            rv_sizes.setLayoutManager(llm3);

        }



        iv_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked by id against a freshly reloaded list.
                if (isIncludedInWishlist(product)) {
                    EditWishlist(REMOVE_FROM_WISHLIST, product);
                    iv_wishlist.setImageDrawable(getDrawable(R.drawable.fav_selected_ic));
                } else {
                    EditWishlist(ADD_TO_WISHLIST, product);
                    iv_wishlist.setImageDrawable(getDrawable(R.drawable.featured_heart_ic));
                }
            }
        });



        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are stored on product before the duplicate check and the copy below,
                // and they may still be null if nothing was picked.
                product.setSelected_color(selectedcolor);
                product.setSelected_size(selected_size);
                isFound=false;
                for (ProductModel p : products) {
                    if (p.isEqual(product)) {
                        isFound=true;
                        Toast.makeText(SupplementDetailsActivity.this, "The product is already addded to the cart", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                if (!isFound) {
                    // A separate object filled by copyProduct is added to the cart, not product
                    // itself.
                    ProductModel p = new ProductModel();
                    p.copyProduct(product);
                    products.add(p);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // The whole cart is serialised again; commit writes synchronously, and its
                    // result is ignored.
                    editor.putString("cart", g.toJson(products));
                    editor.commit();
                    Toast.makeText(SupplementDetailsActivity.this, "The product is  addded to the cart", Toast.LENGTH_LONG).show();
                }
            }
        });


        // One slide per gallery image, captioned with the product title; the click listener does
        // nothing.
        for (Image m : product.getGallery()) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView.description(product.getTitle()).image(m.getImg()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                }
            });

            mDemoSlider.addSlider(textSliderView);

        }


        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomIndicator(indicator);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Auto cycling is off, so the user moves between slides by swiping.
        mDemoSlider.stopAutoCycle();
        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * When the key is missing, Gson returns null for the null string, and an empty list takes its
     * place.
     */
    public void getWishList() {
        wishlist = g.fromJson(sharedPref.getString(getString(R.string.wish_list), null), new TypeToken<ArrayList<ProductModel>>() {
        }.getType());
        if (wishlist == null)
            wishlist = new ArrayList<>();
    }

    /**
     * Same pattern as getWishList but under the literal key "cart".
     */
    public void getCart() {
        products = g.fromJson(sharedPref.getString("cart", null), new TypeToken<ArrayList<ProductModel>>() {
        }.getType());
        if (products == null)
            products = new ArrayList<>();
    }

    /**
     * Adding does not check for duplicates, because the click handler only adds after
     * isIncludedInWishlist returns false; both branches rewrite the whole list and commit at once.
     */
    public void EditWishlist(int editType, ProductModel product) {
        if (editType == ADD_TO_WISHLIST) {
            wishlist.add(product);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(getString(R.string.wish_list), g.toJson(wishlist));
            editor.commit();
            Toast.makeText(SupplementDetailsActivity.this, "The product is  addded to the wish list", Toast.LENGTH_LONG).show();

        } else {
            wishlist.remove(product);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(getString(R.string.wish_list), g.toJson(wishlist));
            editor.commit();
            Toast.makeText(SupplementDetailsActivity.this, "The product is removed from the wish list", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Reloads the list before comparing ids with equals; p.getId() must be non-null, or the
     * comparison throws.
     */
    public boolean isIncludedInWishlist(ProductModel p) {
        getWishList();
        for (ProductModel product : wishlist) {
            if (p.getId().equals(product.getId()))
                return true;
        }
        return false;
    }


}
