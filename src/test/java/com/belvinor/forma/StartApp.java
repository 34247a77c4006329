/*
 * Drives the launcher screen end to end and turns what it shows into one printed report. Both
 * location permissions are granted before the activity is set up, and the GPS fix is fed in after
 * setup. The code then passes waitFor a condition on four home lists and calls settle before
 * reading any view. The report starts with the port of BackendTest's server and the tab labels.
 * Then, for each of six header and list pairs, it gives the header's first text and either the
 * first text of every item, rebuilt through titles, or a hidden marker.
 */
package com.belvinor.forma;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The start command (README): the backend stand-in, then the launcher screen under Robolectric
 * pointed at it, with the location permission granted and a device fix in Zamalek, Cairo; prints
 * what the screen shows. Not a test: surefire runs it only when named.
 */
public class StartApp extends BackendTest {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before buildActivity, so the activity's setup already runs with both permissions
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.06);
        fix.setLongitude(31.22);
        // Simulated only after setup() has run, through the shadow of the application's location
        // manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Only these four lists are waited on; rv_activity and rv_fav are not, so those sections
        // may still be empty or hidden when the report is built.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_featured)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_nearby)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_news)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_store)).getAdapter().getItemCount() > 0);
        settle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder("Backend stand-in on 127.0.0.1:" + server.getPort() + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        }
        // Parallel to lists below: index i pairs a header with its list (index 1 is featured_title
        // with rv_featured), so both arrays must keep the same order and length.
        int[] headers = {R.id.activity_title, R.id.featured_title, R.id.nearby_title, R.id.fav_title, R.id.news_title, R.id.store_title};
        int[] lists = {R.id.rv_activity, R.id.rv_featured, R.id.rv_nearby, R.id.rv_fav, R.id.rv_news, R.id.rv_store};
        for (int i = 0; i < lists.length; i++) {
            View header = activity.findViewById(headers[i]);
            // A header that is not VISIBLE prints "(section hidden)" and its list is not read at
            // all.
            out.append("\n").append(texts(header).get(0)).append(": ").append(header.getVisibility() == View.VISIBLE
                    ? titles((RecyclerView) activity.findViewById(lists[i])) : "(section hidden)");
        }
        System.out.println(out);
    }

    /** The first text of every item of the list, also of those scrolled out of sight. */
    @SuppressWarnings("unchecked")
    private static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> out = new ArrayList<>();
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder,
        // whatever holder type the adapter declares.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A null adapter ends the loop at once, giving an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder for its own view type and is bound directly,
            // outside the RecyclerView's layout. That is how items never laid out still yield a
            // text.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView).get(0));
        }
        return out;
    }
}
