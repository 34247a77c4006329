/*
 * Checks the More tab of MainActivity and the contact screen. Every menu row and every fixed entry
 * must start the expected activity, and the wish-list row must pass a flag. The captured terms and
 * diet intents must load their text and web page, and the contact entries must build dial, mail
 * and web intents. Each click's intent is read back through nextStarted, and some of these intents
 * are then used to build the target activity.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreTabTest extends BackendTest {

    @Test
    public void moreTabEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.more_recycler_view);
        // Menu rows are reached by child index below, so all five rows must be laid out as
        // children in this order.
        assertEquals("[Featured, Favourites, Nearby, Diet, Wish List]", texts(menu).toString());
        Class<?>[] menuScreens = {FeaturedActivity.class, FavsActivity.class, NearByActivity.class,
                DietActivity.class, SupplementsActivity.class};
        // Intents are kept by index, because started[3] (Diet) and started[4] (Wish List) are used
        // after the loop.
        Intent[] started = new Intent[menuScreens.length];
        for (int i = 0; i < menuScreens.length; i++) {
            menu.getChildAt(i).performClick();
            started[i] = nextStarted(activity);
            assertEquals(menuScreens[i].getName(), started[i].getComponent().getClassName());
        }
        // The Wish List row opens the same SupplementsActivity as other lists, with a true boolean
        // extra keyed by the R.string.wish_list string.
        assertTrue(started[4].getBooleanExtra(activity.getString(R.string.wish_list), false));

        int[] entries = {R.id.edit_profile, R.id.history, R.id.about_us, R.id.contact_us, R.id.terms};
        Class<?>[] screens = {EditProfileActivity.class, HistoryActivity.class, AboutUsActivity.class,
                ContactUsActivity.class, TermsAndConditionsActivity.class};
        // After the loop this holds the last intent, which belongs to the terms screen, since
        // terms is the last entry.
        Intent terms = null;
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            terms = nextStarted(activity);
            assertEquals(screens[i].getName(), terms.getComponent().getClassName());
        }

        // Building the screen from the captured intent gives it the same extras the click
        // produced.
        TermsAndConditionsActivity termsScreen = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        assertTrue(((TextView) termsScreen.findViewById(R.id.t_and_c_tv)).getText().toString().startsWith("Introduction"));
        // The Diet screen built from its captured intent must load the fixed diets address into
        // its web view.
        DietActivity diet = Robolectric.buildActivity(DietActivity.class, started[3]).setup().get();
        assertEquals("http://studio-app.example/diets", shadowOf((WebView) diet.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contactUsDialsMailsAndOpensWebsite() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        // The phone entry uses ACTION_VIEW with a tel: URI rather than a dial action.
        activity.findViewById(R.id.tv_price).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+20 1000000000", dial.getData().toString());

        // Mail goes out as ACTION_SEND, with the address in a one-element EXTRA_EMAIL array.
        activity.findViewById(R.id.tv_desc).performClick();
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.tv_website).performClick();
        Intent site = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://company.example/", site.getData().toString());
    }
}
