/*
 * Fills the launcher's ViewPager from ViewPagerAdapter, links the TabLayout to it, and switches to
 * a tab when the intent asks for one.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.belvinor.forma.adapters.ViewPagerAdapter;

/**
 * Launcher screen: five tabs (Home, Search, Card, Cart, More) from ViewPagerAdapter. The boolean
 * extra "cart" opens the Cart tab.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // Keeping up to four pages alive on each side means none of the five pages is destroyed
        // when the user changes tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ViewPagerAdapter(getFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);

        if (getIntent().getBooleanExtra("cart", false)) {
            // Index 3 is the Cart tab in the zero-based order Home, Search, Card, Cart, More.
            viewPager.setCurrentItem(3);
        }
    }
}
