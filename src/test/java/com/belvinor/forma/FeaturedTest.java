/*
 * Robolectric tests for the featured list, a place's profile and each screen its menu opens, run
 * against the base class's local backend. The static helpers are shared with FeaturedMediaTest:
 * row binds one list position into a fresh view holder, loaded waits for a list's adapter, and
 * fromMenu opens a profile, taps a menu entry and builds the screen from the intent that tap
 * started. Failure cases make the server answer a method with 500 and status "0", then check that
 * the screen still appears, logs a message, shows a toast or keeps its empty state. Loading is
 * asynchronous, so checks go through waitFor or settle.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvinor.forma.adapters.CalenderAdapter;
import com.belvinor.forma.adapters.ContactListAdapter;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.ActivityTrainerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Jobs 14-17, 20 and 21: the featured list, the profile menu and the screens it opens. */
public class FeaturedTest extends BackendTest {

    // ------------------------------------------------------------------ helpers

    /** Row i of the list, bound by its adapter as the list binds it. */
    static View row(RecyclerView list, int i) {
        // Creates and binds a holder directly instead of asking the layout, so rows can be read
        // even before the list lays out; each call returns a new view, so two calls for one
        // position give two different views.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The first row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Binds positions in order and returns the first match, so text repeated in several rows
        // yields the lowest position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) return row;
        }
        // An empty list, or one where no row shows the text, fails the test here.
        throw new AssertionError("no row shows " + text);
    }

    static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits only for an adapter to be set, not for items, so failure tests can use it and then
        // assert a count of zero.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the place's profile as the featured list opens it, taps the menu entry and builds the
     * screen it starts, with that very intent, after checking the screen and its "id" and "doctor".
     */
    static <T extends Activity> T fromMenu(String id, boolean doctor, String entry, Class<T> screen) {
        // The extras mirror what the featured list sends: the id, a name of "Place " followed by
        // the id, and the doctor flag.
        FeaturedProfileActivity profile = Robolectric.buildActivity(FeaturedProfileActivity.class,
                new Intent().putExtra("id", id).putExtra("name", "Place " + id).putExtra("doctor", doctor)).setup().get();
        row((RecyclerView) profile.findViewById(R.id.rv_featured_profile), entry).performClick();
        Intent intent = nextStarted(profile);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // matching by chance.
        assertEquals(doctor, intent.getBooleanExtra("doctor", !doctor));
        // Building from the started intent itself means the screen sees exactly the extras the
        // profile put there.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ------------------------------------------------------------------ featured list -> profile

    @Test
    public void featuredListOpensGymAndClinicProfilesWithTheirMenus() {
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        RecyclerView list = loaded(featured, R.id.rv_featured);
        // The layout view becomes visible once the list's answer has been handled.
        assertEquals(View.VISIBLE, featured.findViewById(R.id.layout).getVisibility());

        // The gym's row carries id "1" with doctor false; the clinic's row below carries id "5"
        // with doctor true.
        row(list, "Iron Temple Gym").performClick();
        Intent gym = nextStarted(featured);
        assertEquals("1", gym.getStringExtra("id"));
        assertFalse(gym.getBooleanExtra("doctor", true));
        FeaturedProfileActivity profile = Robolectric.buildActivity(FeaturedProfileActivity.class, gym).setup().get();
        assertEquals("Iron Temple Gym", text(profile, R.id.tv_name));
        // The gym's profile menu holds 11 entries, while the clinic's, read below row by row,
        // holds five.
        assertEquals(11, ((RecyclerView) profile.findViewById(R.id.rv_featured_profile)).getAdapter().getItemCount());

        row(list, "Dr. Hana Sports Clinic").performClick();
        Intent clinic = nextStarted(featured);
        assertEquals("5", clinic.getStringExtra("id"));
        assertTrue(clinic.getBooleanExtra("doctor", false));
        profile = Robolectric.buildActivity(FeaturedProfileActivity.class, clinic).setup().get();
        RecyclerView menu = profile.findViewById(R.id.rv_featured_profile);
        ArrayList<String> entries = new ArrayList<>();
        // Each menu row shows one text, so collecting them in position order yields the entry
        // names in menu order.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) entries.addAll(texts(row(menu, i)));
        assertEquals(Arrays.asList("Calender", "Doctors", "Clinic", "Contact", "Social media"), entries);
    }

    /** The method's answers come back with an error status, so Retrofit gives a null body. */
    private void failing(String method) {
        server.answer(method, 500, "{\"status\":\"0\"}");
    }

    /** For screens that show nothing on a failure: whether they logged the message. */
    private static boolean logged(String tag, String message) {
        // Only entries logged under the tag are read, and the message must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void featuredListWithAnErrorStatusShowsAnEmptyList() {
        // When the featured list fails, the layout still shows but no adapter is ever set, unlike
        // screens that set an empty one.
        failing("retriveFeatured");
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        waitFor(() -> featured.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) featured.findViewById(R.id.rv_featured)).getAdapter());
    }

    // ------------------------------------------------------------------ job 14: profile / clinic

    @Test
    public void profileShowsVisionAndTeamCarouselAndClinicHasNoTeam() {
        FeaturedInfoActivity gym = fromMenu("1", false, "Profile", FeaturedInfoActivity.class);
        waitFor(() -> gym.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // The vision text is trimmed because the screen may pad it.
        assertEquals("The strongest community in Maadi.", text(gym, R.id.tv_vision).trim());
        assertEquals("Omar Khaled", text(gym, R.id.tv_name));
        // Right moves to the second trainer, a second right stays there because there are only
        // two, and left returns to the first.
        gym.findViewById(R.id.btn_right).performClick();
        assertEquals("Mona Fathy", text(gym, R.id.tv_name));
        gym.findViewById(R.id.btn_right).performClick();
        assertEquals("Mona Fathy", text(gym, R.id.tv_name));
        gym.findViewById(R.id.btn_left).performClick();
        assertEquals("Omar Khaled", text(gym, R.id.tv_name));

        // The clinic opens the same info screen through its "Clinic" entry, and its team section
        // is hidden.
        FeaturedInfoActivity clinic = fromMenu("5", true, "Clinic", FeaturedInfoActivity.class);
        waitFor(() -> text(clinic, R.id.tv_vision).trim().equals("Injury-free sport."));
        assertEquals(View.GONE, clinic.findViewById(R.id.team).getVisibility());
    }

    @Test
    public void profileSurvivesFailedAnswersAndOpensALinkWithoutSchemeAsHttp() {
        // With the trainer list failing, the screen still shows, and the trainer link button
        // answers with a toast because no link is known.
        failing("retriveFeaturedTrainer");
        FeaturedInfoActivity noTeam = fromMenu("1", false, "Profile", FeaturedInfoActivity.class);
        waitFor(() -> noTeam.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        noTeam.findViewById(R.id.iv_fb).performClick();
        assertEquals("No Facebook account here", ShadowToast.getTextOfLatestToast());

        // An empty trainer list together with failed place data must still let the layout show.
        server.answer("retriveFeaturedTrainer", 200, "[]");
        failing("retriveFeaturedData");
        FeaturedInfoActivity nothing = fromMenu("1", false, "Profile", FeaturedInfoActivity.class);
        waitFor(() -> nothing.findViewById(R.id.layout).getVisibility() == View.VISIBLE);

        server.answerNormally("retriveFeaturedData");
        server.answer("retriveFeaturedTrainer", 200, "[{\"trainer_name\": \"Omar Khaled\", \"trainer_fb\": \"facebook.com/omar.coach\"}]");
        FeaturedInfoActivity gym = fromMenu("1", false, "Profile", FeaturedInfoActivity.class);
        waitFor(() -> gym.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        gym.findViewById(R.id.iv_fb).performClick();
        assertEquals("http://facebook.com/omar.coach", nextStarted(gym).getDataString());
    }

    // ------------------------------------------------------------------ job 15

    @Test
    public void membershipShowsThePlacesRules() {
        FeaturedMembershipActivity membership = fromMenu("1", false, "Membership", FeaturedMembershipActivity.class);
        waitFor(() -> membership.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // The rules text only has to contain the expected line, not equal it.
        assertTrue(text(membership, R.id.tv_rules).contains("Towel required."));
    }

    @Test
    public void membershipWithAnErrorStatusStillShowsTheScreen() {
        // Failed place data must not keep the membership layout hidden.
        failing("retriveFeaturedData");
        FeaturedMembershipActivity membership = fromMenu("1", false, "Membership", FeaturedMembershipActivity.class);
        waitFor(() -> membership.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void socialMediaListsThePlacesLinksAndOpensThem() {
        FeaturedSocialMediaActivity gym = fromMenu("1", false, "Social media", FeaturedSocialMediaActivity.class);
        RecyclerView links = loaded(gym, R.id.rv_contact);
        // The rows take their network in the order the list first binds them, so read the list itself.
        waitFor(() -> links.getChildCount() == 3);
        assertEquals(Arrays.asList("Facebook", "Instagram", "Twitter"), texts(links));
        links.getChildAt(2).performClick();
        assertEquals("https://twitter.com/irontemple", nextStarted(gym).getDataString());
    }

    @Test
    public void socialMediaSurvivesAnErrorStatusAndOpensALinkWithoutSchemeAsHttp() {
        failing("retriveFeaturedData");
        FeaturedSocialMediaActivity failed = fromMenu("1", false, "Social media", FeaturedSocialMediaActivity.class);
        waitFor(() -> failed.findViewById(R.id.layout).getVisibility() == View.VISIBLE);

        // Place data with only one social link gives exactly one row, whose scheme-less link opens
        // as http.
        server.answer("retriveFeaturedData", 200, "{\"activity_type_name\": \"Iron Temple Gym\", \"twitter\": \"twitter.com/irontemple\"}");
        FeaturedSocialMediaActivity gym = fromMenu("1", false, "Social media", FeaturedSocialMediaActivity.class);
        RecyclerView links = loaded(gym, R.id.rv_contact);
        waitFor(() -> links.getChildCount() == 1);
        links.getChildAt(0).performClick();
        assertEquals("http://twitter.com/irontemple", nextStarted(gym).getDataString());
    }

    @Test
    public void invitationShowsThePlace() {
        FeaturedFreeClassActivity invitation = fromMenu("1", false, "Invitation", FeaturedFreeClassActivity.class);
        waitFor(() -> text(invitation, R.id.tv_name).equals("Iron Temple Gym"));
        // The invitation shows the place's address in the view with the tv_old_price id.
        assertEquals("Maadi, Cairo", text(invitation, R.id.tv_old_price));
    }

    @Test
    public void invitationSurvivesAnErrorStatus() {
        // A failed invitation shows nothing; its only trace is the "Test Result : failed" log
        // under the "FeaturedContact" tag.
        failing("retriveFeaturedData");
        fromMenu("1", false, "Invitation", FeaturedFreeClassActivity.class);
        waitFor(() -> logged("FeaturedContact", "Test Result : failed"));
    }

    @Test
    public void contactShowsDetailsHoursAndMapMarker() {
        FeaturedContactActivity contact = fromMenu("1", false, "Contact", FeaturedContactActivity.class);
        waitFor(() -> contact.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // The mobile number comes from the place data, and the hours list holds six day rows, each
        // formatted as the day, a colon and the opening span.
        assertEquals("01000000001", text(contact, R.id.tv_mobile));
        RecyclerView hours = contact.findViewById(R.id.rv_wh);
        assertEquals(6, hours.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Saturday :     06:00 - 23:00"), texts(row(hours, 0)));
        // The marker's title is looked for among the texts found under the map view, waiting until
        // it appears.
        waitFor(() -> texts(contact.findViewById(R.id.map)).toString().contains("Marker: Iron Temple Gym"));
    }

    @Test
    public void contactSurvivesAnErrorStatusAndOpensAWebsiteWithoutSchemeAsHttp() {
        failing("retriveFeaturedData");
        FeaturedContactActivity failed = fromMenu("1", false, "Contact", FeaturedContactActivity.class);
        waitFor(() -> failed.findViewById(R.id.layout).getVisibility() == View.VISIBLE);

        // Place data with a website lacking a scheme, plus coordinates for the map; tapping the
        // website opens it as http.
        server.answer("retriveFeaturedData", 200, "{\"activity_type_name\": \"Iron Temple Gym\", \"website\": \"irontemple.example\","
                + " \"place_lat\": \"29.96\", \"place_long\": \"31.25\"}");
        FeaturedContactActivity contact = fromMenu("1", false, "Contact", FeaturedContactActivity.class);
        waitFor(() -> contact.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        contact.findViewById(R.id.tv_website).performClick();
        assertEquals("http://irontemple.example", nextStarted(contact).getDataString());
    }

    @Test
    public void contactListRowsKeepTheirOwnFieldWhenBoundAgain() {
        // The featured screen only supplies a context for the standalone list and adapter.
        Activity activity = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        // Gson builds a place with only landline, mobile and email set; the adapter shows them as
        // three rows in that order.
        ActivityDataModel place = new Gson().fromJson("{\"landline\": \"0225\", \"mobile\": \"0100\", \"email\": \"a@b.example\"}", ActivityDataModel.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ContactListAdapter(activity, place));
        // Binding every row twice through fresh holders must give the same label and value both
        // times.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(Arrays.asList("Landline", "0225"), texts(row(list, 0)));
            assertEquals(Arrays.asList("Mobile", "0100"), texts(row(list, 1)));
            assertEquals(Arrays.asList("Email", "a@b.example"), texts(row(list, 2)));
        }
        // A phone row's holder reused for the email row no longer dials.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertNull(nextStarted(activity));
    }

    // ------------------------------------------------------------------ job 16: classes / calender

    @Test
    public void tappedCalendarDayShowsItsClassesAndClassesHaveOneTabEach() {
        FeaturedCalenderActivity calender = fromMenu("1", false, "Classes", FeaturedCalenderActivity.class);
        RecyclerView day = loaded(calender, R.id.rv_classes);
        // The server's first date is today (the gym has classes every day of the week); the next
        // day has classes too, and a day of this month outside the server's two weeks has none.
        String today = ((TextView) row(day, 0).findViewById(R.id.tv_date)).getText().toString();
        // substring(8) takes the day of month after an eight-character year-month prefix;
        // substring(0, 8) is reused below to build the expected date.
        int dayOfMonth = Integer.parseInt(today.substring(8));
        // Picks a day far from today within this month: if today is the 15th or later, day 1;
        // otherwise day 28. Today being the 10th gives day 28, eighteen days ahead.
        tapDay(calender, dayOfMonth >= 15 ? 1 : 28);
        assertEquals(View.VISIBLE, calender.findViewById(R.id.tv_no_classes).getVisibility());
        assertEquals(View.GONE, day.getVisibility());
        // Taps tomorrow, unless today is the 28th or later, where tomorrow could fall in the next
        // month; then today itself is tapped. The 14th gives 15, the 30th gives 30.
        int tapped = dayOfMonth < 28 ? dayOfMonth + 1 : dayOfMonth;
        tapDay(calender, tapped);
        assertEquals(View.VISIBLE, day.getVisibility());
        assertTrue(day.getAdapter().getItemCount() > 0);
        for (int i = 0; i < day.getAdapter().getItemCount(); i++) {
            // Each row for the tapped day shows the prefix plus the two-digit day, so tapping day
            // 5 expects "05" at the end.
            assertEquals(today.substring(0, 8) + String.format("%02d", tapped),
                    ((TextView) row(day, i).findViewById(R.id.tv_date)).getText().toString());
        }

        // The class tabs arrive with their own answer, so the test waits for four and then
        // compares them as a set, since their order is not checked.
        waitFor(() -> classTabsOf(calender).getTabCount() == 4);
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 4; i++) names.add(classTabsOf(calender).getTabAt(i).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Spinning", "CrossFit", "Boxing", "Open Gym")), names);
    }

    private static void tapDay(Activity activity, int dayOfMonth) {
        // Taps the first text cell under the calendar whose text is exactly the day number; a
        // missing day fails the test.
        for (View cell : cells(activity.findViewById(R.id.calendarView))) {
            if (((TextView) cell).getText().toString().equals(String.valueOf(dayOfMonth))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    /**
     * Like texts, but collects the views themselves so they can be clicked.
     */
    private static ArrayList<View> cells(View view) {
        ArrayList<View> out = new ArrayList<>();
        if (view instanceof TextView) out.add(view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(cells(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The tabs inside the Classes page (the activity's own pager holds them; its own tabs come first). */
    private static TabLayout classTabsOf(Activity activity) {
        // Searching from the pager view limits findViewById to the pager's subtree.
        return activity.findViewById(R.id.container).findViewById(R.id.tablayout);
    }

    @Test
    public void calendarAndClassesOutliveErrorsNoEntriesAndRotationAndKeepOneHighlight() {
        Intent intent = new Intent().putExtra("id", "1");
        // Both calendar calls fail; the screen only has to build and take its answers without
        // throwing.
        server.answer("calenderData", 500, "{\"status\":\"0\"}");
        server.answer("calenderActivitesByClasses", 500, "{\"status\":\"0\"}");
        Robolectric.buildActivity(FeaturedCalenderActivity.class, intent).setup();
        settle();
        // Empty answers give a calendar where day 1 shows the no-classes label.
        server.answer("calenderData", 200, "[]");
        server.answer("calenderActivitesByClasses", 200, "[]");
        FeaturedCalenderActivity empty = Robolectric.buildActivity(FeaturedCalenderActivity.class, intent).setup().get();
        settle();
        tapDay(empty, 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_classes).getVisibility());
        server.answerNormally("calenderData");
        server.answerNormally("calenderActivitesByClasses");

        ActivityController<FeaturedCalenderActivity> rotated = Robolectric.buildActivity(FeaturedCalenderActivity.class, intent).setup();
        waitFor(() -> classTabsOf(rotated.get()).getTabCount() == 4);
        // recreate rebuilds the activity as on a configuration change; the four class tabs must
        // come back.
        rotated.recreate();
        waitFor(() -> classTabsOf(rotated.get()).getTabCount() == 4);
        // The day list is found in the class pager that sits beside the class tabs.
        View classPages = ((View) classTabsOf(rotated.get()).getParent()).findViewById(R.id.container);
        RecyclerView days = classPages.findViewById(R.id.rv_classes);
        assertTrue(days.getAdapter().getItemCount() > 1);
        // A tap in one row, then in another: only the second keeps the highlight.
        CalenderAdapter adapter = (CalenderAdapter) days.getAdapter();
        View first = row(days, 0).findViewById(R.id.tv_date);
        // The adapter's onClick is called directly with the date views of two freshly bound rows,
        // and the first row's background is then checked.
        adapter.onClick(first);
        adapter.onClick(row(days, 1).findViewById(R.id.tv_date));
        assertTrue(first.getBackground() instanceof ColorDrawable);
    }

    // ------------------------------------------------------------------ job 17: trainers / doctors

    @Test
    public void trainerLikeDislikeAndSeenReachTheServerAndSignedOutLikeOpensLogin() {
        FeaturedTrainerActivity trainers = fromMenu("1", false, "Trainers", FeaturedTrainerActivity.class);
        View omar = row(loaded(trainers, R.id.rv_trainers), "Omar Khaled");
        // Signed out, the heart opens the login screen with "back" set to true instead of sending
        // a like.
        omar.findViewById(R.id.iv_like).performClick();
        Intent login = nextStarted(trainers);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("back", false));

        signIn("2");
        omar.findViewById(R.id.iv_cv).performClick();
        // The trainer's profile link opens as given, already with https.
        assertEquals("https://facebook.com/omar.coach", nextStarted(trainers).getDataString());
        omar.findViewById(R.id.iv_like).performClick();
        // Signed in as user 2, the like takes the count from 12 to 13.
        waitFor(() -> ((TextView) omar.findViewById(R.id.tv_likes)).getText().toString().equals("13"));

        // Reloaded, the server's counts and "liked" flag come back, so the heart now takes the like away.
        FeaturedTrainerActivity reloaded = Robolectric.buildActivity(FeaturedTrainerActivity.class, trainers.getIntent()).setup().get();
        View again = row(loaded(reloaded, R.id.rv_trainers), "Omar Khaled");
        // The reloaded row shows 13 together with its other count, 41.
        assertTrue(texts(again).containsAll(Arrays.asList("13", "41")));
        again.findViewById(R.id.iv_like).performClick();
        // A second tap on the reloaded row takes the like away, bringing the count back to 12.
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_likes)).getText().toString().equals("12"));
    }

    /**
     * Reads tv_likes, the trainer rows' count view, unlike FeaturedMediaTest's helper, which reads
     * the likes view.
     */
    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_likes)).getText().toString();
    }

    @Test
    public void likesOnTwoTrainersEachUpdateTheirOwnRowAndAFailedLikeFreesTheHeart() {
        signIn("2");
        RecyclerView list = loaded(fromMenu("1", false, "Trainers", FeaturedTrainerActivity.class), R.id.rv_trainers);
        View omar = row(list, "Omar Khaled"), mona = row(list, "Mona Fathy");
        omar.findViewById(R.id.iv_like).performClick();
        mona.findViewById(R.id.iv_like).performClick();
        // Each trainer's answer lands on its own row, 13 and 8, and the first heart is clickable
        // again once its answer is back.
        waitFor(() -> likes(omar).equals("13") && likes(mona).equals("8"));
        assertTrue(omar.findViewById(R.id.iv_like).isClickable());

        failing("updateTrainerLikeSeen");
        mona.findViewById(R.id.iv_like).performClick();
        // A failed like frees the heart again; settle then checks that the count stayed at 8.
        waitFor(() -> mona.findViewById(R.id.iv_like).isClickable());
        settle();
        assertEquals("8", likes(mona));
    }

    @Test
    public void trainerLinkWithoutSchemeOpensAsHttpAndAnEmptyOneShowsTheToast() {
        // One trainer with a scheme-less profile link and an empty twitter field: the link opens
        // as http, and the empty one only shows a toast.
        server.answer("retriveFeaturedTrainer", 200, "[{\"id\": \"531\", \"trainer_name\": \"Omar Khaled\","
                + " \"trainer_fb\": \"facebook.com/omar.coach\", \"trainer_twt\": \"\"}]");
        FeaturedTrainerActivity trainers = fromMenu("1", false, "Trainers", FeaturedTrainerActivity.class);
        View omar = row(loaded(trainers, R.id.rv_trainers), "Omar Khaled");
        omar.findViewById(R.id.iv_cv).performClick();
        assertEquals("http://facebook.com/omar.coach", nextStarted(trainers).getDataString());
        omar.findViewById(R.id.twitter).performClick();
        assertEquals("Sorry no Twitter", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(trainers));
    }

    @Test
    public void doctorOpensItsProfileAndBookingShowsThatDoctorsSlots() {
        FeaturedTrainerActivity doctors = fromMenu("5", true, "Doctors", FeaturedTrainerActivity.class);
        RecyclerView list = loaded(doctors, R.id.rv_trainers);
        // Tapping a doctor's row opens the profile screen with the doctor model, id "537",
        // serialized under "doctor".
        row(list, "Dr. Hana Mostafa").performClick();
        Intent profile = nextStarted(doctors);
        assertEquals("537", ((ActivityTrainerModel) profile.getSerializableExtra("doctor")).getId());
        FeaturedTrainerProfileActivity hana = Robolectric.buildActivity(FeaturedTrainerProfileActivity.class, profile).setup().get();
        assertEquals("Dr. Hana Mostafa", text(hana, R.id.tv_name));
        assertEquals("Knee and shoulder injuries.", text(hana, R.id.tv_desc));

        // The other doctor's book button starts the booking screen, which loads that doctor's
        // slots.
        row(list, "Dr. Tarek Nabil").findViewById(R.id.btn_book).performClick();
        Intent book = nextStarted(doctors);
        assertEquals(FeaturedDoctorBookActivity.class.getName(), book.getComponent().getClassName());
        FeaturedDoctorBookActivity booking = Robolectric.buildActivity(FeaturedDoctorBookActivity.class, book).setup().get();
        ExpandableListView days = booking.findViewById(R.id.elv_slots);
        waitFor(() -> days.getExpandableListAdapter() != null);
        // That doctor has one day group, whose header starts with "Monday ".
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(days.getExpandableListAdapter().getGroupView(0, true, null, days)).get(0).startsWith("Monday "));
        // getChildView with no view to reuse builds a fresh child, whose slot list is read
        // directly.
        RecyclerView slots = days.getExpandableListAdapter().getChildView(0, 0, true, null, days).findViewById(R.id.gv_slots);
        assertEquals(2, slots.getAdapter().getItemCount());
        assertEquals(Arrays.asList("04:00 PM"), texts(row(slots, 0)));
        assertEquals(Arrays.asList("05:00 PM"), texts(row(slots, 1)));
    }

    @Test
    public void likesOnTwoDoctorsEachUpdateTheirOwnRow() {
        signIn("2");
        RecyclerView list = loaded(fromMenu("5", true, "Doctors", FeaturedTrainerActivity.class), R.id.rv_trainers);
        View hana = row(list, "Dr. Hana Mostafa"), tarek = row(list, "Dr. Tarek Nabil");
        hana.findViewById(R.id.iv_like).performClick();
        tarek.findViewById(R.id.iv_like).performClick();
        // Each doctor's like updates its own row, to 21 and 9, and the first heart is clickable
        // again.
        waitFor(() -> likes(hana).equals("21") && likes(tarek).equals("9"));
        assertTrue(hana.findViewById(R.id.iv_like).isClickable());
    }

    @Test
    public void doctorProfileShowsTheTrainerInfoAndBookingSurvivesAnErrorStatus() {
        // A hand-built model with only a name and info is enough for the profile screen to show
        // the info.
        ActivityTrainerModel doctor = new ActivityTrainerModel();
        doctor.setTrainerName("Dr. Tarek Nabil");
        doctor.setTrainerInfo("Rehabilitation after surgery.");
        FeaturedTrainerProfileActivity tarek = Robolectric.buildActivity(FeaturedTrainerProfileActivity.class,
                new Intent().putExtra("doctor", doctor)).setup().get();
        assertEquals("Rehabilitation after surgery.", text(tarek, R.id.tv_desc));

        // When the working hours fail, the booking screen logs the failure under its tag and never
        // sets an adapter on the slot list.
        failing("retriveFeaturedDoctorworkingHours");
        FeaturedDoctorBookActivity booking = Robolectric.buildActivity(FeaturedDoctorBookActivity.class,
                new Intent().putExtra("id", "538")).setup().get();
        waitFor(() -> logged("HOme fragment retrofit", "Test Result : failed"));
        assertNull(((ExpandableListView) booking.findViewById(R.id.elv_slots)).getExpandableListAdapter());
    }

    // ------------------------------------------------------------------ job 20: feedback

    @Test
    public void feedbackSendsTheChosenTypeAndClearsTheText() {
        signIn("1");
        FeaturedFeedbackActivity feedback = fromMenu("1", false, "Feedback", FeaturedFeedbackActivity.class);
        // The place's name arriving shows the place data has been handled.
        waitFor(() -> text(feedback, R.id.tv_name).equals("Iron Temple Gym"));
        // Choosing the complaint type changes the send button's label to "Send complain".
        feedback.findViewById(R.id.btn_comp).performClick();
        assertEquals("Send complain", text(feedback, R.id.btn_send));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The showers are cold");
        feedback.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the thank-you toast shows and the input is cleared.
        assertEquals("", text(feedback, R.id.et_feedback));
    }

    @Test
    public void feedbackSurvivesErrorStatusesAndAsksToTryAgain() {
        signIn("1");
        // With both the place data and the send failing, the screen logs the first failure, shows
        // the try-again toast and keeps the typed text.
        failing("retriveFeaturedData");
        failing("addNewFeedback");
        FeaturedFeedbackActivity feedback = fromMenu("1", false, "Feedback", FeaturedFeedbackActivity.class);
        waitFor(() -> logged("FeaturedContact", "Test Result : failed"));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The showers are cold");
        feedback.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "sorry , Try again ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The showers are cold", text(feedback, R.id.et_feedback));
    }

    // ------------------------------------------------------------------ job 21: customer service

    @Test
    public void chatShowsTheConversationAndASentMessageComesBack() {
        signIn("1");
        FeaturedCustomerServiceActivity service = fromMenu("1", false, "Customer Service", FeaturedCustomerServiceActivity.class);
        TabLayout tabs = service.findViewById(R.id.tablayout);
        assertEquals("Chat", tabs.getTabAt(0).getText().toString());
        assertEquals("Notifications", tabs.getTabAt(1).getText().toString());
        // The Notifications page's label is found at once, so both pager pages are built when the
        // screen opens.
        assertEquals("Notifications...", text(service, R.id.section_label));

        RecyclerView chat = service.findViewById(R.id.rv_msgs);
        // The conversation holds three messages; the sent one comes back as a fourth at position
        // 3, and the input is cleared.
        waitFor(() -> chat.getAdapter().getItemCount() == 3);
        ((EditText) service.findViewById(R.id.et_msg)).setText("Is there parking?");
        service.findViewById(R.id.btn_send).performClick();
        waitFor(() -> chat.getAdapter().getItemCount() == 4);
        assertTrue(texts(row(chat, 3)).contains("Is there parking?"));
        assertEquals("", text(service, R.id.et_msg));
    }

    @Test
    public void chatOutlivesErrorsAndNoMessagesAndPollsOnlyWhileShown() {
        signIn("1");
        // An empty message list with status "0" must not break the chat.
        server.answer("recivedMessage", 200, "{\"status\":\"0\",\"messages\":[]}");
        ActivityController<FeaturedCustomerServiceActivity> shown = Robolectric.buildActivity(FeaturedCustomerServiceActivity.class,
                new Intent().putExtra("id", "1")).setup();
        FeaturedCustomerServiceActivity service = shown.get();
        settle();
        server.answer("recivedMessage", 500, "{\"status\":\"0\"}");
        server.answer("newMessage", 500, "{\"status\":\"0\"}");
        ((EditText) service.findViewById(R.id.et_msg)).setText("Is there parking?");
        service.findViewById(R.id.btn_send).performClick();
        // With receiving and sending both failing, one poll later the typed text is still in the
        // input.
        poll();
        assertEquals("Is there parking?", text(service, R.id.et_msg));

        RecyclerView chat = service.findViewById(R.id.rv_msgs);
        server.answerNormally("recivedMessage");
        // Once receiving answers normally again, the next poll fills the chat with three messages.
        poll();
        waitFor(() -> chat.getAdapter().getItemCount() == 3);
        // While the screen is stopped, an empty answer must not reach the list: the three messages
        // stay.
        shown.pause().stop();
        server.answer("recivedMessage", 200, "{\"messages\":[]}");
        poll();
        assertEquals(3, chat.getAdapter().getItemCount());
        // After restart and resume, polling starts again and the empty answer clears the list to
        // zero.
        shown.restart().resume();
        poll();
        waitFor(() -> chat.getAdapter().getItemCount() == 0);
    }

    /** Lets the chat's three-second poll come round, and its answer arrive. */
    private static void poll() {
        // Moves the paused main-looper clock four seconds, past one three-second period, so the
        // poll is sent; settle then lets its answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
    }
}
