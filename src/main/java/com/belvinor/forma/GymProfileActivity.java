/*
 * Shows one place's profile page, fetched by the "itemId" extra and the stored location, and lets
 * the user mark it as a favourite, share it or open its contacts, details and map screens. The
 * content stays hidden behind a progress bar until the fetch returns a body; then the texts, fee
 * rows and logo are filled and the content is shown. Favourites are kept as a JSON list of ids
 * under the "favs" preference. The list is loaded once in onCreate and written back in full on
 * each heart tap. Every button handler except the heart reads activityDataModel, which is only set
 * when a response arrives.
 */
package com.belvinor.forma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.share.ShareLink;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GymProfileActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView action_bar_title;
    private ImageButton back ;
    private RoundedImgView logo_iv ;
    private ImageView fav;
    private ImageView fab;
    private ImageView iv_location;
    private TextView tv_title;
    private TextView tv_hours;
    private TextView tv_days;
    private TextView tv_rate;
    private TextView tv_km;
    private TextView tv_member;
    private Button btn_contact;
    private Button btn_details;
    private TextView tv_fees_month ;
    private TextView tv_fees_half ;
    private TextView tv_fees_year ;
    private apis api;
    private ActivityDataModel activityDataModel ;
    /**
     * Prefix joined directly to the path from getImgResized to build the logo image URL.
     */
    private static final String IMAGE_BASEURL = "http://admin.example";
    /**
     * Mirrors whether itemId is in favs; set by the scan in onCreate and flipped by each heart
     * tap.
     */
    private boolean isFav = false;
    private SharedPreferences sharedPref;
    /**
     * In-memory copy of the saved favourite ids; it is re-serialized as a whole on each toggle.
     */
    private ArrayList<String> favs;
    Gson gson;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    private String itemId ;
    private String catId ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_profile);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        catId =  getIntent().getStringExtra("catId");
        itemId = getIntent().getStringExtra("itemId");

        action_bar_title = findViewById(R.id.title_action_bar);
        tv_title = findViewById(R.id.tv_tite);
        tv_hours = findViewById(R.id.tv_hours);
        tv_days = findViewById(R.id.tv_days);
        tv_member = findViewById(R.id.tv_member);
        logo_iv = findViewById(R.id.iv_frame);
        back = findViewById(R.id.action_bar_back);
        fav = findViewById(R.id.fav);
        tv_rate =findViewById(R.id.dest);
        tv_km = findViewById(R.id.rate);
        iv_location = findViewById(R.id.tv_old_price);
        btn_contact = findViewById(R.id.btn_contact);
        btn_details = findViewById(R.id.btn_details);
        tv_fees_month = findViewById(R.id.tv_fees_month);
        tv_fees_half = findViewById(R.id.tv_fees_half);
        tv_fees_year = findViewById(R.id.tv_fees_year);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        fab = findViewById(R.id.fab);
        // Hidden until onResponse gets a non-null body, with the progress bar showing meanwhile.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        btn_details.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        fav.setOnClickListener(this);
        fab.setOnClickListener(this);
        favs = new ArrayList<>();
        gson  = new Gson();
        // With no "favs" key saved, getString gives null and Gson turns a null string into a null
        // list, so the check below restores an empty list.
        favs = gson.fromJson(sharedPref.getString("favs",null),
                new TypeToken<ArrayList<String>>(){}.getType());
       if(favs == null){
           favs = new ArrayList<>();
       }
        // Marks the heart as selected on the first id equal to itemId; a null itemId never
        // matches, so the heart starts unselected.
        for (String i :favs){
            if(i.equals(itemId)){
                fav.setBackgroundResource(R.drawable.favourite_selected);
                isFav = true;
                break;
            }
        }

        action_bar_title.setText("Profile");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // Issued after all views and listeners are bound, so the async callback has every field it
        // writes to.
        getActivityDataById("getActivityDataById" ,itemId);


    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id; the back button has its own listener and never reaches here.
        if(view.getId() == R.id.btn_contact){


            Intent intent =  new Intent(GymProfileActivity.this ,ContactsActivity.class);
            intent.putExtra("itemId" ,itemId );
            intent.putExtra("catId" ,catId);
            intent.putExtra("activityDataModel" , activityDataModel);
            startActivity(intent);
        }
        else if(view.getId() == R.id.btn_details){


            Intent intent =  new Intent(GymProfileActivity.this ,DetailsActivity.class);
            intent.putExtra("itemId" ,itemId );
            intent.putExtra("catId" ,catId);
            intent.putExtra("activityDataModel" , activityDataModel);
            startActivity(intent);
        }
        else if(view.getId() == R.id.tv_old_price){
            Intent intent =  new Intent(GymProfileActivity.this ,LocationActivity.class);
            intent.putExtra("lat" , activityDataModel.getPlaceLat());
            intent.putExtra("lng" , activityDataModel.getPlacelong());
            intent.putExtra("name" , activityDataModel.getActivityTypeName());
            intent.putExtra("itemId" ,itemId );
            intent.putExtra("catId" ,catId);
            startActivity(intent);
        } else if(view.getId() == R.id.fav){
            // Adds only when not yet a favourite and removes only when it is, so each id is
            // normally stored once; remove(Object) drops the first match.
            if(!isFav){
                fav.setBackgroundResource(R.drawable.favourite_selected);
                favs.add(itemId);
                isFav = true;
            }
            else{
                fav.setBackgroundResource(R.drawable.favourite);
                favs.remove(itemId);
                isFav = false;
            }
            // commit writes synchronously and replaces the whole list; for example, saved ["3"]
            // becomes ["3","7"] after tapping the heart on item "7".
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("favs", gson.toJson(favs));
            editor.commit();
            Log.d("FAVOURITES" , sharedPref.getString("favs" , "nothing"));
        } else if(view.getId() == R.id.fab){
            // Shares the place's website link through ShareLink.
            ShareLink.ShareLinkOnSM(activityDataModel.getWebsite() , this);

        }
    }

    /**
     * A fresh apis instance is built on each call. The request sends the method name, the stored
     * lat and lng strings (the literal "null" if none were saved) and the item id.
     */
    private void getActivityDataById(String method, String itemId) {
        api = connection.connect().create(apis.class);
        Log.d("Debug1", "Problem " + api);
        Call call = api.getActivityDataById( method , sharedPref.getString(getString(R.string.lat) , "null")
        ,sharedPref.getString(getString(R.string.lng) , "null"),itemId);
        Log.d("Debug2", "Problem " + call);
        call.enqueue(new Callback<ActivityDataModel>() {
            @Override
            public void onResponse(Call<ActivityDataModel> call, Response<ActivityDataModel> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                activityDataModel = response.body();
                int statusCode = response.code();
                // An error status gives no body: handled as a failed request.
                if (activityDataModel == null) {
                    // Routed through onFailure so that a failed status hides the progress bar and
                    // shows the same toast as a network error.
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }
                Log.d("Activities retrofit", "Test Result " + activityDataModel.getActivityTypeName());

                Log.d("Activities retrofit", "object  " +activityDataModel.getGoldenCardMember() +"Feeeeeeeeeen");


                tv_title.setText(activityDataModel.getActivityTypeName());
                tv_hours.setText(activityDataModel.getWorking_details());
                // A value of "5" is shown as "5 Days".
                tv_days.setText(activityDataModel.getWorkingDays() +" Days");
                tv_rate.setText(activityDataModel.getRate());
                tv_km.setText(activityDataModel.getDistance());
               // Each fee row is filled only when its value is non-null and non-empty, and
               // otherwise set to GONE so it takes no space; a yearly fee of "3000" shows as "1
               // Year \n 3000 LE".
               if(activityDataModel.getPackages_year()!= null && !activityDataModel.getPackages_year().isEmpty())
                tv_fees_year.setText("1 Year \n " +activityDataModel.getPackages_year() +" LE" );
               else{
                   tv_fees_year.setVisibility(View.GONE);
               }
                if(activityDataModel.getPackages_month()!= null && !activityDataModel.getPackages_month().isEmpty())
                tv_fees_month.setText("1 Month \n " +activityDataModel.getPackages_month() +" LE" );
                else{
                    tv_fees_month.setVisibility(View.GONE);
                }
               if( activityDataModel.getPackages_half_year()!= null && !activityDataModel.getPackages_half_year().isEmpty())
                tv_fees_half.setText("6 Month \n " +activityDataModel.getPackages_half_year() +" LE" );
                else{
                    tv_fees_half.setVisibility(View.GONE);

                }
                // Only "0" changes this text; any other value keeps the text set in the layout.
                if(activityDataModel.getGoldenCardMember().equals("0")){
             tv_member.setText("Not Member");
            }
                // Both the placeholder and the error image are the temp drawable, so a missing or
                // failed logo still shows that image.
                try
             {
                 Picasso.with(GymProfileActivity.this)
                         .load(IMAGE_BASEURL + activityDataModel.getImgResized())
                         .placeholder(R.drawable.temp)
                         .error(R.drawable.temp).into(logo_iv);
             } catch (Exception e){

             }


                // This is the only place the content is revealed. After onFailure the layout
                // remains invisible, as its buttons need the loaded place.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<ActivityDataModel> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed" );
                // Only the progress bar is hidden here; the toast is the user's only sign of the
                // failure.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(GymProfileActivity.this, "Sorry , Something went wrong.. try again", Toast.LENGTH_LONG).show();

            }
        });

    }

}
