/*
 * Collects username, email, phone and password, checks them, and sends a registration request to
 * the server. onCreate starts an asynchronous Firebase instance-id lookup that stores the token in
 * a field, then wires the login link and the register button. attemptRegister validates the form
 * and calls register, which sends the current token with the form values. On a 200 or 201 status,
 * register saves the returned id and the token to preferences before leaving the screen.
 */
package com.belvinor.forma;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A registration screen that creates an account from username, email, phone and password.
 */
public class RegisterActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;

    /**
     * A dummy authentication store containing known user names and passwords.
     */
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
    /**
     * While this is non-null, attemptRegister returns at once and ignores the tap.
     */
    private LoginActivity.UserLoginTask mAuthTask = null;

    // UI references.
    private EditText mUsername,mEmail, mPassword, mPhone;
    private View mProgressView;
    private View mLoginFormView;

    private ProgressBar progressBar ;
    private Button new_AccountBT;
    /**
     * Hold the values read at the moment of the last attempt; token stays null until the Firebase
     * listener runs, and register sends whatever it holds then.
     */
    String username, email, password, phone, token;
    private TextView tv_login ;
    private Gson g = new Gson();
    private CallbackManager callbackManager;
    private apis api;
    /**
     * The last parsed server reply; its status string chooses the branch in the callback.
     */
    private Status reg_status;
    /**
     * The same preference file the other screens read, so the saved login id is visible to them.
     */
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sharedPref= this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // The lookup finishes later on its own; a request sent before it completes carries a null
        // token.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        token = instanceIdResult.getToken();
                        Log.e("Token",token);
                    }
                });
        mUsername = findViewById(R.id.username);
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mPhone = findViewById(R.id.phone);
        new_AccountBT = findViewById(R.id.new_Account);
        progressBar = findViewById(R.id.progressBar);
        tv_login = findViewById(R.id.tv_login);

        mUsername.setPaintFlags(mUsername.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        mEmail.setPaintFlags(mEmail.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen without finishing this one, so back returns here.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        new_AccountBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
    }


    /**
     * Attempts to register the account specified by the form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no registration attempt is made.
     */
    private void attemptRegister() {
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        mUsername.setError(null);
        mEmail.setError(null);
        mPassword.setError(null);
        mPhone.setError(null);



        // Store values at the time of the registration attempt.
        username = mUsername.getText().toString();
        email = mEmail.getText().toString();
        password = mPassword.getText().toString();
        phone = mPhone.getText().toString();

        // The checks run in order: password, then username, then email, and each failure
        // overwrites focusView. For example, an empty username and an invalid email put focus on
        // the email field. An empty password passes, and the phone is never checked.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPassword.setError(getString(R.string.error_invalid_password));
            focusView = mPassword;
            cancel = true;
        }
        // Only emptiness is tested, so any non-empty text passes.
        if(TextUtils.isEmpty(username)){
            mUsername.setError("Character Only");
            focusView = mUsername;
            cancel = true;

        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmail.setError(getString(R.string.error_field_required));
            focusView = mEmail;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmail.setError(getString(R.string.error_invalid_email));
            focusView = mEmail;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // last form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the registration request.
            showProgress(true);
            register("register",username, email,phone,password,token);
        }
    }

    private boolean isEmailValid(String email) {
        // Only looks for an "@" anywhere, so "a@" passes and "ab" fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Needs at least five characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }


    /**
     * Shows or hides the progress spinner.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Only toggles the bar; the form and button stay usable while a request is in flight.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends all form values and the token in one asynchronous call. Only the 200 and 201 statuses
     * change stored state or leave the screen.
     */
    private void register(String action, String username, String email,
                          String phone, String password, String token) {

        api = connection.connect().create(apis.class);
        Log.d("register","register "+email);
        Call<Status> call = api.register(action, username, email,phone,password,token);
        Log.d("loginprocess","Problem "+call);

        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("FormaStore","Test Result "+response.toString());
                reg_status = response.body();
                // A missing body, for example from an error status, hides the bar and ends without
                // any message to the user.
                if (reg_status == null) {
                    showProgress(false);
                    return;
                }
                Log.d("FormaStore","Test Result "+reg_status.getMsg());

                showProgress(false);
                // A 401 status shows an error on the password field and keeps the user on the
                // form.
                if (reg_status.getStatus().equals("401"))
                {
                    mPassword.setError("Wrong password");
                }
                // commit writes the login id and token synchronously, so the next screen can read
                // them as soon as it starts.
                if(reg_status.getStatus().equals("200") || reg_status.getStatus().equals("201")){
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("login_id", reg_status.getId());
                    editor.putString("firebaseid",token);
                    Log.d("TAG_TOKEN","TAG_TOKEN = "+token);
                    editor.commit();
                    // With a true "back" extra the screen returns to its caller. Otherwise it
                    // opens MainActivity and finishes, so back does not come here again.
                    if(getIntent().getBooleanExtra("back",false)){
                        onBackPressed();
                    }else {
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        finish();
                    }
                }
                // Statuses other than 200, 201 and 401 are only logged; the user gets no feedback
                // beyond the bar disappearing.
                Log.d("RegisterActivity", "Test Result : " + reg_status.getMsg());
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // On failure the bar is hidden and the form is left as it was, so the user can tap
                // again.
                Log.d("RegisterActivity", "Test Result : " + "failed"+t.getMessage());
                showProgress(false);
            }
        });
    }

    /**
     * These three loader callbacks are required by the interface; this class starts no loader, and
     * they do nothing.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }
}
