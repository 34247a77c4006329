/*
 * Shows a fixed terms-and-conditions screen: onCreate sets a custom action bar with a title and
 * back button, then fills one TextView with a hard-coded block of text.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class TermsAndConditionsActivity extends AppCompatActivity {

    /**
     * action_bar_title lives in the custom action bar layout and t_and_c_tv in the activity
     * layout; both are looked up in onCreate.
     */
    private TextView action_bar_title, t_and_c_tv;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Assumes the theme supplies an action bar; otherwise getSupportActionBar returns null and
        // these calls throw. setDisplayOptions replaces all flags, so the default title and home
        // icon are hidden and only the custom view shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        // These lookups must follow setCustomView, since the title and back views exist only once
        // the custom layout is inflated into the action bar.
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        t_and_c_tv = findViewById(R.id.t_and_c_tv);
        action_bar_title.setText("Terms and Conditions");

        // onBackPressed acts like the system back key, finishing this screen and returning to the
        // one that opened it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The text is held inline rather than in string resources, so it appears in one language
        // whatever the device locale, and changing the wording means editing this literal. Each \n
        // puts a clause on its own line. Lines of underscores separate the sections: introduction,
        // product and price policy, responsibility for content, blocking for abuse, and terms of
        // use.
        t_and_c_tv.setText("Introduction\n" +
                "1. The following terms and conditions govern the use of the mobile application, website and the services they provide. \n" +
                "2. FORMA also provides products’ & Gyms’ ratings, this rating does not belong to FORMA.\n" +
                "3. FORMA is designed, developed and owned by EXAMPLECO, an Egyptian company based in Cairo.\n" +
                "4. If you register on FORMA, you will be asked to provide some basic information so that we can verify the identity and that the user is not spam.\n" +
                "5. This information is kept by us securely, to serve you faster and better in the coming times.\n" +
                "6. As a user of FORMA, you can easily find the closest gym or center to your location and have a brief description for its main facilities, working hours, new offers, classes …etc. In addition to facilitating selling online products/services such as food supplements, sports accessories, gym memberships, booking dietitians’ appointments etc. Also it keeps you updated with the latest fitness events, competitions and any news that an athlete has to know.\n" +
                "7. Do not use our website or mobile application in a manner that may affect the performance, safety or security of FORMA.\n" +
                "- Do not extract or copy lists, information or product data.\n" +
                "- Do not extract or copy site content.\n" +
                "- Do not extract or copy the code for our website or mobile application.\n" +
                "- Do not extract or copy data, information, or assessments of our users.\n" +
                "________________________________________\n" +
                "Product and Price Policy\n" +
                "1. FORMA obtain the information of the activities & centers from websites. In addition, our website uses many methods to verify the accuracy of the information provided, but the website cannot guarantee completely that all the information provided will always be \n" +
                "________________________________________\n" +
                "Our Responsibility for Content\n" +
                "- The site may contain technical errors or typographical errors.\n" +
                "- The site cannot guarantee that all information provided will be accurate most of the times.\n" +
                "- We cannot be held accountable for the validity and timeliness of the data we retrieve from websites and stores.\n" +
                "________________________________________\n" +
                "Block for Abusing\n" +
                "The Site reserves the right to exclude or terminate the use of any Site Services by any individual or entity if its terms of use are violated in the event of any violation of the terms and conditions of service or any damage to the Service.\n" +
                "________________________________________\n" +
                "Terms of Use\n" +
                "- Any dispute or claim arising out of or in connection with this website & mobile application shall be governed and construed in accordance with the laws of Egypt. Egypt is our country of domicile.\n" +
                "- If you make a payment for our products or services on our website, the details you are asked to submit will be provided directly to our payment provider via a secured connection.\n" +
                "- The cardholder must retain a copy of transaction records and Merchant policies and rules.\n" +
                "- We accept payments online using Visa and MasterCard credit/debit card in EGP (or any other agreed currencies).\n");
    }
}
