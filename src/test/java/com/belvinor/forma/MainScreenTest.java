/*
 * Drives MainActivity under Robolectric against the backend that BackendTest provides, checking
 * the tab bar, the home lists filled from server replies, the cart extra, and how location,
 * connectivity and error replies change what home shows. Each test arranges shared state before
 * building a fresh activity: location permissions through the application shadow, entries in the
 * preferences file that prefs() opens, network info through the connectivity shadow, and canned
 * replies through server. Asynchronous results are polled with waitFor conditions, often built on
 * count(), which treats a list with no adapter as empty.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

public class MainScreenTest extends BackendTest {

    /**
     * The tab bar is complete as soon as setup() returns; only the server-fed lists need waiting,
     * and the featured and store lists load separately, so both counts are in the condition.
     */
    @Test
    public void launcherShowsFiveTabsAndHomeFilledFromServer() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("More", tabs.getTabAt(4).getText().toString());

        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_featured)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_store)).getAdapter().getItemCount() > 0);
        assertTrue(texts(activity.findViewById(R.id.rv_activity)).toString().contains("Gyms"));
    }

    /**
     * Passes once the activity list gets items while http.proxyPort is set to 1; the wait itself
     * is the whole check, and no assert follows it.
     */
    @Test
    public void serverIsReachedOverHttpsAlone() {
        System.setProperty("http.proxyPort", "1"); // no cleartext route to the stand-in
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_activity)).getAdapter().getItemCount() > 0);
    }

    /**
     * The boolean cart extra must select page index 3 of the view pager, the fourth of the five
     * tabs.
     */
    @Test
    public void cartExtraOpensCartTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("cart", true)).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void homeShowsFavouritesAndNearbyAfterAFixAndHeadersOpenTheirLists() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before setup, so the activity can register for
        // updates when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Favourites are stored as a JSON array of ids; the commit happens before the activity is
        // built, so it sees ids 1 and 4 on its first load.
        prefs().edit().putString("favs", "[\"1\",\"4\"]").commit();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(activity, R.id.rv_fav) > 0 && count(activity, R.id.rv_news) > 0);
        // Each favourite row yields three texts (name, address and an empty third text), so two
        // favourites give six entries in this order.
        assertEquals(Arrays.asList("Iron Temple Gym", "12 Road 9, Maadi", "", "Lotus Yoga Studio",
                "18 Hassan Sabry Street, Zamalek", ""), texts(activity.findViewById(R.id.rv_fav)));
        assertEquals("New gyms join the Golden Card", texts(activity.findViewById(R.id.rv_news)).get(0));
        // The nearby header stays hidden until a location fix has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.nearby_title).getVisibility());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.06);
        fix.setLongitude(31.22);
        // The simulated fix reaches the activity's listener; it must write the coordinates to
        // preferences as the strings 30.06 and 31.22, show the header and fill the nearby list.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> count(activity, R.id.rv_nearby) > 0);
        assertEquals("30.06", prefs().getString("lat", null));
        assertEquals("31.22", prefs().getString("lng", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nearby_title).getVisibility());
        assertEquals("Pulse Fitness", texts(activity.findViewById(R.id.rv_nearby)).get(0));

        // Headers and screens are paired by index: clicking headers[i] must start screens[i], read
        // back through nextStarted.
        int[] headers = {R.id.nearby_title, R.id.fav_title, R.id.featured_title, R.id.news_title};
        Class<?>[] screens = {NearByActivity.class, FavsActivity.class, FeaturedActivity.class, NewsActivity.class};
        for (int i = 0; i < headers.length; i++) {
            activity.findViewById(headers[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void offlineShowsNoInternetAndNoFavouritesHidesTheirSection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile info is kept so that the second half of the test can restore it.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Marking both mobile and wifi disconnected leaves no network at all.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_no_internet).getVisibility());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.layout).getVisibility());
        // With no network, no request is made, so the activity list never gets an adapter.
        assertNull(((RecyclerView) offline.findViewById(R.id.rv_activity)).getAdapter());

        // Restoring mobile alone is enough for the next activity to count as online.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // An empty favourites array must hide both the header and the list with GONE rather than
        // INVISIBLE.
        prefs().edit().putString("favs", "[]").commit();
        final MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> online.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, online.findViewById(R.id.tv_no_internet).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.fav_title).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.rv_fav).getVisibility());
    }

    @Test
    public void wifiOnlyTabletIsOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile entry is removed outright, so the activity must read wifi on its own to
        // decide it is online.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity tablet = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, tablet.findViewById(R.id.tv_no_internet).getVisibility());
    }

    @Test
    public void coarseLocationGetsNetworkFixesOnlyWhileHomeIsShown() {
        // With only coarse permission granted, the activity must register a single listener on the
        // network provider and none on GPS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLocationManager location = shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE));
        assertEquals(0, location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        // Stopping the screen must remove the listener; the fix delivered after start and resume
        // then proves that it was registered again.
        home.pause().stop();
        assertEquals(0, location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        home.start().resume();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.06);
        fix.setLongitude(31.22);
        location.simulateLocation(fix);
        waitFor(() -> count(home.get(), R.id.rv_nearby) > 0);
    }

    @Test
    public void homeListsStayEmptyOnAnErrorStatusOrNothingFound() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Favourite id 9 makes the favourites request happen, even though its reply is empty.
        prefs().edit().putString("favs", "[\"9\"]").commit();
        // Three endpoints reply 500 with status "0", two reply 200 with an empty array, and the
        // store categories reply with literal null; none of these may put rows in a list.
        String error = "{\"status\":\"0\"}";
        server.answer("retriveAllActivites", 500, error);
        server.answer("retriveFeatured", 200, "[]");
        server.answer("retriveNews", 500, error);
        server.answer("retriveFavs", 200, "[]");
        server.answer("retriveAllStoreCategories", 200, "null");
        server.answer("nearestGyms", 500, error);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A fix with default coordinates still triggers the nearest-gyms request.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Visible layout and nearby header show that the replies were handled; settle() then runs
        // before all six lists are counted.
        waitFor(() -> activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.nearby_title).getVisibility() == View.VISIBLE);
        settle();
        for (int list : new int[]{R.id.rv_activity, R.id.rv_featured, R.id.rv_nearby, R.id.rv_fav, R.id.rv_news, R.id.rv_store}) {
            assertEquals(0, count(activity, list));
        }
    }

    /**
     * Opens the private preferences file named by R.string.preference_file_key, where tests seed
     * favs and read lat and lng back.
     */
    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the list has no adapter, so callers can poll lists that are filled only after
     * a reply.
     */
    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
