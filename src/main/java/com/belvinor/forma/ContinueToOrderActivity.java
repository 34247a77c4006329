/*
 * Collects the delivery details for an order and forwards them to CompleteOrderActivity. onCreate
 * starts two independent Retrofit calls: one prefills email, name and phone for the user id stored
 * in shared preferences under "login_id", and the other loads the delivery regions into the
 * spinner behind a placeholder entry. The continue button checks the fields, packs them with the
 * payment choice and the matching LocationModel into an intent, and starts the next screen with
 * request code 1. A RESULT_OK reply closes this screen as well.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.LocationModel;
import com.belvinor.forma.model.UserModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContinueToOrderActivity extends AppCompatActivity {

    /**
     * Opened from the private file named by R.string.preference_file_key; this screen only reads
     * "login_id" from it.
     */
    private SharedPreferences sharedPref;
    private TextView action_bar_title;
    private ImageButton back;
    private EditText name, phone, address, add_info, email;
    private Button continue_btn;
    private apis api;
    private ArrayAdapter sp_adaper;
    private Spinner sp_locations;
    /**
     * Holds the last profile response; it stays null when the call fails or returns no body, and
     * the fields are then left for the user to fill in.
     */
    private UserModel user;
    private RadioGroup payment_method;

    /**
     * Filled from the regions response. The spinner strings are built from this list, and the
     * continue handler looks the chosen string up in it again.
     */
    ArrayList<LocationModel> delivery_locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        email = findViewById(R.id.etEmail);
        name = findViewById(R.id.etUsername);
        phone = findViewById(R.id.etMobile);
        address = findViewById(R.id.etAddress);
        add_info = findViewById(R.id.etAddinfo);
        continue_btn = findViewById(R.id.cont_btn);
        sp_locations = findViewById(R.id.sp_locations);
        payment_method = findViewById(R.id.payment);
        action_bar_title.setText("Continue to order");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getString returns null when "login_id" is absent, and that null is passed to the request
        // unchanged.
        retrivePublicUsersData("retrivePublicUsersData", sharedPref.getString("login_id", null));
        // Both requests are enqueued one after the other and may finish in either order; each
        // callback writes only its own views and field.
        delvLocations("delvLocations");
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first missing field gets an error per tap.
                // add_info is optional. The region check compares against the placeholder
                // "--select one--" that delvLocations puts first in the spinner, so the two
                // strings must stay identical. Until the regions arrive the spinner has no item.
                if (name.getText().toString().isEmpty())
                    name.setError("Required");
                else if (email.getText().toString().isEmpty())
                    email.setError("Required");
                else if (phone.getText().toString().isEmpty())
                    phone.setError("Required");
                else if (address.getText().toString().isEmpty())
                    address.setError("Required");
                else if (sp_locations.getSelectedItem() == null || sp_locations.getSelectedItem().equals("--select one--")){
                    Toast.makeText(ContinueToOrderActivity.this,"please select region",Toast.LENGTH_LONG).show();
                }else {
                    Intent complete_order_intent = new Intent(ContinueToOrderActivity.this, CompleteOrderActivity.class);
                    complete_order_intent.putExtra("name", name.getText().toString());
                    complete_order_intent.putExtra("email", email.getText().toString());
                    complete_order_intent.putExtra("phone", phone.getText().toString());
                    complete_order_intent.putExtra("address", address.getText().toString());
                    complete_order_intent.putExtra("add_info", add_info.getText().toString());
                    // getCheckedRadioButtonId gives -1 when nothing is checked; then neither case
                    // matches and no "payment" extra is added.
                    int selectedId = payment_method.getCheckedRadioButtonId();
                    switch (selectedId) {
                        // The extra carries "cash" for cash_rb and "online" for male_rb.
                        case R.id.cash_rb:
                            complete_order_intent.putExtra("payment", "cash");
                            break;
                        case R.id.male_rb:
                            complete_order_intent.putExtra("payment", "online");
                            break;
                    }
                    // The list cannot be null here: a selection other than the placeholder exists
                    // only after onResponse built the spinner from a non-null list. Matching is by
                    // string equality on getLocations(), and the first match wins, so with
                    // duplicate region names the earliest model is sent.
                    for (LocationModel model : delivery_locations) {
                        if (sp_locations.getSelectedItem().toString().equals(model.getLocations())) {
                            complete_order_intent.putExtra("region", model);
                            break;
                        }
                    }
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(complete_order_intent,1);
                }

            }
        });

    }

    /**
     * In onResponse, fills the email, name and phone fields only when a body arrives; a late reply
     * overwrites anything the user has already typed in those three fields.
     */
    private void retrivePublicUsersData(String apiname, String userId) {
        api = connection.connect().create(apis.class);
        Log.d("Omar1", "Problem " + api);
        final Call<UserModel> getPublicUser = api.retrivePublicUsersData(apiname,userId);

        Log.d("Omar2", "Problem " + getPublicUser);

        getPublicUser.enqueue(new Callback<UserModel>() {
                                   @Override
                                   public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                                       Log.d("EditProfile retrofit", "Test Result " + response.toString());
                                       user = response.body();
                                       // A non-2xx status or an empty body gives null, and the
                                       // fields are left as they are.
                                       if (user == null)
                                           return;
                                       Log.d("EditProfile retrofit", "Test Result "+  user.getEmail());
                                       email.setText(user.getEmail());
                                       name.setText(user.getFullName());
                                       phone.setText(user.getMobile());
                                   }

                                   @Override
                                   public void onFailure(Call<UserModel> call, Throwable t) {
                                       Log.d("EditProfile retrofit", "Test Result : failed");
                                   }
                               }
        );
    }
    /**
     * Loads the regions for the spinner; until this answers, the spinner has no adapter and no
     * selected item.
     */
    private void delvLocations(String apiname) {
        api = connection.connect().create(apis.class);
        Log.d("Omar1", "Problem " + api);
        final Call<ArrayList<LocationModel>> getLocataions = api.delvLocations(apiname);

        Log.d("Omar2", "Problem " + getLocataions);

        getLocataions.enqueue(new Callback<ArrayList<LocationModel>>() {
                                   @Override
                                   public void onResponse(Call<ArrayList<LocationModel>> call, Response<ArrayList<LocationModel>> response) {
                                       Log.d("delvLocations retrofit", "Test Result " + response.toString());
                                       delivery_locations = response.body();
                                       // With no body the spinner never gets an adapter, so every
                                       // tap on continue keeps showing the region toast.
                                       if (delivery_locations == null)
                                           return;
                                       if (!delivery_locations.isEmpty())
                                           Log.d("delvLocations retrofit", "Test Result "+  delivery_locations.get(0).getLocations());
                                       ArrayList<String> list = new ArrayList<String>();


                                       // The placeholder goes in at index 0, the item the spinner
                                       // selects first. The continue check compares against this
                                       // exact string.
                                       list.add("--select one--");
                                       for (LocationModel model : delivery_locations){
                                           list.add(model.getLocations());
                                       }

                                       // Each row uses the quantity_spinner_item layout. Setting
                                       // the adapter resets the selection to the placeholder.
                                       sp_adaper = new ArrayAdapter<>(ContinueToOrderActivity.this,R.layout.quantity_spinner_item,list);
                                       sp_locations.setAdapter(sp_adaper);
                                   }

                                   @Override
                                   public void onFailure(Call<ArrayList<LocationModel>> call, Throwable t) {
                                       Log.d("delvLocations retrofit", "Test Result : failed");
                                   }
                               }
        );
    }



    /**
     * For request code 1, only RESULT_OK closes this screen. Any other result, such as
     * RESULT_CANCELED after the user presses back, keeps it open with the entered values so the
     * order can be continued again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }
}
