/*
 * Sets up a screen with a custom action bar and a two-page ViewPager tied to a TabLayout. onCreate
 * builds the SectionsPagerAdapter, makes the back button run the normal back navigation, and sets
 * the adapter on the pager before setupWithViewPager, so the tabs take their titles from
 * getPageTitle. The inner adapter makes a fresh fragment for each position: position 0 is the
 * calendar page and any other position is the classes page.
 */
package com.belvinor.forma;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.fragments.CalenderFragment;
import com.belvinor.forma.fragments.ClassesFragment;

/**
 * Hosts two tabs, Calender and Classes, for the place in the "id" extra, which both fragments read.
 */
public class FeaturedCalenderActivity extends AppCompatActivity {

    private ImageButton back;
    private TextView action_bar_title;
    private TabLayout tabLayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_calender);
        ActionBar actionBar = getSupportActionBar();
        // Passing DISPLAY_SHOW_CUSTOM as the only option replaces all other display options, so
        // the default title and home elements are hidden and only the custom layout set below
        // shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.default_actionbar_layout);
        // The v13 FragmentPagerAdapter works with android.app fragments, so the framework manager.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
        // The title and back views live in the custom action bar layout, so these lookups only
        // work after setCustomView has run.
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tabLayout = findViewById(R.id.tablayout);
        action_bar_title.setText("Calender");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // setupWithViewPager needs the adapter already set on the pager; it builds one tab per
        // page.
        tabLayout.setupWithViewPager(mViewPager);
    }
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet, so returning a new instance here is expected.
            if (position==0){
                return new CalenderFragment();
            }
            return new ClassesFragment();
        }

        @Override
        public int getCount() {
            // This count has to match the positions that getItem and getPageTitle handle; any
            // position other than 0 falls through to the classes page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position==0 ? "Calender" : "Classes";
        }
    }
}
