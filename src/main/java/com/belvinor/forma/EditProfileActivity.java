/*
 * Lets the signed-in user view and change their profile. onCreate hides the form behind a spinner
 * and fetches the stored user by the "login_id" preference; the callback fills the fields and
 * reveals the form. Saving reads the text fields and the radio group and sends them in one update
 * call. Tapping the picture opens the gallery, and onActivityResult resolves the picked image to a
 * file path in mediaPath, previews it and asks for confirmation before uploadFile posts it as
 * multipart. The fetched user is kept in a field so that a cancelled upload can restore the old
 * picture.
 */
package com.belvinor.forma;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.Status;
import com.belvinor.forma.model.UserModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {
    private TextView action_bar_title;
    private ImageButton back;
    private SharedPreferences sharedPref;
    private ScrollView layout;
    private ProgressBar progressBar , updateProgress;
    private RoundedImgView pic;
    private EditText phone, name, email;
    private Button save_btn, password_btn;
    private RadioGroup gender;
    /**
     * gender_value is rebuilt from the radio group on each save. mediaPath is set in
     * onActivityResult and read by uploadFile, which is reached only after a non-null path has
     * been confirmed.
     */
    private String gender_value, mediaPath;
    private apis api;
    /**
     * Holds the last fetched profile and stays null until retrivePublicUsersData succeeds; the
     * cancel branch of the upload dialog reads it inside a try, so a null value falls back to the
     * placeholder.
     */
    private UserModel user;
    private Status status;
    /**
     * One dialog is reused for every upload: it is shown at the start of uploadFile and dismissed
     * in both of its callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        sharedPref = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        email = findViewById(R.id.etEmail);
        name = findViewById(R.id.etUsername);
        phone = findViewById(R.id.etMobile);
        pic = findViewById(R.id.iv_pic);
        gender = findViewById(R.id.gender);
        updateProgress = findViewById(R.id.update_progressBar);
        save_btn = findViewById(R.id.save_btn);
        password_btn = findViewById(R.id.btn_change_password);
        password_btn.setVisibility(View.GONE);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");

        // The form stays hidden behind the spinner until the profile request below answers,
        // whether it succeeds or fails; the save spinner appears only while an update is in
        // flight.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.GONE);

        action_bar_title.setText("Edit profile");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Password change is only offered when the account is not linked to "fid"
        if (sharedPref.getString("fid", null) == null)
            password_btn.setVisibility(View.VISIBLE);


        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProgress.setVisibility(View.VISIBLE);
                // Maps the checked radio button to the strings the server stores, e.g. female_rb
                // gives "Female"; with nothing checked (-1) the gender is sent as null. The same
                // strings are matched back when the profile loads.
                int selectedId = gender.getCheckedRadioButtonId();
                if (selectedId == R.id.female_rb) {
                    gender_value = "Female";
                } else if (selectedId == R.id.male_rb) {
                    gender_value = "Male";
                } else {
                    gender_value = null;
                }
                // Field values are sent as typed, with no checks; login_id is whatever was saved
                // at sign-in and is null if none was stored.
                updatePublicUsersProfile("updatePublicUsersProfile",
                        sharedPref.getString("login_id", null), name.getText().toString(), email.getText().toString(),
                        gender_value, phone.getText().toString());
            }
        });
        password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                intent.putExtra("action", "old");
                startActivity(intent);
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 is the code onActivityResult tests for, so the two must change
                // together.
                startActivityForResult(i, 0);
            }
        });
        // This call comes last so that every view and listener above is ready when the callback
        // fills the form.
        retrivePublicUsersData("retrivePublicUsersData", sharedPref.getString("login_id", null));
    }

    /**
     * Fetches one user by login id and fills the form. The form is revealed on success and on
     * failure alike, so an empty form means the load did not succeed.
     */
    private void retrivePublicUsersData(String action, String loginId) {


        // A new service proxy is built from connection.connect() on each call and stored in the
        // shared api field.
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);

        Call<UserModel> call = api.retrivePublicUsersData(action, loginId);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                Log.d("EditProfile retrofit", "Test Result " + response.toString());

                user = response.body();
                // A response with no parsable body, such as an HTTP error, takes the same path as
                // a network failure; onFailure ignores its Throwable, so passing null is harmless.
                if (user == null) {
                    onFailure(call, null);
                    return;
                }


                Log.d("EditProfile retrofit", "Test Result " + user.getEmail());
                email.setText(user.getEmail());
                name.setText(user.getFullName());
                phone.setText(user.getMobile());
                try {

                    // The empty catch keeps an exception from Picasso, for example from an
                    // unusable image path, from stopping the gender and visibility steps below;
                    // the temp drawable covers both loading and load errors.
                    Picasso.with(EditProfileActivity.this).load(user.getProfile()).placeholder(R.drawable.temp).error(R.drawable.temp).into(pic);
                } catch (Exception e) {
                }
                // equals is called on the literal, so a null or unknown gender leaves the radio
                // group unchecked.
                if ("Male".equals(user.getGender()))
                    gender.check(R.id.male_rb);
                else if ("Female".equals(user.getGender()))
                    gender.check(R.id.female_rb);

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Log.d("EditProfile retrofit", "Test Result : failed");
                // The form is shown even on failure, holding whatever the fields already
                // contained.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);


            }

        });
    }

    /**
     * Sends the edited profile and reports the outcome only by a toast; the save spinner is hidden
     * in both callbacks, so it does not stay on screen.
     */
    private void updatePublicUsersProfile(String action, String loginId, String fullName, String email, String gender, String mobile) {
        api = connection.connect().create(apis.class);
        Log.d("Mazen1", "Problem " + api);

        final Call<Status> call = api.updatePublicUsersProfile(action, loginId, fullName, email, gender, mobile);
        Log.d("Mazen2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("EditProfile retrofit", "Test Result " + response.toString());

                status = response.body();


                Log.d("EditProfile retrofit", "Test Result " + (status == null ? null : status.getStatus()));
                // The server marks success with status "1"; any other value, or a missing body, is
                // shown as a failure.
                if (status != null && "1".equals(status.getStatus())) {
                    Toast.makeText(EditProfileActivity.this, "Your data is successfully updated", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditProfileActivity.this, "Sorry try again :(", Toast.LENGTH_LONG).show();

                }
                updateProgress.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("EditProfile retrofit", "Test Result : failed");
                // A network failure hides the spinner without showing the user a message.
                updateProgress.setVisibility(View.GONE);

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every failure below ends in the generic toast of the outer catch, including a null
        // cursor, a missing column and the thrown IllegalStateException.
        try {
            // When an Image is picked
            if (requestCode == 0 && resultCode == RESULT_OK
                    && null != data) {
                // Get the Image from data

                Uri selectedImage = data.getData();
                // Asks the media provider for the DATA column, which holds the file path of the
                // picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // mediaPath is overwritten before the null check, so a pick that yields no path
                // clears any earlier path.
                mediaPath = cursor.getString(columnIndex);
                // Set the Image in ImageView for Previewing the Media
                pic.setImageBitmap(BitmapFactory.decodeFile(mediaPath));
                cursor.close();
                // Without a file path there is nothing uploadFile could open.
                if (mediaPath == null)
                    throw new IllegalStateException("The picked image has no file path");
                // building the alert

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Confirmation is asked before any upload starts; choosing upload hands mediaPath
                // to uploadFile, and cancel restores the picture shown before the pick.
                builder.setMessage(Html.fromHtml("<font color='#0000'>" + "Are you sure, you want to upload this photo?" + "</font>"))
                        .setTitle(Html.fromHtml("<font color='#0000'>" + "Upload photo" + "</font>"))
                        .setPositiveButton("upload", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                uploadFile();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    // Reloads the profile picture from the fetched user; if user
                                    // is null or Picasso throws, the catch falls back to the temp
                                    // drawable.
                                    Picasso.with(EditProfileActivity.this).load(user.getProfile()).placeholder(R.drawable.temp).error(R.drawable.temp).into(pic);
                                } catch (Exception e) {
                                    pic.setImageDrawable(getDrawable(R.drawable.temp));
                                }
                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            } else {
                // Reached when the picker was cancelled, returned no data, or the result belongs
                // to another request code.
                Toast.makeText(this, "You haven't picked Image/Video",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Posts the file at mediaPath together with the login id as a multipart request. The progress
     * dialog covers the screen from the start until either callback dismisses it.
     */
    private void uploadFile() {

        progressDialog.show();

        File file = new File(mediaPath);
        // Parsing any Media type file
        RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
        // The part is named "file" and carries only the file's own name, e.g. /sdcard/DCIM/a.jpg
        // is sent as a.jpg; the same name is sent again as a plain-text part.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

        apis api = connection.connect().create(apis.class);
        // A local api instance is used here, so the shared field is left untouched.
        Call<Status> fileUpload = api.uploadFile(fileToUpload, filename, sharedPref.getString("login_id", null));
        Log.v("USERID", "id:" + sharedPref.getString("login_id", null));
        fileUpload.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Status status = response.body();
                // The server's message is shown when a body arrives; otherwise the raw response is
                // only logged.
                if (status != null)
                    Toast.makeText(getApplicationContext(), status.getMsg(), Toast.LENGTH_SHORT).show();
                else
                    Log.v("Response", response.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("failed", t.getMessage());
                progressDialog.dismiss();
            }
        });
    }
}
