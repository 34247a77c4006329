/*
 * Supplies the five pager pages (home, search, card, cart and more) together with their titles
 * from string resources. getItem builds a fragment for a page only when the pager requests one,
 * and stores the page's position in its arguments. getPageTitle and getCount must stay in step
 * with getItem's branches.
 */
package com.belvinor.forma.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.belvinor.forma.R;
import com.belvinor.forma.fragments.CardFragment;
import com.belvinor.forma.fragments.CartFragment;
import com.belvinor.forma.fragments.HomeFragment;
import com.belvinor.forma.fragments.MoreFragment;
import com.belvinor.forma.fragments.SearchFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {


    private Context context;


    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Bundle bundle = new Bundle();
        // Every page receives its own position under the "test" argument key.
        bundle.putInt("test", position);
        if (position == 0) {
            Fragment f = new HomeFragment();
            f.setArguments(bundle);
            return f;
        } else if (position == 1) {
            Fragment f = new SearchFragment();
            f.setArguments(bundle);
            return f;
        } else if (position == 2) {
            Fragment f = new CardFragment();
            f.setArguments(bundle);
            return f;
        } else if (position == 3) {
            Fragment f = new CartFragment();
            f.setArguments(bundle);
            return f;
        } else {
            // Any position above 3 falls through to MoreFragment; with getCount at 5, that means
            // position 4.
            Fragment f = new MoreFragment();
            f.setArguments(bundle);
            return f;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.home_nav);
            case 1:
                return context.getString(R.string.search_nav);
            case 2:
                return context.getString(R.string.card_nav);
            case 3:
                return context.getString(R.string.cart_nav);
            case 4:
                return context.getString(R.string.more_nav);
        }
        // Positions outside 0–4 have no title.
        return null;
    }

    @Override
    public int getCount()
    {
        // Must equal the number of pages handled by getItem and getPageTitle; raising it alone
        // would add more MoreFragment pages with null titles.
        return 5;
    }
}
