/*
 * Exercises the cart, order form, order completion and order history screens, reusing StoreTest
 * helpers to move through the store and read stored JSON. The cart lives in preferences under
 * "cart" as a JSON list of products; tests either seed it directly or build it by adding items
 * from details screens, then open MainActivity with the cart extra. The flow runs from the cart
 * tab to ContinueToOrderActivity (region spinner and contact fields), then CompleteOrderActivity
 * (totals, delivery fee, confirm dialog), then HistoryActivity and HistoryOrderDetailsActivity.
 * Replies are overridden per endpoint to produce error statuses, refusals and empty lists, and
 * answerNormally restores an endpoint.
 */
package com.belvinor.forma;

import static com.belvinor.forma.StoreTest.addToCart;
import static com.belvinor.forma.StoreTest.open;
import static com.belvinor.forma.StoreTest.prefs;
import static com.belvinor.forma.StoreTest.products;
import static com.belvinor.forma.StoreTest.relayout;
import static com.belvinor.forma.StoreTest.row;
import static com.belvinor.forma.StoreTest.started;
import static com.belvinor.forma.StoreTest.stored;
import static com.belvinor.forma.StoreTest.tapStoreCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvinor.forma.model.LocationModel;
import com.belvinor.forma.model.ProductModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderTest extends BackendTest {

    /**
     * Reply body with status "0", used both with code 500 and with code 200 as a refusal.
     */
    private static final String ERROR = "{\"status\":\"0\"}";

    /**
     * One stored cart entry: gloves at 180, size M, colour Black, quantity 1, so a cart with only
     * this entry totals 180.
     */
    private static final String GLOVES_M = "{\"id\":\"8\",\"title\":\"Gym Gloves\",\"price\":\"180\","
            + "\"size\":\"S/M/L\",\"color\":\"Black\",\"gallery\":[{\"img\":\"http://media.example/store/prod_black.png\","
            + "\"color\":\"Black\"}],\"selected_color\":\"Black\",\"selected_size\":\"M\",\"user_quantity\":\"1\"}";

    /**
     * Home -> Accessories: adds each pick (title, size or null, colour) to the cart from its
     * details screen, then takes the list's "add to cart" button to the Cart tab.
     */
    private static MainActivity accessoriesInCart(String[]... picks) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the store category from home and then the product list it starts.
        SupplementsActivity products = products(tapStoreCategory(main, "ACCESSORIES"));
        RecyclerView list = products.findViewById(R.id.rv_supplements);
        for (String[] pick : picks) {
            row(list, pick[0]).performClick();
            // Each row click starts the details screen, which is opened from the captured intent
            // and laid out before its size and colour are picked.
            SupplementDetailsActivity details = open(SupplementDetailsActivity.class, started(products));
            relayout();
            addToCart(details, pick[1], pick[2]);
        }
        // The gloves row's own add-to-cart button is used only to reach the cart tab, whose intent
        // cartTab checks for the cart extra.
        row(list, "Gym Gloves").findViewById(R.id.btn_add_cart).performClick();
        return cartTab(started(products));
    }

    /** The Cart tab with the given cart JSON stored, as opened by "add to cart". */
    private static MainActivity cartTab(String cartJson) {
        // The stored cart is replaced and committed before the tab opens, so the tab reads exactly
        // this JSON.
        prefs().edit().putString("cart", cartJson).commit();
        return cartTab(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cart", true));
    }

    private static MainActivity cartTab(Intent intent) {
        // Fails early if the intent does not ask for the cart tab.
        assertTrue(intent.getBooleanExtra("cart", false));
        MainActivity main = open(MainActivity.class, intent);
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        // The cart list gets an adapter only after its load completes, so rows are laid out only
        // after that.
        waitFor(() -> cart.getAdapter() != null);
        relayout();
        return main;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the order form from the cart's continue button and waits for the regions. */
    private static ContinueToOrderActivity continueToOrder(MainActivity main) {
        main.findViewById(R.id.order).performClick();
        ContinueToOrderActivity form = open(ContinueToOrderActivity.class, started(main));
        // The region spinner has entries only once the delivery regions reply has arrived.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_locations)).getCount() > 0);
        return form;
    }

    // ------------------------------------------------------------------ job 24: cart

    @Test
    public void cartShowsTwoSizesWithTotalFollowsQuantityAndRemovesTheTappedRow() {
        // Two gloves at 180 each, in sizes M and L, quantity 1 each, give a subtotal of 360.
        MainActivity main = accessoriesInCart(new String[] {"Gym Gloves", "M", "Black"},
                new String[] {"Gym Gloves", "L", "Black"});
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        assertTrue(texts(cart).contains("Size : M"));
        assertTrue(texts(cart).contains("Size : L"));
        assertEquals("360.0 L.E", subtotal(cart));

        ((Spinner) row(cart, "Size : M").findViewById(R.id.quantity)).setSelection(2);
        relayout();
        assertEquals("720.0 L.E", subtotal(cart));

        // Removing the L row leaves 540; storage must keep one entry, size M with quantity "3", so
        // both the change and the removal are saved.
        row(cart, "Size : L").findViewById(R.id.btn_remove).performClick();
        relayout();
        assertTrue(texts(cart).contains("Size : M"));
        assertFalse(texts(cart).contains("Size : L"));
        assertEquals("540.0 L.E", subtotal(cart));
        ArrayList<ProductModel> stored = stored("cart");
        assertEquals(1, stored.size());
        assertEquals("M", stored.get(0).getSelected_size());
        assertEquals("3", stored.get(0).getUser_quantity());
    }

    @Test
    public void cartTabOutlastsAnErrorStatus() {
        // Even with the cart check failing, the cart screen's enclosing layout must stay visible.
        server.answer("checkingAddToCart", 500, ERROR);
        prefs().edit().putString("cart", "[" + GLOVES_M + "]").commit();
        MainActivity main = open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cart", true));
        settle();
        // Walks up the parents from the cart list to the ancestor with id layout.
        View layout = main.findViewById(R.id.rv_cart);
        while (layout.getId() != R.id.layout) layout = (View) layout.getParent();
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    /**
     * The last laid-out child of the cart list is the totals row, so this needs every row to be on
     * screen.
     */
    private static String subtotal(RecyclerView cart) {
        return text(cart.getChildAt(cart.getChildCount() - 1), R.id.discount_tv);
    }

    // ------------------------------------------------------------------ jobs 24 and 25: order, history

    @Test
    public void orderFromCartWithRegionFeeIsPlacedAndFoundInHistory() {
        // Signed in as user 1, so the form's name and email come from that profile.
        signIn("1");
        // Gloves at 180 plus a shaker at 120 give 300; the region at spinner position 2 adds a 30
        // fee, for 330.
        MainActivity main = accessoriesInCart(new String[] {"Gym Gloves", "M", "Black"},
                new String[] {"Shaker Bottle", null, "Red"});
        ContinueToOrderActivity form = continueToOrder(main);
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.etUsername).equals("Test User"));
        assertEquals("user@example.com", text(form.getWindow().getDecorView(), R.id.etEmail));
        ((Spinner) form.findViewById(R.id.sp_locations)).setSelection(2);
        type(form, R.id.etAddress, "5 Nile St.");
        form.findViewById(R.id.male_rb).performClick();
        form.findViewById(R.id.cont_btn).performClick();

        CompleteOrderActivity complete = open(CompleteOrderActivity.class, started(form));
        relayout();
        RecyclerView products = complete.findViewById(R.id.rv_products);
        // Scrolls to position 2, the totals row after the two products, so it becomes the last
        // child.
        products.scrollToPosition(2);
        relayout();
        View totals = products.getChildAt(products.getChildCount() - 1);
        assertEquals("300.0 L.E", text(totals, R.id.discount_tv));
        assertEquals("30.0 L.E", text(totals, R.id.delv_fees));
        assertEquals("330.0 L.E", text(totals, R.id.total));
        totals.findViewById(R.id.order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(complete::isFinishing);
        // A successful order removes the cart entry from preferences.
        assertNull(prefs().getString("cart", null));

        MainActivity home = open(MainActivity.class, started(complete));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(4).select();
        home.findViewById(R.id.history).performClick();
        HistoryActivity history = open(HistoryActivity.class, started(home));
        RecyclerView orders = history.findViewById(R.id.rv_orders);
        waitFor(() -> orders.getAdapter().getItemCount() > 0);
        relayout();
        // The newest order is listed first and must carry number 1002 with the 330 total.
        View newest = orders.getChildAt(0);
        assertEquals("Order #1002", text(newest, R.id.tv_title));
        assertEquals("330.0 L.E", text(newest, R.id.tv_total));
        newest.performClick();

        HistoryOrderDetailsActivity order = open(HistoryOrderDetailsActivity.class, started(history));
        RecyclerView lines = order.findViewById(R.id.rv_products);
        waitFor(() -> lines.getAdapter() != null);
        relayout();
        assertEquals("Order #1002", text(order.getWindow().getDecorView(), R.id.tv_order_title));
        assertEquals("330.0 L.E", text(order.getWindow().getDecorView(), R.id.tv_total));
        assertEquals("online", text(order.getWindow().getDecorView(), R.id.tv_method));
        // A line's first texts are title, price, colour and size; the shaker has no size, so only
        // its first three are checked.
        assertEquals(Arrays.asList("Gym Gloves", "180 L.E", "Color : Black", "Size : M"),
                texts(row(lines, "Gym Gloves")).subList(0, 4));
        lines.scrollToPosition(1);
        relayout();
        assertEquals(Arrays.asList("Shaker Bottle", "120 L.E", "Color : Red"),
                texts(row(lines, "Shaker Bottle")).subList(0, 3));
    }

    /** A shaker without size or colour, then ten gloves (180 each): 1920 in all. */
    private static String longCart() {
        // The shaker has an empty gallery and no size or colour keys, unlike each of the ten
        // gloves that follow.
        StringBuilder cart = new StringBuilder("[{\"id\":\"7\",\"title\":\"Shaker Bottle\",\"price\":\"120\","
                + "\"gallery\":[],\"user_quantity\":\"1\"}");
        for (int i = 0; i < 10; i++) cart.append(',').append(GLOVES_M);
        return cart.append(']').toString();
    }

    /** Scrolls the list down, up and down again, so rows are reused; each row of gloves shown must show its size. */
    private static View scrollToEnd(RecyclerView list) {
        // Three passes of forty 100-pixel steps go down, up and down, and after each step every
        // visible gloves row must show its size view; the returned child is the last row once
        // scrolling stops.
        for (int dy : new int[] {100, -100, 100}) {
            for (int i = 0; i < 40; i++) {
                list.scrollBy(0, dy);
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    if (texts(row).contains("Gym Gloves")) assertEquals(View.VISIBLE, row.findViewById(R.id.size).getVisibility());
                }
            }
        }
        relayout();
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static void order(View totals) {
        // Clicks order and confirms in the dialog, as one complete attempt.
        totals.findViewById(R.id.order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void completeOrderTotalsALongListAndKeepsTheCartWhenTheOrderFails() {
        signIn("1");
        prefs().edit().putString("cart", longCart()).commit();
        // The region carries a fee of 30, so 1920 + 30 = 1950.
        LocationModel giza = new Gson().fromJson("{\"id\":\"2\",\"fees\":\"30\"}", LocationModel.class);
        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class,
                new Intent().putExtra("region", giza)).setup().get();
        relayout();
        View totals = scrollToEnd(complete.findViewById(R.id.rv_products));
        assertEquals("1920.0 L.E", text(totals, R.id.discount_tv));
        assertEquals("1950.0 L.E", text(totals, R.id.total));

        for (int code : new int[] {500, 200}) { // an error status, then a refusal
            // The toast is reset so that the wait sees only the toast from this attempt.
            ShadowToast.reset();
            server.answer("addNewOrder", code, ERROR);
            order(totals);
            waitFor(() -> "Sorry , Something went wrong.. try again".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(complete.isFinishing());
            assertEquals(View.GONE, complete.findViewById(R.id.progressBar).getVisibility());
            // After either failure the screen stays open, the progress bar is hidden again, and
            // all 11 cart entries are still stored.
            assertEquals(11, stored("cart").size());
        }
        // With the normal reply restored, the same totals row must finish the screen and show the
        // success toast.
        server.answerNormally("addNewOrder");
        order(totals);
        waitFor(complete::isFinishing);
        assertEquals("Your order is successfully sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyScreensOutlastAnErrorStatusAndRecycledRowsShowTheirSize() {
        signIn("1");
        server.answer("userHistoryTrack", 500, ERROR);
        server.answer("userHistoryData", 500, ERROR);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryOrderDetailsActivity failed = Robolectric.buildActivity(HistoryOrderDetailsActivity.class,
                new Intent().putExtra("orderid", "1")).setup().get();
        settle();
        // After error statuses, the history list has an adapter with no rows, while the details
        // screen gets no adapter at all.
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_orders)).getAdapter().getItemCount());
        assertNull(((RecyclerView) failed.findViewById(R.id.rv_products)).getAdapter());

        // The details reply wraps the long cart, and its last row is the tenth gloves line, so its
        // size text must read M after rows are reused.
        server.answer("userHistoryData", 200, "{\"order_id\":\"9\",\"products\":" + longCart() + "}");
        HistoryOrderDetailsActivity order = Robolectric.buildActivity(HistoryOrderDetailsActivity.class,
                new Intent().putExtra("orderid", "9")).setup().get();
        RecyclerView lines = order.findViewById(R.id.rv_products);
        waitFor(() -> lines.getAdapter() != null);
        relayout();
        assertEquals("Size : M", text(scrollToEnd(lines), R.id.size));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void cartDropsProductsGoneFromTheServerAndShowsNoProductsWhenEmptied() {
        // Product 99 is unknown to the server, so the cart must drop it on load both on screen and
        // in storage, leaving 180.
        MainActivity main = cartTab("[" + GLOVES_M + ",{\"id\":\"99\",\"title\":\"Old Shaker\",\"price\":\"90\","
                + "\"gallery\":[],\"user_quantity\":\"1\"}]");
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        assertFalse(texts(cart).contains("Old Shaker"));
        assertEquals("180.0 L.E", subtotal(cart));
        assertEquals(1, stored("cart").size());

        // Removing the last product must show the no-products view and leave an empty stored list.
        row(cart, "Gym Gloves").findViewById(R.id.btn_remove).performClick();
        relayout();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_products).getVisibility());
        assertEquals(0, stored("cart").size());
    }

    @Test
    public void orderFormWithoutRegionsOrProfileAsksForARegion() {
        signIn("1");
        server.answer("retrivePublicUsersData", 500, ERROR);
        server.answer("delvLocations", 500, ERROR);
        // The first pass meets an error status for regions; the reply set at the end of the loop
        // gives the second pass an empty list, and both passes must refuse with the region toast
        // and start nothing.
        for (int i = 0; i < 2; i++) { // an error status for the regions, then an empty list
            ContinueToOrderActivity form = Robolectric.buildActivity(ContinueToOrderActivity.class).setup().get();
            settle();
            type(form, R.id.etUsername, "Guest");
            type(form, R.id.etEmail, "guest@example.com");
            type(form, R.id.etMobile, "01000000000");
            type(form, R.id.etAddress, "1 Main St.");
            form.findViewById(R.id.cont_btn).performClick();
            assertEquals("please select region", ShadowToast.getTextOfLatestToast());
            assertNull(started(form));
            server.answer("delvLocations", 200, "[]");
        }
    }

    @Test
    public void orderFormChecksItsFieldsAndSignedOutOrderingOpensLogin() {
        ContinueToOrderActivity form = continueToOrder(cartTab("[" + GLOVES_M + "]"));
        // Submitting the empty form marks the name field Required, while the email field has no
        // error yet.
        form.findViewById(R.id.cont_btn).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.etUsername)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.etEmail)).getError());
        type(form, R.id.etUsername, "Guest");
        type(form, R.id.etEmail, "guest@example.com");
        type(form, R.id.etMobile, "01000000000");
        form.findViewById(R.id.cont_btn).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.etAddress)).getError().toString());
        type(form, R.id.etAddress, "1 Main St.");
        form.findViewById(R.id.cont_btn).performClick();
        assertEquals("please select region", ShadowToast.getTextOfLatestToast());
        assertNull(started(form));

        ((Spinner) form.findViewById(R.id.sp_locations)).setSelection(1);
        form.findViewById(R.id.cont_btn).performClick();
        CompleteOrderActivity complete = open(CompleteOrderActivity.class, started(form));
        relayout();
        RecyclerView products = complete.findViewById(R.id.rv_products);
        View totals = products.getChildAt(products.getChildCount() - 1);
        assertEquals("200.0 L.E", text(totals, R.id.total));
        // With no one signed in, ordering shows the login toast, starts LoginActivity with back
        // set to true, and keeps the one cart item.
        totals.findViewById(R.id.order).performClick();
        assertEquals("Please , Login", ShadowToast.getTextOfLatestToast());
        Intent login = started(complete);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("back", false));
        assertEquals(1, stored("cart").size());
    }
}
