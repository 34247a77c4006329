/*
 * Signs the user in from the email and password form or through a Facebook login; both paths end
 * in one server call, and UserLoginTask handles its reply. onCreate starts fetching the Firebase
 * instance token, wires the buttons, and registers a Facebook callback that hands the access token
 * to fbLogin. fbLogin asks the Graph API for the profile and posts it to the server. login shows
 * the progress bar, stores the task in mAuthTask and enqueues the call, and the task clears
 * mAuthTask again on a reply or a failure. A successful reply saves the ids to shared preferences
 * and then either returns to the caller or opens MainActivity.
 */
package com.belvinor.forma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.Status;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A login screen that signs in by email and password, or with Facebook.
 */
public class LoginActivity extends Activity {

    /**
     * While this is non-null, attemptLogin returns at once and ignores the tap.
     */
    private UserLoginTask mAuthTask = null;

    // UI references.
    private EditText mEmail, mPassword;
    private ProgressBar progressBar;
    private Button sign_inBT;
    private TextView tv_register;
    private LoginButton loginButton;

    /**
     * email and password hold the last values read from the form; token stays null until the
     * Firebase listener in onCreate fires.
     */
    String email, password, token;
    /**
     * Receives Facebook login results, but only if onActivityResult forwards every result to it.
     */
    private CallbackManager callbackManager;
    private apis api;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // On success this screen writes "login_id", "firebaseid" and "fid" into this shared file.
        sharedPref = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Retrofit service for the server API; both sign-in requests are built from it.
        api = connection.connect().create(apis.class);

        // The token arrives asynchronously; a login sent before it does carries null.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        token = instanceIdResult.getToken();
                    }
                });
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        sign_inBT = findViewById(R.id.sign_in);
        progressBar = findViewById(R.id.progressBar);
        tv_register = findViewById(R.id.tv_register);
        loginButton = findViewById(R.id.login_button);

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Passes the caller's "back" flag on unchanged, defaulting to false when it is
                // absent.
                intent.putExtra("back", getIntent().getBooleanExtra("back", false));
                startActivity(intent);
                // The registration returns to the caller itself, so this form is not left behind.
                finish();
            }
        });

        sign_inBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        callbackManager = CallbackManager.Factory.create();
        // Asks Facebook for the email and public profile, which fbLogin later reads as id, name
        // and email.
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbLogin(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("LoginActivity", "Facebook : " + error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login flow reports back through this method; without this forwarding the
        // callback registered in onCreate would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Attempts to sign in with the form. On form errors the errors are shown and nothing is sent.
     */
    private void attemptLogin() {
        // Blocks a second request while one is in flight; login sets mAuthTask and both callbacks
        // clear it.
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        mEmail.setError(null);
        mPassword.setError(null);

        email = mEmail.getText().toString();
        password = mPassword.getText().toString();

        View focusView = null;

        // The password is checked first and the email second, so when both fail the focus ends on
        // the email field; for example, an empty email with password "abc" shows two errors and
        // focuses the email.
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.error_field_required));
            focusView = mPassword;
        } else if (password.length() < 4) {
            mPassword.setError(getString(R.string.error_invalid_password));
            focusView = mPassword;
        }

        if (TextUtils.isEmpty(email)) {
            mEmail.setError(getString(R.string.error_field_required));
            focusView = mEmail;
        } else if (!email.contains("@")) {
            mEmail.setError(getString(R.string.error_invalid_email));
            focusView = mEmail;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // Reached only when no field set an error; the request carries the form values and
            // whatever token is present now.
            login(api.login("login", email, password, token), null);
        }
    }

    /**
     * Reads id, name and email of the Facebook user, then signs in with them on the server.
     */
    private void fbLogin(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The Graph reply is dropped when it has no profile object or when another sign-in
                // is already in flight; the error is logged in both cases.
                if (object == null || mAuthTask != null) {
                    Log.d("LoginActivity", "Facebook : " + response.getError());
                    return;
                }
                String fid = object.optString("id");
                login(api.fblogin("fblogin", fid, object.optString("name"), object.optString("email"),
                        "https://graph.facebook.com/" + fid + "/picture?type=large", token), fid);
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph reply to the three fields that onCompleted reads.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void login(Call<Status> call, String fid) {
        showProgress(true);
        // mAuthTask is set before the call is enqueued, so taps that come in meanwhile are ignored
        // until a callback clears it.
        mAuthTask = new UserLoginTask(fid);
        call.enqueue(mAuthTask);
    }

    private void showProgress(final boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The sign-in in flight and its reply handling. fid is the Facebook id, null for email sign-in.
     */
    public class UserLoginTask implements Callback<Status> {
        private final String fid;

        UserLoginTask(String fid) {
            this.fid = fid;
        }

        @Override
        public void onResponse(Call<Status> call, Response<Status> response) {
            // Cleared first so that a new attempt is allowed whatever the reply turns out to be.
            mAuthTask = null;
            showProgress(false);
            Status status = response.body();
            // Retrofit gives no body for a non-2xx HTTP code; in that case only the code is logged
            // and the user sees no message.
            if (status == null) {
                Log.d("LoginActivity", "Test Result : " + response.code());
                return;
            }
            // The server signals success with the string "1"; calling equals on the literal keeps
            // a null status from throwing, and a null status goes to the else branch.
            if ("1".equals(status.getStatus())) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("login_id", status.getId());
                editor.putString("firebaseid", token);
                // A null fid removes the key, so an email sign-in is not taken for a Facebook one.
                editor.putString("fid", fid);
                // commit writes synchronously, so the values are stored before this screen leaves.
                editor.commit();
                // With the "back" extra set, the caller is still on the stack and is returned to;
                // without it MainActivity starts and this screen finishes.
                if (getIntent().getBooleanExtra("back", false)) {
                    onBackPressed();
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                // Any status other than "1" shows the server's msg as the password field error.
                mPassword.setError(status.getMsg());
            }
        }

        @Override
        public void onFailure(Call<Status> call, Throwable t) {
            Log.d("LoginActivity", "Test Result : failed" + t.getMessage());
            // A network or parse failure is only logged, but clearing mAuthTask lets the user try
            // again.
            mAuthTask = null;
            showProgress(false);
        }
    }
}
