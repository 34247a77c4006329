package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends BackendTest {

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

    @Test
    public void cartExtraOpensCartTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("cart", true)).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
