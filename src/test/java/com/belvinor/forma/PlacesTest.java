/*
 * Tests the place-finding screens end to end under Robolectric. Each test sets backend answers
 * through the inherited server, builds a screen, acts on its views, and follows each screen change
 * by taking the started intent from nextStarted and passing it to open. open checks that the
 * intent names the expected screen before building that screen. Loading is asynchronous, so reads
 * go through waitFor and the list helper, which wait for an adapter with rows and give the main
 * looper time to lay the rows out. Answers that replace the defaults are set before the screen
 * that fetches them is built. Favourites and the last location are read from and written to the
 * app's shared preference file.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8-13: search, activity lists, nearby, favourites, member gyms, gym profile, memberships, news. */
public class PlacesTest extends BackendTest {

    // ------------------------------------------------------------------ job 8: search tab

    @Test
    public void searchTabFindsPlacesByTextAndOpensTheProfile() {
        MainActivity main = searchTab();
        ((EditText) main.findViewById(R.id.et_search)).setText("iron");
        main.findViewById(R.id.btn_search).performClick();
        Intent search = nextStarted(main);
        assertEquals("iron", search.getStringExtra("text"));
        // With no area picked and no service ticked, both extras go out as the string "0", not as
        // empty or absent values.
        assertEquals("0", search.getStringExtra("area"));
        assertEquals("0", search.getStringExtra("services"));

        SearchResultActivity results = open(SearchResultActivity.class, search);
        RecyclerView rv = list(results, R.id.rv_result);
        assertEquals(Arrays.asList("Iron Temple Gym"), column(rv, R.id.name));
        // The first result row opens the profile by its place id, "1" for Iron Temple Gym. The
        // title arrives later than the screen, so the test waits on it instead of asserting at
        // once.
        rv.getChildAt(0).performClick();
        GymProfileActivity profile = open(GymProfileActivity.class, nextStarted(results));
        assertEquals("1", profile.getIntent().getStringExtra("itemId"));
        waitFor(() -> text(profile, R.id.tv_tite).equals("Iron Temple Gym"));
    }

    @Test
    public void tickedServicesAreSentAsWholeIds() {
        MainActivity main = searchTab();
        RecyclerView services = main.findViewById(R.id.rv_search);
        // tick clicks the row's checkbox, which toggles it. Ticking Physiotherapy and then Boxing
        // sends "20,10", so the ids are comma-joined in tick order, with Physiotherapy as 20 and
        // Boxing as 10.
        tick(services, "Physiotherapy");
        tick(services, "Boxing");
        main.findViewById(R.id.btn_search).performClick();
        Intent both = nextStarted(main);
        assertEquals("20,10", both.getStringExtra("services"));
        assertEquals(Arrays.asList("Flex Zone Gym"), column(list(open(SearchResultActivity.class, both), R.id.rv_result), R.id.name));

        // A second click unticks Physiotherapy. Only "10" is left, with no stray comma on either
        // side.
        tick(services, "Physiotherapy");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("10", nextStarted(main).getStringExtra("services"));
    }

