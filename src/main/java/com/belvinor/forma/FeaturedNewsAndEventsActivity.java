/*
 * Hosts a three-tab pager for news and events, with Gallery, Events and Offers tabs separated by
 * thin white dividers. SectionsPagerAdapter creates the fragment for a position on demand and
 * supplies the titles that setupWithViewPager puts on the tabs. The activity itself makes no
 * network request.
 */
package com.belvinor.forma;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.forma.adapters.NewsAndEventsAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.fragments.EventsFragment;
import com.belvinor.forma.fragments.GalleryFragment;
import com.belvinor.forma.fragments.OffersFragment;
import com.belvinor.forma.model.NewsModel;

import java.util.ArrayList;

public class FeaturedNewsAndEventsActivity extends AppCompatActivity {

    private RecyclerView offers_rv;
    private NewsAndEventsAdapter adapter;
    private apis api;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    private ImageButton back;
    private TextView action_bar_title;
    private ArrayList<NewsModel> offers;
    private TabLayout tabLayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_news_and_events);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.default_actionbar_layout);
        // Uses the framework FragmentManager because this adapter comes from the v13 support
        // library and returns android.app.Fragment pages.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tabLayout = findViewById(R.id.tablayout);
        action_bar_title.setText("News & Events");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Runs after setAdapter, so one tab is built for each of the adapter's three pages, titled
        // from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        // The first child of the TabLayout is taken as the strip holding the tab views; the
        // instanceof check guards the cast, and if it fails the tabs simply get no dividers.
        View root = tabLayout.getChildAt(0);
        if (root instanceof android.widget.LinearLayout) {
            ((android.widget.LinearLayout)root).setShowDividers(android.widget.LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            // In a horizontal LinearLayout the divider thickness comes from this drawable's width,
            // so each divider is 2 pixels wide; the padding of 10 shortens it at top and bottom.
            drawable.setSize(2, 1);
            ((android.widget.LinearLayout)root).setDividerPadding(10);
            ((android.widget.LinearLayout)root).setDividerDrawable(drawable);
        }
    }
    /**
     * Fixed pager of three pages; getItem, getCount and getPageTitle must stay in step.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position;
            // positions outside 0 to 2 return null, and a count of 3 keeps them from being asked
            // for.
            if (position==0){
                return new GalleryFragment();
            }else if (position==1){
                return new EventsFragment();
            }else if (position==2){
                return new OffersFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so tab 0 reads "Gallery" over the
            // GalleryFragment page.
            switch (position) {
                case 0:
                    return "Gallery";
                case 1:
                    return "Events";
                case 2:
                    return "Offers";
            }
            return null;
        }
    }
}
