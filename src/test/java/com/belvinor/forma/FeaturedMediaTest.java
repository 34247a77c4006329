/*
 * Robolectric tests drive the news-and-events and facilities screens against the local backend
 * that the base class starts for each test. Each test signs in by writing a login id into the
 * app's preferences and registers sharing apps with the shadow package manager. It then opens a
 * screen through FeaturedTest.fromMenu, taps like and share controls on bound rows, and waits on
 * the main looper for the answers. Shares are checked through the next started intent, likes
 * through the row's count text and a rebuilt screen, and failures by making the server answer a
 * method with status 500.
 */
package com.belvinor.forma;

import static com.belvinor.forma.FeaturedTest.fromMenu;
import static com.belvinor.forma.FeaturedTest.loaded;
import static com.belvinor.forma.FeaturedTest.row;
import static com.belvinor.forma.FeaturedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.model.FeaturedGalleryModel;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 18 and 19: News & Events and Facilities, with likes, seen counts and photo sharing. */
public class FeaturedMediaTest extends BackendTest {


    /**
     * Reads the count under R.id.likes; the like checks compare it, as a string, with the total
     * the server sends back.
     */
    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.likes)).getText().toString();
    }

    /** Waits for the share intent: the photo first comes from the image host on Picasso's thread. */
    private static Intent shared(Activity activity) {
        // A one-element array lets the polling lambda keep the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] sent = new Intent[1];
        // nextStarted consumes the intent, so the loop stops on the first one started; waitFor
        // idles the main looper between checks so a share posted after the photo arrives can run,
        // and fails after ten seconds.
        waitFor(() -> (sent[0] = nextStarted(activity)) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("image/*", sent[0].getType());
        assertNotNull(sent[0].getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        return sent[0];
    }

    /** Puts on the phone an app of each package that takes shared images. */
    private static void installed(String... packages) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : packages) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addActivityIfNotPresent(share);
            try {
                // addDataType declares a checked exception for a malformed type; the catch only
                // turns it into a test failure.
                filter.addDataType("image/*");
                pm.addIntentFilterForActivity(share, filter);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    // ------------------------------------------------------------------ job 18: news & events

    @Test
    public void newsAndEventsTabsLikeAnEventAndShareItsPhoto() {
        // Likes go out with the signed-in id read from the preferences, here user 2.
        signIn("2");
        // With two sharing apps installed, each share button is checked below to target its own
        // package.
        installed("com.instagram.android", "com.twitter.android");
        FeaturedNewsAndEventsActivity news = fromMenu("1", false, "News & Events", FeaturedNewsAndEventsActivity.class);
        TabLayout tabs = news.findViewById(R.id.tablayout);
        assertEquals(Arrays.asList("Gallery", "Events", "Offers"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));

        // loaded waits only for the adapter; row binds positions into fresh holders until one
        // shows the event's title.
        View openDay = row(loaded(news, R.id.rv_news), "Open day");
        openDay.findViewById(R.id.insta).performClick();
        // shared() polls rather than reading at once, because the photo must load before the
        // intent is started.
        assertEquals("com.instagram.android", shared(news).getPackage());
        openDay.findViewById(R.id.iv_like).performClick();
        // The like's answer is bound back into this same holder; its count changing to "3" shows
        // the server's new total arrived.
        waitFor(() -> likes(openDay).equals("3"));

        ((ViewPager) news.findViewById(R.id.container)).setCurrentItem(2);
        // The offers list lives on the third pager page, so the pager is moved there before
        // waiting for its adapter.
        RecyclerView offers = loaded(news, R.id.rv_offers);
        row(offers, "20% off the yearly package").findViewById(R.id.twitter).performClick();
        assertEquals("com.twitter.android", shared(news).getPackage());

        // A screen rebuilt from the same intent loads fresh data, so the "3" left by the like
        // above must come from the server, next to the row's other count.
        FeaturedNewsAndEventsActivity reloaded = Robolectric.buildActivity(FeaturedNewsAndEventsActivity.class, news.getIntent()).setup().get();
        assertTrue(texts(row(loaded(reloaded, R.id.rv_news), "Open day")).containsAll(Arrays.asList("3", "12")));
    }

    @Test
    public void galleryItemOpensItsDetailsAndTheEnlargedPicture() {
        FeaturedNewsAndEventsActivity news = fromMenu("1", false, "News & Events", FeaturedNewsAndEventsActivity.class);
        // The tap starts the details screen with the gallery model serialized under "galleryItem";
        // its image path is checked as the server sent it.
        row(loaded(news, R.id.gallery_rv), "Boxing ring").performClick();
        Intent details = nextStarted(news);
        assertEquals(FeaturedGalleryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("/uploads/gym_blue.png", ((FeaturedGalleryModel) details.getSerializableExtra("galleryItem")).getImg());

        // The details screen is built from that very intent; its one picture is then tapped
        // through a freshly bound holder.
        FeaturedGalleryDetailsActivity grid = Robolectric.buildActivity(FeaturedGalleryDetailsActivity.class, details).setup().get();
        assertEquals("Boxing ring", text(grid, R.id.title_action_bar));
        RecyclerView pictures = grid.findViewById(R.id.gallery_rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        row(pictures, 0).performClick();
        Intent enlarge = nextStarted(grid);
        assertEquals(EnlargeImgActivity.class.getName(), enlarge.getComponent().getClassName());

        EnlargeImgActivity big = Robolectric.buildActivity(EnlargeImgActivity.class, enlarge).setup().get();
        assertEquals("Boxing ring", text(big, R.id.title_action_bar));
        ImageView picture = big.findViewById(R.id.iv_gallery);
        // The enlarged picture loads asynchronously, so the check waits until the image view has a
        // drawable.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void eventsLikesOnTwoRowsErrorsLeavingCollectedSharesAndOffersDividers() {
        signIn("2");
        installed("com.twitter.android");
        Intent intent = new Intent().putExtra("id", "1");
        // Built directly with id "1" rather than through the menu, so the controller stays at hand
        // to drive the lifecycle.
        ActivityController<FeaturedNewsAndEventsActivity> shown = Robolectric.buildActivity(FeaturedNewsAndEventsActivity.class, intent).setup();
        FeaturedNewsAndEventsActivity news = shown.get();
        RecyclerView events = loaded(news, R.id.rv_news);
        ((ViewPager) news.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView offers = loaded(news, R.id.rv_offers);
        // A pause, stop, restart and resume must not add a second divider: the offers list keeps
        // exactly one item decoration.
        shown.pause().stop().restart().resume();
        assertEquals(1, offers.getItemDecorationCount());

        // Two rows liked back to back must each get their own total, 3 and 6, so neither answer
        // lands on the other row.
        View openDay = row(events, "Open day"), deadlift = row(events, "Deadlift challenge");
        openDay.findViewById(R.id.iv_like).performClick();
        deadlift.findViewById(R.id.iv_like).performClick();
        waitFor(() -> likes(openDay).equals("3") && likes(deadlift).equals("6"));
        // From here the like method answers 500 with status "0"; a further tap on the same row
        // must leave its count at "3".
        server.answer("updateEventsLikeSeen", 500, "{\"status\":\"0\"}");
        openDay.findViewById(R.id.iv_like).performClick();
        // settle gives the failed answer half a second to arrive before the count is read.
        settle();
        assertEquals("3", likes(openDay));
        // Picasso holds its targets weakly: the share must outlive a collection while the photo loads.
        Picasso.with(news).invalidate("http://media.example/uploads/cover_orange.png");
        openDay.findViewById(R.id.twitter).performClick();
        // Requests a collection while the load is pending; the share intent must still appear
        // afterwards.
        System.gc();
        // sharedLater moves the paused clock forward so Picasso's delayed hand-over happens.
        assertEquals("com.twitter.android", sharedLater(news).getPackage());

        // A like's answer, a photo and the lists (asked for again at the start) that come after the screen is gone.
        server.answerNormally("updateEventsLikeSeen");
        Picasso.with(news).invalidate("http://media.example/uploads/news_yellow.png");
        deadlift.findViewById(R.id.iv_like).performClick();
        deadlift.findViewById(R.id.twitter).performClick();
        // Ends the screen with a second stop and a destroy while those answers are still on their
        // way.
        shown.pause().stop().restart().stop().destroy();
        // Four rounds of real waiting and 300 ms clock advances let the late answers, the photo
        // and the lists reach the destroyed screen; nothing may throw.
        for (int i = 0; i < 4; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The like answer that arrived after destruction still leaves the heart clickable.
        assertTrue(deadlift.findViewById(R.id.iv_like).isClickable());

        // All three lists answer 500; a new screen must still set an adapter on each list, with no
        // items.
        for (String method : new String[]{"retriveFeaturedGallery", "retriveFeaturedNews", "retriveFeaturedOffers"}) {
            server.answer(method, 500, "{\"status\":\"0\"}");
        }
        FeaturedNewsAndEventsActivity failed = Robolectric.buildActivity(FeaturedNewsAndEventsActivity.class, intent).setup().get();
        assertEquals(0, loaded(failed, R.id.gallery_rv).getAdapter().getItemCount());
        assertEquals(0, loaded(failed, R.id.rv_news).getAdapter().getItemCount());
        ((ViewPager) failed.findViewById(R.id.container)).setCurrentItem(2);
        assertEquals(0, loaded(failed, R.id.rv_offers).getAdapter().getItemCount());
    }

    /** The share of a photo Picasso loads: it hands its photos over 200 ms later on the paused clock. */
    private static Intent sharedLater(Activity activity) {
        // Each check moves the paused main-looper clock 300 ms, past Picasso's 200 ms delay, and
        // only peeks so that shared() can then take and check the same intent.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shared(activity);
    }

    // ------------------------------------------------------------------ job 19: facilities

    @Test
    public void facilityLikeAndShareReachTheServer() {
        signIn("1");
        FeaturedFacilitiesActivity facilities = fromMenu("1", false, "Facilities", FeaturedFacilitiesActivity.class);
        // Only one sharing app is installed, after the screen is already open.
        installed("com.whatsapp");
        View sauna = row(loaded(facilities, R.id.rv_facilities), "Sauna");
        // The first share has to fetch the photo, so shared() waits for it.
        sauna.findViewById(R.id.snap).performClick();
        assertEquals("com.whatsapp", shared(facilities).getPackage());
        // the photo is in Picasso's memory now, so this share runs at once: no Instagram, no intent
        sauna.findViewById(R.id.insta).performClick();
        assertNull(nextStarted(facilities));
        sauna.findViewById(R.id.iv_like).performClick();
        // The like raises the count to "7", which the rebuilt screen below must show next to the
        // row's other count.
        waitFor(() -> likes(sauna).equals("7"));

        FeaturedFacilitiesActivity reloaded = Robolectric.buildActivity(FeaturedFacilitiesActivity.class, facilities.getIntent()).setup().get();
        assertTrue(texts(row(loaded(reloaded, R.id.rv_facilities), "Sauna")).containsAll(Arrays.asList("7", "27")));
    }

    @Test
    public void facilityLikesOnTwoRowsAnErrorACollectedShareAndAFailedList() {
        signIn("2");
        installed("com.whatsapp");
        FeaturedFacilitiesActivity facilities = fromMenu("1", false, "Facilities", FeaturedFacilitiesActivity.class);
        RecyclerView list = loaded(facilities, R.id.rv_facilities);
        // Two facility rows liked in turn must end at 7 and 2, each on its own row.
        View sauna = row(list, "Sauna"), lockers = row(list, "Locker rooms");
        sauna.findViewById(R.id.iv_like).performClick();
        lockers.findViewById(R.id.iv_like).performClick();
        waitFor(() -> likes(sauna).equals("7") && likes(lockers).equals("2"));
        // With the like method failing, a third tap leaves the count at "7" once the answer has
        // had time to arrive.
        server.answer("updateFacilitiesLikeSeen", 500, "{\"status\":\"0\"}");
        sauna.findViewById(R.id.iv_like).performClick();
        settle();
        assertEquals("7", likes(sauna));
        // Evicts the photo so the share must wait for a network load, then requests a collection
        // while it is pending.
        Picasso.with(facilities).invalidate("http://media.example/uploads/item_purple.png");
        lockers.findViewById(R.id.snap).performClick();
        System.gc();
        assertEquals("com.whatsapp", sharedLater(facilities).getPackage());

        // A failed facilities list still leaves the rebuilt screen with an empty adapter, not a
        // missing one.
        server.answer("retriveFeaturedFacilities", 500, "{\"status\":\"0\"}");
        FeaturedFacilitiesActivity failed = Robolectric.buildActivity(FeaturedFacilitiesActivity.class, facilities.getIntent()).setup().get();
        assertEquals(0, loaded(failed, R.id.rv_facilities).getAdapter().getItemCount());
    }
}