    @Test
    public void areaAndMaximumPriceNarrowTheSearch() {
        MainActivity main = searchTab();
        Spinner areas = main.findViewById(R.id.locations);
        // Spinner position 2 is sent as area "2". The seek bar progress becomes the int extra
        // "high", and the range label runs from 0 up to it.
        areas.setSelection(2);
        ((SeekBar) main.findViewById(R.id.seekbar)).setProgress(400);
        assertEquals("0 LE To 400 LE", text(main, R.id.tv_range));
        main.findViewById(R.id.btn_search).performClick();
        Intent zamalek = nextStarted(main);
        assertEquals("2", zamalek.getStringExtra("area"));
        assertEquals(400, zamalek.getIntExtra("high", -1));
        assertEquals(Arrays.asList("Lotus Yoga Studio"), column(list(open(SearchResultActivity.class, zamalek), R.id.rv_result), R.id.name));

        // Position 4 matches no place. The results screen shows its layout and toasts, but never
        // sets an adapter, unlike the empty lists elsewhere, which get an adapter with zero rows.
        areas.setSelection(4);
        main.findViewById(R.id.btn_search).performClick();
        SearchResultActivity none = open(SearchResultActivity.class, nextStarted(main));
        waitFor(() -> none.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("Sorry there is no search  result ", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) none.findViewById(R.id.rv_result)).getAdapter());
    }

    @Test
    public void searchGoesOutWithoutAreasOrServicesAndUntickingKeepsLongerIds() {
        // A 200 status with the non-JSON body "x" makes the area request fail. settle lets that
        // failure finish before the click, and the area still goes out as "0".
        server.answer("retriveLocations", 200, "x"); // the request fails: the spinner gets no areas
        MainActivity early = mainOnTab(1);
        settle();
        early.findViewById(R.id.btn_search).performClick();
        assertEquals("0", nextStarted(early).getStringExtra("area"));

        server.answer("retriveLocations", 500, ERROR);
        server.answer("retriveServices", 500, ERROR);
        MainActivity none = mainOnTab(1);
        // After both requests fail, the spinner holds exactly one entry and the service list gets
        // an adapter with no rows. list() waits for at least one row, so the adapter is read
        // directly here.
        waitFor(() -> ((Spinner) none.findViewById(R.id.locations)).getCount() == 1);
        settle();
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_search)).getAdapter().getItemCount());

        // With ids "1" and "11", the test ticks Spa, then ticks and unticks Cardio. The result
        // "11" shows that removing "1" leaves the longer id whole instead of cutting a "1" out of
        // it.
        server.answer("retriveServices", 200, "[{\"id\":\"1\",\"name\":\"Cardio\"},{\"id\":\"11\",\"name\":\"Spa\"}]");
        MainActivity main = searchTab();
        RecyclerView services = main.findViewById(R.id.rv_search);
        tick(services, "Spa");
        tick(services, "Cardio");
        tick(services, "Cardio");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("11", nextStarted(main).getStringExtra("services"));
        // a row view recycled for another service shows that service's tick
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) services.getAdapter();
        // One fresh holder is bound first to Spa at position 1 (ticked) and then to Cardio at
        // position 0 (unticked). The checkbox must follow the bound item, not whatever state the
        // holder showed last.
        RecyclerView.ViewHolder row = adapter.createViewHolder(services, 0);
        adapter.bindViewHolder(row, 1);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.search_checkBox)).isChecked());
        adapter.bindViewHolder(row, 0);
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.search_checkBox)).isChecked());
    }

    // ------------------------------------------------------------------ job 9: activity types

    @Test
    public void activityTypeListsItsPlacesFiltersThemAndOpensAProfile() {
        // setup() drives the activity through create, start and resume. The home screen's "Gyms"
        // row starts the list with the type id "1".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(list(main, R.id.rv_activity), "Gyms").performClick();
        Intent intent = nextStarted(main);
        assertEquals("1", intent.getStringExtra("id"));
        ActivitiesListActivity gyms = open(ActivitiesListActivity.class, intent);
        assertEquals("Gyms", text(gyms, R.id.title_action_bar));
        RecyclerView rv = list(gyms, R.id.rv_activity);
        assertEquals(Arrays.asList("Iron Temple Gym", "Pulse Fitness", "Flex Zone Gym"), column(rv, R.id.name));

        ((SearchView) gyms.findViewById(R.id.searchView)).setQuery("zamalek", false);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        relayout();
        assertEquals(Arrays.asList("Pulse Fitness"), column(rv, R.id.name));
        rv.getChildAt(0).performClick();
        Intent profile = nextStarted(gyms);
        assertEquals(GymProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile receives both the place id and, as catId, the id of the type it was listed
        // under.
        assertEquals("2", profile.getStringExtra("itemId"));
        assertEquals("1", profile.getStringExtra("catId"));
    }

    @Test
    public void activityTypeWithAnErrorOrNothingShowsNoRows() {
        // Round 0 answers with an error and round 1 with an empty list. Both rounds must end with
        // an adapter holding zero rows.
        for (int i = 0; i < 2; i++) {
            answerNothing(i, "getAllActivitesDataById");
            noRows(Robolectric.buildActivity(ActivitiesListActivity.class, new Intent().putExtra("id", "1")).setup().get(), R.id.rv_activity);
        }
    }

    // ------------------------------------------------------------------ job 10: nearby, favourites, member gyms

    @Test
    public void deviceLocationListsNearbyGymsNearestFirst() {
        // The permissions are granted before MainActivity is built, so its setup already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.06);
        here.setLongitude(31.22);
        // The simulated fix at 30.06, 31.22 makes the nearby header visible. It also stores the
        // latitude as the string "30.06" under the key named by R.string.lat.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        View header = main.findViewById(R.id.nearby_title);
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("30.06", prefs().getString(main.getString(R.string.lat), null));

        header.performClick();
        NearByActivity nearby = open(NearByActivity.class, nextStarted(main));
        RecyclerView rv = list(nearby, R.id.rv_nearby);
        // Only the first two laid-out rows are compared. The nearest place shows its distance as
        // "0.1", a line break, then "KM".
        assertEquals(Arrays.asList("Pulse Fitness", "Lotus Yoga Studio"), column(rv, R.id.name).subList(0, 2));
        assertEquals("0.1\n KM", column(rv, R.id.dest).get(0));
        rv.getChildAt(0).performClick();
        assertEquals("2", nextStarted(nearby).getStringExtra("itemId"));
    }

    @Test
    public void nearbyAndFavouritesWithNothingStoredSayWhy() {
        // With no location stored, the nearby screen toasts and leaves its adapter null.
        // FavsActivity with no "favs" key does the same with "No favourites".
        NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class).setup().get();
        waitFor(() -> nearby.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("Please open your Gps", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) nearby.findViewById(R.id.rv_nearby)).getAdapter());

        FavsActivity favs = Robolectric.buildActivity(FavsActivity.class).setup().get();
        assertEquals("No favourites", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) favs.findViewById(R.id.rv_fav)).getAdapter());
    }

    @Test
    public void favouriteTickedOnTheProfileShowsInHomeAndFavourites() {
        GymProfileActivity profile = profileFound("flex");
        // Flex Zone Gym is id "3". The fav click stores a JSON array of id strings under "favs".
        profile.findViewById(R.id.fav).performClick();
        assertEquals("[\"3\"]", prefs().getString("favs", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Flex Zone Gym"), column(list(main, R.id.rv_fav), R.id.name));
        main.findViewById(R.id.fav_title).performClick();
        FavsActivity favs = open(FavsActivity.class, nextStarted(main));
        RecyclerView rv = list(favs, R.id.rv_fav);
        assertEquals(Arrays.asList("Flex Zone Gym"), column(rv, R.id.name));

        rv.getChildAt(0).performClick();
        GymProfileActivity again = open(GymProfileActivity.class, nextStarted(favs));
        // A second fav click on the profile reopened from favourites removes the id, leaving "[]":
        // the key stays, now holding an empty array.
        again.findViewById(R.id.fav).performClick();
        assertEquals("[]", prefs().getString("favs", null));

        // with every place un-favourited, More -> Favourites shows no rows
        MainActivity more = mainOnTab(4);
        ((RecyclerView) more.findViewById(R.id.more_recycler_view)).getChildAt(1).performClick();
        // The More tab is pager index 4, and its second row opens favourites. A stored empty array
        // gives an adapter with zero rows, where a missing key gives a toast and no adapter, so
        // the test waits for the adapter.
        RecyclerView none = open(FavsActivity.class, nextStarted(more)).findViewById(R.id.rv_fav);
        waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void cardTabViewGymsListsMemberGymsUnderItsTitle() {
        // The card tab is pager index 2. Its view_gyms button opens a list titled after the card,
        // holding the two places scripted as golden members.
        MainActivity main = mainOnTab(2);
        main.findViewById(R.id.view_gyms).performClick();
        MemberGymsActivity gyms = open(MemberGymsActivity.class, nextStarted(main));
        assertEquals("Golden Member Gyms", text(gyms, R.id.title_action_bar));
        assertEquals(Arrays.asList("Iron Temple Gym", "Pulse Fitness"), column(list(gyms, R.id.rv_activity), R.id.name));
    }

    @Test
    public void nearbyFavouritesAndMemberGymsWithAnErrorOrNothingShowNoRows() {
        // One stored favourite gives FavsActivity an id to ask for, so it gets past the "No
        // favourites" case. Each round answers the three list requests the same way.
        prefs().edit().putString("favs", "[\"1\"]").commit();
        for (int i = 0; i < 2; i++) {
            answerNothing(i, "nearestGyms", "retriveFavs", "getMembersGyms");
            noRows(Robolectric.buildActivity(NearByActivity.class).setup().get(), R.id.rv_nearby);
            noRows(Robolectric.buildActivity(FavsActivity.class).setup().get(), R.id.rv_fav);
            noRows(Robolectric.buildActivity(MemberGymsActivity.class).setup().get(), R.id.rv_activity);
        }
    }

    // ------------------------------------------------------------------ job 11: gym profile

    @Test
    public void profileShowsFeesHoursMembershipAndSharesTheWebsite() {
        GymProfileActivity profile = profileFound("iron");
        // The profile shows hours in 12-hour form, while Contacts lists the same place's hours as
        // "06:00 - 23:00".
        assertEquals("6:00 AM - 11:00 PM", text(profile, R.id.tv_hours));
        assertEquals("6 Days", text(profile, R.id.tv_days));
        // Each fee cell holds the period, a line break and the price with " LE", one cell per
        // package length.
        assertEquals("1 Month \n 450 LE", text(profile, R.id.tv_fees_month));
        assertEquals("6 Month \n 2400 LE", text(profile, R.id.tv_fees_half));
        assertEquals("1 Year \n 4200 LE", text(profile, R.id.tv_fees_year));
        assertEquals("Golden Card Member", text(profile, R.id.tv_member));

        // The fab shares through a chooser that wraps an ACTION_SEND intent, with the website URL
        // as EXTRA_TEXT.
        profile.findViewById(R.id.fab).performClick();
        Intent chooser = nextStarted(profile);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://irontemple.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clinicWithoutPackagesHidesTheFeesAndIsNoMember() {
        // The clinic found by "hana" has no membership, and its three fee views are GONE rather
        // than INVISIBLE, so they take no space.
        GymProfileActivity clinic = profileFound("hana");
        assertEquals("Not Member", text(clinic, R.id.tv_member));
        for (int id : new int[]{R.id.tv_fees_month, R.id.tv_fees_half, R.id.tv_fees_year}) {
            assertEquals(View.GONE, clinic.findViewById(id).getVisibility());
        }
    }

    @Test
    public void contactsShowHoursAndMapAndDialTheNumbers() {
        GymProfileActivity profile = profileFound("iron");
        profile.findViewById(R.id.btn_contact).performClick();
        ContactsActivity contacts = open(ContactsActivity.class, nextStarted(profile));
        RecyclerView hours = list(contacts, R.id.rv_wh);
        // Contacts lists six working-hour rows, the first one for Saturday.
        assertEquals(6, hours.getAdapter().getItemCount());
        assertEquals("Saturday :     06:00 - 23:00", column(hours, R.id.text1).get(0));
        // The map view is read through text(), so in this build it is a TextView whose text names
        // each marker with its coordinates.
        assertTrue(text(contacts, R.id.map).contains("Marker: Iron Temple Gym at 29.9602,31.2569"));

        contacts.findViewById(R.id.tv_mobile).performClick();
        // Tapping the mobile number starts an intent whose data is "tel: " followed by the number,
        // with a space after the colon.
        assertEquals("tel: 01000000001", nextStarted(contacts).getData().toString());
        contacts.findViewById(R.id.tv_website).performClick();
        Intent web = nextStarted(contacts);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://irontemple.example", web.getData().toString());
    }

    @Test
    public void contactsAndDetailsLeaveOutWhatThePlaceLacks() {
        GymProfileActivity profile = profileFound("flex");
        profile.findViewById(R.id.btn_contact).performClick();
        ContactsActivity contacts = open(ContactsActivity.class, nextStarted(profile));
        // For a place without a website or landline, the whole views are GONE. Its details list
        // only the one social link it has.
        assertEquals(View.GONE, contacts.findViewById(R.id.tv_website).getVisibility());
        assertEquals(View.GONE, contacts.findViewById(R.id.layout_landline).getVisibility());
        profile.findViewById(R.id.btn_details).performClick();
        DetailsActivity details = open(DetailsActivity.class, nextStarted(profile));
        assertEquals(Arrays.asList("Facebook"), column(list(details, R.id.rv_contact), R.id.name));

        GymProfileActivity yoga = profileFound("lotus");
        yoga.findViewById(R.id.btn_details).performClick();
        RecyclerView social = list(open(DetailsActivity.class, nextStarted(yoga)), R.id.rv_contact);
        assertEquals(Arrays.asList("Instagram"), column(social, R.id.name));
        social.getChildAt(0).performClick();
        // Tapping a social row starts an intent whose data is that row's URL.
        assertEquals("https://instagram.com/lotusyoga", nextStarted(yoga).getData().toString());
    }

    @Test
    public void profileOpensDetailsWithSocialLinksAndTheMap() {
        GymProfileActivity profile = profileFound("iron");
        profile.findViewById(R.id.btn_details).performClick();
        DetailsActivity details = open(DetailsActivity.class, nextStarted(profile));
        // The services appear as a single ", "-joined line in their listed order.
        assertEquals("Cardio, Sauna, Boxing", text(details, R.id.tv_service));
        assertTrue(text(details, R.id.tv_info).startsWith("A strength gym with free weights"));
        RecyclerView social = list(details, R.id.rv_contact);
        assertEquals(Arrays.asList("Facebook", "Instagram", "Twitter"), column(social, R.id.name));
        social.getChildAt(2).performClick();
        assertEquals("https://twitter.com/irontemple", nextStarted(details).getData().toString());

        // Clicking tv_old_price on the profile opens LocationActivity. relayout runs before the
        // map text is read, so the marker is in place.
        profile.findViewById(R.id.tv_old_price).performClick();
        LocationActivity map = open(LocationActivity.class, nextStarted(profile));
        relayout();
        assertTrue(text(map, R.id.map).contains("Marker: Iron Temple Gym at 29.9602,31.2569"));
    }

    @Test
    public void placeWithoutInfoHoursOrWebsiteSchemeStillOpensItsScreens() {
        // This place has no info or packages, and its website has no scheme. The hours come from a
        // separate request, answered per round below.
        server.answer("getActivityDataById", 200, "{\"id\":\"1\",\"activity_type_name\":\"Iron Temple Gym\",\"website\":"
                + "\"irontemple.example\",\"place_lat\":\"29.96\",\"place_long\":\"31.25\",\"golden_card_member\":\"1\"}");
        GymProfileActivity profile = profile("1");
        waitFor(() -> profile.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.btn_details).performClick();
        DetailsActivity details = open(DetailsActivity.class, nextStarted(profile));
        assertEquals(View.GONE, details.findViewById(R.id.layout_about_us).getVisibility());
        for (int i = 0; i < 2; i++) {
            answerNothing(i, "retriveFeaturedworkingHours");
            profile.findViewById(R.id.btn_contact).performClick();
            ContactsActivity contacts = open(ContactsActivity.class, nextStarted(profile));
            waitFor(() -> contacts.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, contacts.findViewById(R.id.layout_hours).getVisibility());
            contacts.findViewById(R.id.tv_website).performClick();
            assertEquals("http://irontemple.example", nextStarted(contacts).getData().toString());
        }
    }

    @Test
    public void profileThatCannotLoadSaysSo() {
        // A 500 status with the ERROR body fails the load. The progress bar going INVISIBLE marks
        // the end, and the content layout stays INVISIBLE.
        server.answer("getActivityDataById", 500, ERROR);
        GymProfileActivity error = profile("1");
        waitFor(() -> error.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        assertEquals("Sorry , Something went wrong.. try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, error.findViewById(R.id.layout).getVisibility());

        // With the server stopped, the request cannot connect at all. The end state is the same,
        // but no toast text is asserted.
        server.stop(); // offline
        GymProfileActivity offline = profile("1");
        waitFor(() -> offline.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.layout).getVisibility());
    }

    // ------------------------------------------------------------------ job 12: card tab

    @Test
    public void cardTabListsMembershipsAndOpensPackageDetails() {
        MainActivity main = mainOnTab(2);
        // The membership row is found by its text. The details screen uses the membership name as
        // its title and shows both prices with " LE".
        row(list(main, R.id.memberid), "Golden Card - 6 Months").performClick();
        PackageDetailsActivity details = open(PackageDetailsActivity.class, nextStarted(main));
        assertEquals("Golden Card - 6 Months", text(details, R.id.title_action_bar));
        assertEquals("2700 LE", text(details, R.id.tv_price));
        assertEquals("3300 LE", text(details, R.id.tv_old_price));
        assertTrue(text(details, R.id.tv_desc).startsWith("Six months at every member gym"));
    }

    @Test
    public void cardTabWithAnErrorOrNoMembershipsShowsNoRows() {
        for (int i = 0; i < 2; i++) {
            answerNothing(i, "allMemberships");
            noRows(mainOnTab(2), R.id.memberid);
        }
    }

    // ------------------------------------------------------------------ job 13: news

    @Test
    public void homeNewsOpensAllNewsNewestFirstThenOneItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_title).performClick();
        NewsActivity news = open(NewsActivity.class, nextStarted(main));
        RecyclerView rv = list(news, R.id.rv_news);
        // News rows come newest first, and only the first two laid-out rows are compared.
        assertEquals(Arrays.asList("Summer swimming season", "Supplements store opens"),
                column(rv, R.id.activity_title).subList(0, 2));
        rv.getChildAt(0).performClick();
        ViewNewsActivity item = open(ViewNewsActivity.class, nextStarted(news));
        assertEquals("Summer swimming season", text(item, R.id.activity_title));
        assertEquals("Pools open longer", text(item, R.id.activity_subtitle));
        assertEquals("2025-05-20", text(item, R.id.activity_date));
        // The content is compared after trim(), so whitespace around the shown text does not
        // matter.
        assertEquals("Outdoor pools stay open until 10 PM from June to September.", text(item, R.id.activity_content).trim());
    }

    @Test
    public void newsWithAnErrorOrNothingShowsNoRows() {
        for (int i = 0; i < 2; i++) {
            answerNothing(i, "retriveNewsorderBydate");
            noRows(Robolectric.buildActivity(NewsActivity.class).setup().get(), R.id.rv_news);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static final String ERROR = "{\"status\":\"0\"}";

    /** Answers each method with an error status (no body) for i == 0, with an empty list for i == 1. */
    private void answerNothing(int i, String... methods) {
        // ERROR is a JSON object with status "0" and goes with status 500, while "[]" goes with
        // 200. Every named method gets the same answer, so one call covers all the requests a
        // screen makes.
        for (String method : methods) {
            server.answer(method, i == 0 ? 500 : 200, i == 0 ? ERROR : "[]");
        }
    }

    /** Once the list has an adapter and the content shows: the list has no rows. */
    private static void noRows(Activity activity, int id) {
        // Screens without R.id.layout give null, and then only the adapter is waited for. settle
        // lets pending updates finish before counting, so rows that arrive late still fail the
        // test.
        RecyclerView rv = activity.findViewById(id);
        View layout = activity.findViewById(R.id.layout);
        waitFor(() -> rv.getAdapter() != null && (layout == null || layout.getVisibility() == View.VISIBLE));
        settle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    private static GymProfileActivity profile(String itemId) {
        // Builds the profile straight from an itemId, skipping the search, for tests that replace
        // its backend answer first.
        return Robolectric.buildActivity(GymProfileActivity.class, new Intent().putExtra("itemId", itemId)).setup().get();
    }

    private static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return main;
    }

    /** The Search tab once its areas and services have arrived. */
    private static MainActivity searchTab() {
        MainActivity main = mainOnTab(1);
        // Waits for the spinner adapter, then uses list() to wait for at least one service row.
        // Tests that expect no services cannot use this helper.
        waitFor(() -> ((Spinner) main.findViewById(R.id.locations)).getAdapter() != null);
        list(main, R.id.rv_search);
        return main;
    }

    /** Search tab -> text search -> first result -> that place's profile, once loaded. */
    private static GymProfileActivity profileFound(String text) {
        MainActivity main = searchTab();
        ((EditText) main.findViewById(R.id.et_search)).setText(text);
        main.findViewById(R.id.btn_search).performClick();
        SearchResultActivity results = open(SearchResultActivity.class, nextStarted(main));
        // The first result is always taken, so the query text must put the wanted place in the
        // first row.
        list(results, R.id.rv_result).getChildAt(0).performClick();
        GymProfileActivity profile = open(GymProfileActivity.class, nextStarted(results));
        waitFor(() -> profile.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails when the intent names another screen. Building from that intent hands the screen
        // its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list once it has rows and has laid them out. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // Waits for an adapter with at least one row, then lets the looper run so the rows become
        // child views.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        relayout();
        return rv;
    }

    private static void relayout() {
        // Advances the main looper's clock by 100 ms, running tasks posted up to that time, which
        // gives the list a chance to lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the view with this id in each laid-out row. */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // getChildCount counts only attached child views, not the adapter's items, so rows off
        // screen are left out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The first matching row wins. When none matches, the error lists every text the list
            // shows.
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    private static void tick(RecyclerView services, String name) {
        // The click toggles the checkbox, so ticking the same name twice unticks it.
        row(services, name).findViewById(R.id.search_checkBox).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The preference file is named by a string resource and opened in private mode.
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }
}
