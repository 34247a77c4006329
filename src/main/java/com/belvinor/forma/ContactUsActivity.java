/*
 * Shows fixed contact details and turns three of them into actions. onCreate puts the constants
 * into views whose ids are named after other content: the email goes in tv_desc, the location in
 * tv_old_price and the phone in tv_price. It underlines the email and website and registers this
 * activity as the click listener for all but the location. onClick dispatches on the view id: the
 * phone opens the dialer, the email opens a send intent and the website opens a browser.
 */
package com.belvinor.forma;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView action_bar_title ;
    private ImageButton back;
    private TextView tv_email;
    private TextView tv_location;
    private TextView tv_phone;
    private TextView tv_websit;
    private static final String LOCATION = "1 Example Street, First Floor,\n" +
            "Example City, Example Country.\n";
    private static final String PHONE ="+20 1000000000";

    private static final String WEBSITE = "www.company.example";
    private static final String EMAIL = "info@company.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_email = findViewById(R.id.tv_desc);
        tv_location = findViewById(R.id.tv_old_price);
        tv_phone = findViewById(R.id.tv_price);
        tv_websit = findViewById(R.id.tv_website);

        action_bar_title.setText("Contact us");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_websit.setText(WEBSITE);
        tv_phone.setText(PHONE);
        tv_location.setText(LOCATION);
        tv_email.setText(EMAIL);
        // OR-ing keeps the view's existing paint flags and only adds the underline.
        tv_email.setPaintFlags(tv_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_websit.setPaintFlags(tv_websit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_email.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        // The location view gets no listener, so tapping it does nothing.
        tv_websit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // These checks match the same ids used in the lookups above, so renaming a view in the
        // layout means changing both places.
        if (v.getId() == R.id.tv_price) {
            // ACTION_VIEW with a tel: URI shows the number in the dialer without placing the call.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + PHONE)));
        } else if (v.getId() == R.id.tv_desc){

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL});
            // Limited to one mail app's package; if no activity in that package handles the
            // intent, startActivity throws ActivityNotFoundException.
            intent.setPackage("com.google.android.gm");
            // The email address goes in EXTRA_EMAIL as a one-element array, which is the form
            // ACTION_SEND expects.
            intent.setType("text/plain");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_website) {
            // Opens a fixed address, not the WEBSITE constant shown on screen, so changing that
            // constant does not change where the tap leads.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://company.example/")));
        }

    }

}
