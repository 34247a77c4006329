/*
 * Hosts a two-tab customer-service screen with Chat and Notifications pages in a swipeable pager.
 * onCreate sets up the custom action bar, attaches the pager adapter, links the tab bar to the
 * pager, then draws thin white dividers between the tabs. The nested adapter builds each page on
 * demand and passes the place id from the launching intent to the chat page.
 */
package com.belvinor.forma;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.forma.fragments.ChatFragment;
import com.belvinor.forma.fragments.NotificationFragment;

public class FeaturedCustomerServiceActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private TextView action_bar_title;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_customer_service);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);

        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);

        action_bar_title.setText("Customer Service");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout = findViewById(R.id.tablayout);

        // The adapter is set before the tabs are linked, so the tab titles come from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);


        // get the tab strip
        View tabStrip = tabLayout.getChildAt(0);

        // if it is linearlayout then we change its attributes
        if (tabStrip instanceof LinearLayout) {
            // Divider styling relies on the tabs sitting in a LinearLayout that is the TabLayout's
            // first child. Otherwise the block is skipped and no dividers appear.
            LinearLayout stripLayout = (LinearLayout) tabStrip;

            // set to show divider
            stripLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // initiate gradient drawable
            GradientDrawable dividerDrawable = new GradientDrawable();

            // set color
            dividerDrawable.setColor(getResources().getColor(R.color.white));

            // set size
            dividerDrawable.setSize(2, 1);

            // apply setting
            stripLayout.setDividerPadding(10);
            // The divider is 2 pixels wide and 1 pixel tall. It spans the strip height less 10
            // pixels of padding at the top and bottom.
            stripLayout.setDividerDrawable(dividerDrawable);
        }

    }


    /**
     * Non-static inner class so that getItem can read the activity's intent.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the chat for the intent's id. Any other position gets a notification page
            // created with position + 1, so page 1 passes 2.
            if(position == 0){
                return ChatFragment.newInstance(getIntent().getStringExtra("id"));
            }
            else{
                return NotificationFragment.newInstance(position + 1);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Positions outside 0 and 1 get no title, though getCount limits the pager to those two.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Chat";
                case 1:
                    return "Notifications";
            }
            return null;
        }
    }
}
