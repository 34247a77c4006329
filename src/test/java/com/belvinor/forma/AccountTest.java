/*
 * Tests the account screens end to end under Robolectric. Each test builds an activity, fills its
 * fields through type, clicks a button, and then checks stored preferences, field errors, toasts
 * or the next started intent. Replies come back asynchronously, so a step that calls the backend
 * waits with waitFor until a progress bar hides, a toast appears or the screen finishes before
 * asserting. Error paths give one endpoint a 500 code and the ERROR body through server.answer.
 * All tests read the same preference file through prefs, so a test that needs a fresh login clears
 * it in the middle.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.UserModel;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AccountTest extends BackendTest {

    // ------------------------------------------------------------------ helpers

    private static final String ERROR = "{\"status\":\"0\"}";

    /**
     * Opens the preference file the app uses, named by the same string resource, so assertions see
     * what the activities stored under keys such as login_id and firebaseid.
     */
    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly on the EditText without key events; the click that follows is what
     * makes the screen read it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the message set with setError, or null when the field has none; tests compare it
     * through toString.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Fills LoginActivity's form, taps "sign in" and waits for the reply. */
    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.sign_in).performClick();
        // The progress bar going GONE marks the reply as handled, whether the login succeeded or
        // failed; asserting before this would race the network call.
        waitFor(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static EditProfileActivity editProfile(Intent intent) {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // Waits for R.id.layout to become VISIBLE before any field is read; after that the fields
        // hold the loaded profile, or stay empty when loading failed.
        waitFor(() -> activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The gallery as the picker's content Uri sees it: one image row whose DATA column is a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; null gives a row
         * with no file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection, but only one value is added per row, so
            // the query must ask for exactly one column or MatrixCursor rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns this same single row, whatever the Uri, selection or appended
            // id.
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The write operations do nothing, because the tests only read from the gallery.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ job 4: log in

    @Test
    public void screenNeedingLoginOpensLoginWhichSignsInAndGoesBack() {
        // There is no signIn here, so sending feedback has to go through login first.
        FeaturedFeedbackActivity feedback = Robolectric.buildActivity(FeaturedFeedbackActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        feedback.findViewById(R.id.btn_send).performClick();
        Intent intent = nextStarted(feedback);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The back extra makes login return to the asking screen; the final assertion checks this
        // by finding that no activity was started after the login.
        assertTrue(intent.getBooleanExtra("back", false));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // These credentials belong to user id 1, as the login_id assertion shows.
        logIn(login, "user@example.com", "secret1");
        assertEquals("1", prefs().getString("login_id", null));
        // An e-mail login stores no fid; changePasswordRules sets one by hand to see the
        // change-password button hidden.
        assertNull(prefs().getString("fid", null));
        assertTrue(login.isFinishing());
        assertNull(nextStarted(login));
    }

    @Test
    public void wrongPasswordShowsErrorAndStoresNoLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Same e-mail with a different password: the error lands on the password field, nothing is
        // stored, and the screen stays open for another try.
        logIn(login, "user@example.com", "secret2");
        assertEquals("Wrong e-mail or password", error(login, R.id.password).toString());
        assertNull(prefs().getString("login_id", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookButtonOpensFacebookSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only checks that the Facebook SDK's activity starts; no Facebook sign-in completes here.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("com.facebook.FacebookActivity", nextStarted(login).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 5: register

    @Test
    public void registerFromLoginThenLogInWithTheNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.username, "Nour Ali");
        type(register, R.id.email, "nour@example.com");
        type(register, R.id.phone, "01033333333");
        type(register, R.id.password, "nour123");
        register.findViewById(R.id.new_Account).performClick();
        // Register has no progress-bar wait here; polling for login_id waits for the reply that
        // stores the new id.
        waitFor(() -> prefs().getString("login_id", null) != null);
        String id = prefs().getString("login_id", null);
        // The firebaseid saved on register must equal the token FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), prefs().getString("firebaseid", null));
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertTrue(register.isFinishing());

        // The stored login is cleared so the next log-in shows that the new account's credentials
        // work on their own; commit writes synchronously before the login starts.
        prefs().edit().clear().commit();
        register.findViewById(R.id.tv_login).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, nextStarted(register)).setup().get();
        logIn(again, "nour@example.com", "nour123");
        assertEquals(id, prefs().getString("login_id", null));
        // Without the back extra, a successful login opens MainActivity, just as register did.
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void registerFromALoginOpenedWithBackReturnsToTheAskingScreen() {
        FeaturedFeedbackActivity feedback = Robolectric.buildActivity(FeaturedFeedbackActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        feedback.findViewById(R.id.btn_send).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(feedback)).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // With back set, the login screen finishes as it hands off to register, so the chain can
        // return to the feedback screen.
        assertTrue(login.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
        // No phone number is typed this time, so registering must not require one.
        type(register, R.id.username, "Nour Ali");
        type(register, R.id.email, "nour@example.com");
        type(register, R.id.password, "nour123");
        register.findViewById(R.id.new_Account).performClick();
        // Here the test waits for the screen to finish rather than for login_id, and afterwards
        // checks that no MainActivity was started.
        waitFor(register::isFinishing);
        assertNotNull(prefs().getString("login_id", null));
        assertNull(nextStarted(register));
    }

    @Test
    public void registerRejectsBadFieldsAndAnEmailInUse() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The username is left empty, the e-mail has no @ and the password is "abcd"; all three
        // must fail before any request is sent.
        type(register, R.id.email, "nour.example.com");
        type(register, R.id.password, "abcd");
        register.findViewById(R.id.new_Account).performClick();
        // All three errors are set by one click, so every field is checked rather than stopping at
        // the first failure.
        assertEquals("Character Only", error(register, R.id.username).toString());
        assertEquals(register.getString(R.string.error_invalid_email), error(register, R.id.email).toString());
        assertEquals(register.getString(R.string.error_invalid_password), error(register, R.id.password).toString());
        // Checked without waiting: validation failed on the device, so the spinner never showed.
        assertEquals(View.GONE, register.findViewById(R.id.progressBar).getVisibility());

        type(register, R.id.username, "Someone");
        // A form that passes local checks for an e-mail already in use; the server's message ends
        // up on the password field, and the e-mail field shows no error.
        type(register, R.id.email, "sara@example.com");
        type(register, R.id.password, "abcde");
        register.findViewById(R.id.new_Account).performClick();
        waitFor(() -> register.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Wrong password", error(register, R.id.password).toString());
        assertNull(error(register, R.id.email));
        assertNull(prefs().getString("login_id", null));
    }

    @Test
    public void registerErrorStatusHidesTheSpinnerAndStoresNoLogin() {
        // The register call gets the 500 reply, and the screen must hide its spinner, store
        // nothing and stay open.
        server.answer("register", 500, ERROR);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.username, "Nour Ali");
        type(register, R.id.email, "nour@example.com");
        type(register, R.id.password, "nour123");
        register.findViewById(R.id.new_Account).performClick();
        waitFor(() -> register.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(prefs().getString("login_id", null));
        assertFalse(register.isFinishing());
    }

    // ------------------------------------------------------------------ job 6: edit profile

    @Test
    public void moreTabEditProfileSavesAndReloadShowsNewValues() {
        // Tab index 4, the fifth tab, holds the edit_profile button.
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        main.findViewById(R.id.edit_profile).performClick();
        Intent intent = nextStarted(main);
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());

        EditProfileActivity edit = editProfile(intent);
        // These are user 1's stored profile values; the male radio button is checked from the
        // profile's gender.
        assertEquals("Test User", text(edit, R.id.etUsername));
        assertEquals("user@example.com", text(edit, R.id.etEmail));
        assertEquals("01011111111", text(edit, R.id.etMobile));
        assertEquals(R.id.male_rb, ((RadioGroup) edit.findViewById(R.id.gender)).getCheckedRadioButtonId());

        type(edit, R.id.etUsername, "Test Person");
        type(edit, R.id.etEmail, "person@example.com");
        type(edit, R.id.etMobile, "01099999999");
        ((RadioGroup) edit.findViewById(R.id.gender)).check(R.id.female_rb);
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> edit.findViewById(R.id.update_progressBar).getVisibility() == View.GONE);
        // The toast confirms the update reply; the reload below shows the values were stored on
        // the server and not only shown on screen.
        assertEquals("Your data is successfully updated", ShadowToast.getTextOfLatestToast());

        // Rebuilding from the same intent loads the profile anew, so the checked values come from
        // the server.
        EditProfileActivity reloaded = editProfile(intent);
        assertEquals("Test Person", text(reloaded, R.id.etUsername));
        assertEquals("person@example.com", text(reloaded, R.id.etEmail));
        assertEquals("01099999999", text(reloaded, R.id.etMobile));
        assertEquals(R.id.female_rb, ((RadioGroup) reloaded.findViewById(R.id.gender)).getCheckedRadioButtonId());
    }

    @Test
    public void pickedPictureIsUploadedAndBecomesTheProfilePicture() throws Exception {
        // Copies the test PNG to a temp file so the gallery row points at a real path; its bytes
        // are compared with what the server serves later.
        File picked = File.createTempFile("picked", ".png");
        Files.copy(Paths.get("stubs/server/img/gym_red.png"), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picked.getPath();
        // Registers Gallery under the MediaStore authority so the picked content Uri resolves to
        // the temp file's path.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        signIn("1");
        EditProfileActivity edit = editProfile(new Intent());
        edit.findViewById(R.id.iv_pic).performClick();
        // The picture tap starts an ACTION_PICK for a result; the test answers it with a
        // MediaStore image Uri with id 7, which Gallery resolves to its single row.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_pic)).getDrawable();
        // A bitmap 64 pixels wide shows that the picked file was decoded and set as the preview.
        assertEquals(64, preview.getBitmap().getWidth());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest dialog's positive button has just confirmed the upload; this toast marks the
        // upload as finished.
        waitFor(() -> "Your picture has been uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // Fetches user 1's profile straight through the Retrofit api, independent of the screen,
        // to see what the server now holds.
        UserModel user = connection.connect().create(apis.class)
                .retrivePublicUsersData("retrivePublicUsersData", "1").execute().body();
        assertTrue(user.getProfile(), user.getProfile().endsWith(".png"));
        // The profile URL must serve exactly the bytes that were picked, so the upload carried the
        // file unchanged.
        try (InputStream served = new URL(user.getProfile()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void editProfileOutlastsErrorStatusesAndAPickWithoutAFilePath() {
        // Both the profile fetch and the update get 500 replies; the screen must still open with
        // empty fields and show a toast on save.
        server.answer("retrivePublicUsersData", 500, ERROR);
        server.answer("updatePublicUsersProfile", 500, ERROR);
        signIn("1");
        EditProfileActivity edit = editProfile(new Intent());
        assertEquals("", text(edit, R.id.etEmail));
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> edit.findViewById(R.id.update_progressBar).getVisibility() == View.GONE);
        assertEquals("Sorry try again :(", ShadowToast.getTextOfLatestToast());

        // With a null path, the picked Uri resolves to no file; the screen must show a toast and
        // open no upload dialog.
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        edit.findViewById(R.id.iv_pic).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ job 7: change password

    @Test
    public void changePasswordFromEditProfileThenLogInWithTheNewOne() {
        signIn("1");
        EditProfileActivity edit = editProfile(new Intent());
        edit.findViewById(R.id.btn_change_password).performClick();
        Intent intent = nextStarted(edit);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        // Action "old" is the first of two steps, in which the current password is checked.
        assertEquals("old", intent.getStringExtra("action"));

        ChangePasswordActivity check = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(check, R.id.et_password, "secret1");
        check.findViewById(R.id.btn_change_password).performClick();
        waitFor(check::isFinishing);
        Intent next = nextStarted(check);
        // After a correct old password, the screen finishes and starts itself again with action
        // "new", passing the checked password on as oldPassword.
        assertEquals("new", next.getStringExtra("action"));
        assertEquals("secret1", next.getStringExtra("oldPassword"));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // The change step accepts this four-character password.
        type(change, R.id.et_password, "k9#z");
        type(change, R.id.et_confirm_password, "k9#z");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(change::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());

        // Cleared so that the logins that follow show which password the server now accepts.
        prefs().edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password must now fail and leave login_id unset before the new one succeeds on
        // the same screen.
        logIn(login, "user@example.com", "secret1");
        assertNull(prefs().getString("login_id", null));
        logIn(login, "user@example.com", "k9#z");
        assertEquals("1", prefs().getString("login_id", null));
    }

    @Test
    public void changePasswordErrorStatusesKeepTheScreen() {
        signIn("1");
        server.answer("checkUserPassword", 500, ERROR);
        server.answer("changeUserPassword", 500, ERROR);
        ChangePasswordActivity check = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("action", "old")).setup().get();
        type(check, R.id.et_password, "secret1");
        check.findViewById(R.id.btn_change_password).performClick();
        // This path has no finish or toast to wait for, so settle runs before checking that the
        // screen is still open.
        settle();
        assertFalse(check.isFinishing());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("action", "new").putExtra("oldPassword", "secret1")).setup().get();
        type(change, R.id.et_password, "pass5678");
        type(change, R.id.et_confirm_password, "pass5678");
        change.findViewById(R.id.btn_change_password).performClick();
        // A failed change shows as a toast, so the test waits for that text.
        waitFor(() -> "Sorry something went wrong :(".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePasswordRules() {
        // User 2 with a fid stored: for this account the edit screen hides the change-password
        // button.
        signIn("2");
        prefs().edit().putString("fid", "fb-1002").commit();
        assertEquals(View.GONE, editProfile(new Intent()).findViewById(R.id.btn_change_password).getVisibility());

        ChangePasswordActivity check = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("action", "old")).setup().get();
        // In the old step only one password field shows; the confirm field is GONE.
        assertEquals(View.GONE, check.findViewById(R.id.text_input_layout_confirm).getVisibility());
        type(check, R.id.et_password, "wrong99");
        check.findViewById(R.id.btn_change_password).performClick();
        // A wrong current password gives a toast and keeps the screen open.
        waitFor(() -> "Sorry Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("action", "new").putExtra("oldPassword", "pass1234")).setup().get();
        type(change, R.id.et_password, "abc");
        type(change, R.id.et_confirm_password, "abc");
        change.findViewById(R.id.btn_change_password).performClick();
        // "abc" fails the local check with the invalid-password string, before any request is
        // sent.
        assertEquals(change.getString(R.string.error_invalid_password), error(change, R.id.et_password).toString());
        type(change, R.id.et_password, "pass1234");
        change.findViewById(R.id.btn_change_password).performClick();
        // This equals the oldPassword extra, and the new password must differ from the old one.
        assertEquals("Choose another password", error(change, R.id.et_password).toString());
        type(change, R.id.et_password, "pass5678");
        type(change, R.id.et_confirm_password, "pass5679");
        change.findViewById(R.id.btn_change_password).performClick();
        // The confirmation differs by one character, so the error lands on the confirm field.
        assertEquals("Password doesn't match", error(change, R.id.et_confirm_password).toString());
        // Every failure here was local, so the screen is still open once pending work has run.
        settle();
        assertFalse(change.isFinishing());
    }
}
