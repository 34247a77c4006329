/*
 * Walks the store screens under Robolectric against BackendTest's server: home store list,
 * subcategories, product list, details, and then the cart and wish list the app keeps in shared
 * preferences. Screens are never launched by the app here. A tap is followed by started, which
 * returns the intent the tap produced, and open checks that intent's target and builds that screen
 * itself. relayout runs posted layout work so that row, which only sees attached children, can
 * find the rows. Results are read back through stored, which parses a preferences key as a JSON
 * list of ProductModel.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.model.ProductModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class StoreTest extends BackendTest {

    /**
     * The file is named by the preference_file_key string resource and opened in private mode
     * through the application context; the tests here only read it.
     */
    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    static ArrayList<ProductModel> stored(String key) {
        // A missing key passes null to Gson, which returns null for it. That case becomes an empty
        // list, so a cart never saved reads as size 0.
        ArrayList<ProductModel> list = new Gson().fromJson(prefs().getString(key, null),
                new TypeToken<ArrayList<ProductModel>>() {}.getType());
        return list == null ? new ArrayList<ProductModel>() : list;
    }

    /** Lets posted layout passes (rebinds after notifyDataSetChanged) run. */
    static void relayout() {
        // Advances the paused main looper by 100 ms of virtual time, running every task due in
        // that span; anything posted for later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of the list whose texts include the text. */
    static View row(RecyclerView list, String text) {
        // Only currently attached children are searched, i.e. rows that have been laid out, so a
        // row scrolled away is not found until the list is scrolled and relaid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The message lists the texts that were visible, to show what the list held instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The text view showing exactly the text. */
    static TextView textView(View view, String text) {
        // Depth-first search: a view matches only when its whole text equals the target. Otherwise
        // each child is tried in turn, a miss surfacing as a swallowed AssertionError, and the
        // first hit wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                try {
                    return textView(((ViewGroup) view).getChildAt(i), text);
                } catch (AssertionError ignored) {
                }
            }
        }
        throw new AssertionError("no text " + text);
    }

    /** The next screen started, past the location-permission request that Home makes. */
    static Intent started(Activity activity) {
        // Intents with no component are skipped; the loop stops at the first explicit intent, or
        // at null when none is left.
        Intent intent = nextStarted(activity);
        while (intent != null && intent.getComponent() == null) intent = nextStarted(activity);
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the tap opened a different screen than the one the test means to drive.
        // A null intent from started throws a NullPointerException here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the create, start, resume and visible steps with this intent, as if the
        // screen had been launched by it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Home's store list: waits for the categories and taps the one with the (upper-cased) title. */
    static Intent tapStoreCategory(MainActivity main, String title) {
        RecyclerView store = main.findViewById(R.id.rv_store);
        waitFor(() -> store.getAdapter().getItemCount() > 0);
        // Scrolls one position at a time, relaying out after each, until the title is among the
        // attached rows or every position has been tried. With five categories and the target
        // last, positions 0 to 4 are scrolled in turn.
        for (int i = 0; !texts(store).contains(title) && i < store.getAdapter().getItemCount(); i++) {
            store.scrollToPosition(i);
            relayout();
        }
        // Throws through row if the title never showed up during the scrolling above.
        row(store, title).performClick();
        return started(main);
    }

    /** Opens a product list and waits for the server's products. */
    static SupplementsActivity products(Intent intent) {
        SupplementsActivity products = open(SupplementsActivity.class, intent);
        // Waits for INVISIBLE specifically, which also happens when no products come back;
        // relayout then lets the rows bind.
        waitFor(() -> products.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        relayout();
        return products;
    }

    /** Picks a size (unless null) and a colour on the details screen and taps "add to cart". */
    static void addToCart(SupplementDetailsActivity details, String size, String colour) {
        // Sizes are matched by exact text anywhere under rv_sizes, colours by row. A null size
        // leaves the screen's own size selection untouched.
        if (size != null) textView(details.findViewById(R.id.rv_sizes), size).performClick();
        row((RecyclerView) details.findViewById(R.id.rv_colors), colour).performClick();
        // Lets the rebinds posted by the picks run before add_to_cart is tapped.
        relayout();
        details.findViewById(R.id.add_to_cart).performClick();
    }

    // ------------------------------------------------------------------ job 22

    @Test
    public void storeCategoryLeadsThroughSubcategoriesAndProductsToDetailsAndCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toSubcategories = tapStoreCategory(main, "SUPPLEMENTS");
        // The tapped category's id travels as the "id" string extra; SUPPLEMENTS must carry "1".
        assertEquals("1", toSubcategories.getStringExtra("id"));

        StoreSubcategoryActivity subcategories = open(StoreSubcategoryActivity.class, toSubcategories);
        RecyclerView subList = subcategories.findViewById(R.id.recycler_view);
        // The condition here is an adapter being set at all, not a non-zero item count as on the
        // home lists.
        waitFor(() -> subList.getAdapter() != null);
        relayout();
        assertEquals(Arrays.asList("Proteins", "Amino Acids", "Vitamins"), texts(subList));
        row(subList, "Proteins").performClick();

        SupplementsActivity products = products(started(subcategories));
        assertEquals("Proteins", ((TextView) products.findViewById(R.id.title_action_bar)).getText().toString());
        assertEquals("2 Items", ((TextView) products.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView list = products.findViewById(R.id.rv_supplements);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The list starts as a grid; tapping iv_display must swap in a layout manager that is not
        // a GridLayoutManager, checked after a relayout.
        products.findViewById(R.id.iv_display).performClick();
        relayout();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(texts(list).contains("Iso Whey Zero"));
        row(list, "Gold Whey Protein").performClick();

        SupplementDetailsActivity details = open(SupplementDetailsActivity.class, started(products));
        relayout();
        assertEquals("810 EGP", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        SliderLayout slider = details.findViewById(R.id.slider);
        assertEquals("http://media.example/store/prod_red.png", slider.getCurrentSlider().getUrl());
        // Moves to the next image without animation, so the second URL can be read at once.
        slider.moveNextPosition(false);
        assertEquals("http://media.example/store/prod_black.png", slider.getCurrentSlider().getUrl());
        assertEquals(Arrays.asList("1KG", "2KG", "5KG"), texts(details.findViewById(R.id.rv_sizes)));
        assertEquals(Arrays.asList("Red", "Black"), texts(details.findViewById(R.id.rv_colors)));

        // Picks 2KG rather than the first listed size 1KG, so the stored selection shows the size
        // tap took effect.
        addToCart(details, "2KG", "Black");
        ArrayList<ProductModel> cart = stored("cart");
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getId());
        assertEquals("2KG", cart.get(0).getSelected_size());
        assertEquals("Black", cart.get(0).getSelected_color());
    }

    @Test
    public void storeCategoryKindsAndTheCartsDuplicateCheck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // GIFT CARDS opens the subcategory screen but with nothing in it; with no rows to wait
        // for, the progress bar is the wait condition.
        StoreSubcategoryActivity none = open(StoreSubcategoryActivity.class, tapStoreCategory(main, "GIFT CARDS"));
        waitFor(() -> none.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        assertEquals("Sorry there is no Subcategories here", ShadowToast.getTextOfLatestToast());
        // EQUIPMENT goes straight to a product list, which must end up with zero items and a
        // toast.
        SupplementsActivity empty = products(tapStoreCategory(main, "EQUIPMENT"));
        assertEquals("Sorry there is no Products here", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_supplements)).getAdapter().getItemCount());

        // a category of type "subcategory" goes straight to its products
        SupplementsActivity products = products(tapStoreCategory(main, "ACCESSORIES"));
        RecyclerView list = products.findViewById(R.id.rv_supplements);
        assertTrue(texts(list).containsAll(Arrays.asList("Shaker Bottle", "Gym Gloves")));
        row(list, "Gym Gloves").performClick();

        SupplementDetailsActivity details = open(SupplementDetailsActivity.class, started(products));
        relayout();
        // M/Black and then L/Black give two cart entries because the size differs. Adding M/Black
        // again is refused with a toast and the stored count stays at 2.
        addToCart(details, "M", "Black");
        addToCart(details, "L", "Black");
        assertEquals(2, stored("cart").size());
        addToCart(details, "M", "Black");
        assertEquals("The product is already addded to the cart", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored("cart").size());
    }

    @Test
    public void eachDetailsScreenStartsAtItsFirstSizeAndColour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SupplementsActivity products = products(tapStoreCategory(main, "ACCESSORIES"));
        RecyclerView list = products.findViewById(R.id.rv_supplements);
        // Each entry is product, size and colour. A null colour means add_to_cart is tapped with
        // no picks at all. The third entry reopens Gym Gloves after it was added with L, checking
        // that the new screen starts over at S/Black rather than carrying L over.
        String[][] picks = {{"Gym Gloves", "L", "Black"}, {"Shaker Bottle", null, "Red"}, {"Gym Gloves", null, null}};
        for (String[] pick : picks) {
            row(list, pick[0]).performClick();
            SupplementDetailsActivity details = open(SupplementDetailsActivity.class, started(products));
            relayout();
            if (pick[2] != null) addToCart(details, pick[1], pick[2]);
            else details.findViewById(R.id.add_to_cart).performClick();
        }
        ArrayList<ProductModel> cart = stored("cart");
        // Three adds, so index 2 holds the third, which had no picks and must show the first size
        // and colour.
        assertEquals(3, cart.size());
        assertEquals("S", cart.get(2).getSelected_size());
        assertEquals("Black", cart.get(2).getSelected_color());
    }

    // ------------------------------------------------------------------ job 23

    @Test
    public void wishListFromMoreTabShowsHeartedProductsAndDropsUnhearted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        relayout();
        row((RecyclerView) main.findViewById(R.id.more_recycler_view), "Wish List").performClick();
        Intent toWishList = started(main);
        // The wish-list screen is the product-list activity, flagged by a boolean extra keyed by
        // the wish_list string.
        assertTrue(toWishList.getBooleanExtra(main.getString(R.string.wish_list), false));
        // Opened before anything is hearted, so the screen has nothing to show and toasts instead.
        open(SupplementsActivity.class, toWishList);
        assertEquals("No items had been added to the wishlist yet", ShadowToast.getTextOfLatestToast());

        // heart one product in the list and another on its details screen
        SupplementsActivity products = products(tapStoreCategory(main, "ACCESSORIES"));
        RecyclerView list = products.findViewById(R.id.rv_supplements);
        // One product is hearted from its row in the list, the other from its details screen
        // below, so both paths get checked.
        row(list, "Shaker Bottle").findViewById(R.id.iv_wishlist).performClick();
        row(list, "Gym Gloves").performClick();
        open(SupplementDetailsActivity.class, started(products)).findViewById(R.id.iv_wishlist).performClick();

        // A fresh activity from the same intent reads the current state, so both hearts must now
        // be listed.
        SupplementsActivity wishList = open(SupplementsActivity.class, toWishList);
        relayout();
        assertEquals("2 Items", ((TextView) wishList.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView wished = wishList.findViewById(R.id.rv_supplements);
        assertTrue(texts(wished).containsAll(Arrays.asList("Shaker Bottle", "Gym Gloves")));
        row(wished, "Shaker Bottle").findViewById(R.id.iv_wishlist).performClick();

        // Reopened once more after the un-heart, which must leave only Gym Gloves.
        SupplementsActivity after = open(SupplementsActivity.class, toWishList);
        relayout();
        assertEquals("1 Items", ((TextView) after.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(texts(after.findViewById(R.id.rv_supplements)).contains("Gym Gloves"));
        assertFalse(texts(after.findViewById(R.id.rv_supplements)).contains("Shaker Bottle"));
    }
}
