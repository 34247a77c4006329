/*
 * Runs a two-step password change as two instances of the same screen, chosen by the intent extra
 * "action". Without "new", the screen takes the current password and checkUserPassword asks the
 * server to verify it. On status "1" it starts a fresh instance with action "new" and the verified
 * password as "oldPassword", then finishes itself. In the "new" mode the screen shows a confirm
 * field, checks the entry locally and calls changeUserPassword with the old and new passwords; on
 * success it returns to the previous screen. Both requests send the user id stored under
 * "login_id" and write the reply into the shared status field.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    private apis api;
    private EditText et_password, et_confirm_password;
    private TextView action_bar_title;
    private Button btn_change;
    private ImageButton back;
    /**
     * Holds the last server reply from either request; each callback overwrites it.
     */
    private Status status;
    private SharedPreferences sharedPref;
    private TextInputLayout textInputLayout, text_input_layout_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        btn_change = findViewById(R.id.btn_change_password);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        textInputLayout = findViewById(R.id.text_input_layout);
        text_input_layout_confirm = findViewById(R.id.text_input_layout_confirm);
        // The confirm field starts hidden and is shown only in the "new" mode.
        text_input_layout_confirm.setVisibility(View.GONE);


        action_bar_title.setText("Change Password");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read once per screen; if no login id is stored, null is sent as the user id.
        final String userid = sharedPref.getString("login_id", null);

        textInputLayout.setHint("Hello");
        // The "action" extra is required here, because equals is called on it directly; any value
        // other than "new" selects the verify mode.
        if (getIntent().getStringExtra("action").equals("new")) {
            textInputLayout.setHint("Enter your new password");
            text_input_layout_confirm.setVisibility(View.VISIBLE);
            btn_change.setText("Change Password");
            btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order and stop at the first failure. "abc" is too short.
                    // "abcd", if it equals the old password, is refused. "abcde" with confirm
                    // "abcdx" flags the confirm field. Only an entry that is long enough, new and
                    // matching is sent.
                    if (et_password.getText().toString().length() < 4) {
                        et_password.setError(getString(R.string.error_invalid_password));
                    } else if (et_password.getText().toString().equals(getIntent().getStringExtra("oldPassword"))) {
                        et_password.setError("Choose another password");
                    } else if (et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                        // The old password handed over by the verify step is sent together with
                        // the new one.
                        changeUserPassword("changeUserPassword",userid,getIntent().getStringExtra("oldPassword"),et_password.getText().toString());
                    } else {
                        et_confirm_password.setError("Password doesn't match");

                    }


                }
            });

        } else {
            textInputLayout.setHint("Enter your  password");
            btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No local check is made here; even an empty entry goes to the server for
                    // verification.
                    checkUserPassword("checkUserPassword", userid, et_password.getText().toString());

                }
            });
        }

    }

    private void checkUserPassword(String action, String userId, final String password) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        Call<Status> call = api.checkUserPassword(action, userId, password);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("EditProfile retrofit", "Test Result " + response.toString());
                status = response.body();
                // A reply with no body ends here without a message, and the user stays on the same
                // screen.
                if (status == null)
                    return;
                Log.d("EditProfile retrofit", "Test Result " + status.getStatus());
                // Only "1" moves on to the new-password step; any other status shows the
                // wrong-password toast.
                if (status.getStatus().equals("1")) {
                    // Starting a new instance and finishing this one means Back from the new
                    // screen does not return to the verify step.
                    Intent intent = new Intent(ChangePasswordActivity.this,ChangePasswordActivity.class);
                    intent.putExtra("action","new");
                    // The typed password goes along as an extra so the next screen can send it as
                    // the old password and refuse it as the new one.
                    intent.putExtra("oldPassword",password);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ChangePasswordActivity.this,"Sorry Wrong password",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // A network failure is only logged; the user gets no feedback.
                Log.d("EditProfile retrofit", "Test Result : failed");

            }
        });
    }

    private void changeUserPassword(String action, String userId,String oldPassword, String newPassword) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);
        Call<Status> call = api.changeUserPassword(action, userId, oldPassword, newPassword);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("changeUserPassword", "Test Result " + response.toString());
                status = response.body();
                Log.d("changeUserPassword", "Test Result " + (status == null ? null : status.getStatus()));
                // A null body, a null status or any status other than "1" leads to the generic
                // error toast.
                if (status != null && "1".equals(status.getStatus())) {
                    // onBackPressed closes this screen; the toast then shows the server's own
                    // message text.
                    onBackPressed();
                    Toast.makeText(ChangePasswordActivity.this,status.getMsg(),Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(ChangePasswordActivity.this,"Sorry something went wrong :(",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // As with the verify call, a failure is only logged.
                Log.d("changeUserPassword", "Test Result : failed");

            }
        });
    }
}
