/*
 * Shows a static about screen. onCreate replaces the support action bar with a custom layout, sets
 * its title, makes its back button do the normal back action and fills one text view with a fixed
 * description.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutUsActivity extends AppCompatActivity {

    private TextView action_bar_title ;
    private ImageButton back;
    private TextView about_us_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        about_us_tv = findViewById(R.id.about_us_tv);


        action_bar_title.setText("About us");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed behaves like the system back key, so this screen closes through
                // the default back handling.
                onBackPressed();
            }
        });
        // The description is a literal in code, not a string resource, so changing or translating
        // it means editing this text; each pair of \n gives a blank line between paragraphs.
        about_us_tv.setText("FORMA is a new booming application that links all gyms and fitness centers all together " +
                "as well as dietitians, nutritionists, slimming centers, physiotherapists, supplements and anything that " +
                "has got to do with sports or fitness in one application.\n" +
                "\n" +
                "\n" +
                "FORMA simply connects you 24/7 to all the fitness news, challenging events, various kinds of sports, motivating " +
                "videos, tempting offers, pictures for healthy delicious low fat meals…etc., playing a main role in maintaining " +
                "one’s inner-motivation, self-discipline and challenging passion, easily pushing you back on track whenever " +
                "you’re in a down phase.\n");

    }
}
