package com.belvinor.forma;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the backend stand-in, then the launcher screen under Robolectric
 * pointed at it; prints what the screen shows. Not a test: surefire runs it only when named.
 */
public class StartApp extends BackendTest {

    @Test
    public void start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_featured)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_news)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rv_store)).getAdapter().getItemCount() > 0);
        settle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder("Backend stand-in on 127.0.0.1:" + server.getPort() + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        }
        int[] lists = {R.id.rv_activity, R.id.rv_featured, R.id.rv_nearby, R.id.rv_fav, R.id.rv_news, R.id.rv_store};
        for (int id : lists) {
            out.append("\n").append(activity.getResources().getResourceEntryName(id)).append(": ")
                    .append(texts(activity.findViewById(id)));
        }
        System.out.println(out);
    }
}
