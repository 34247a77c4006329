package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinor.forma.R;
import com.belvinor.forma.adapters.CalenderAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.CalenerByClassModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one tab per class of the place, each listing that class's calendar activities, loaded for
 * the place id passed to the host activity.
 */
public class ClassesFragment extends Fragment {

    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    TabLayout tabLayout;

    /**
     * Static so the static nested ClassesListFragment can read it by page index; every page reads
     * this one shared list.
     */
    static ArrayList<CalenerByClassModel> classes;

    CalenderAdapter adapter;

    apis api;

    public ClassesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_classes, container, false);

        //viewPager initialize
        mViewPager = view.findViewById(R.id.container);

        //TabLayout initialize

        tabLayout = view.findViewById(R.id.tablayout);

        // Made once and kept when the view is made again (a rotation), so the class pages the
        // fragment manager restores before the answer comes still find their classes; onResponse
        // replaces its contents.
        if (classes == null) classes = new ArrayList<>();
        // The place id comes from the "id" extra of the host activity's intent and is passed
        // through unchanged, even if it is null.
        String placeId = getActivity().getIntent().getStringExtra("id");
        calenderActivitesByClasses(placeId);

        return view;
    }

    private void calenderActivitesByClasses(String placeId) {
        api = connection.connect().create(apis.class);

        Log.d("DevLog1", "Problem " + api);

        String method = "calenderActivitesByClasses";

        Call<ArrayList<CalenerByClassModel>> activiesByClasses = api.calenderActivitesByClasses(method, placeId);
        Log.d("DevLog2", "Problem " + activiesByClasses);

        activiesByClasses.enqueue(new Callback<ArrayList<CalenerByClassModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenerByClassModel>> call, Response<ArrayList<CalenerByClassModel>> response) {

                Log.d("Activities retrofit", "Test Result " + response.toString());
                // No pages when the screen is gone, or for an error status (no body), as on a failure.
                if (!isAdded() || response.body() == null) return;
                classes.clear();
                classes.addAll(response.body());

                // Create the adapter that will return a fragment for each class.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

                // Set up the ViewPager with the sections adapter.
                mViewPager.setAdapter(mSectionsPagerAdapter);
                // Tabs take their titles from the adapter's page titles, so the adapter must be
                // set on the pager first.
                tabLayout.setupWithViewPager(mViewPager);




            }

            @Override
            public void onFailure(Call<ArrayList<CalenerByClassModel>> call, Throwable t) {
                // Failure only logs. No adapter is set, so the pager and tabs stay empty.
                Log.d("Activities retrofit", "Test Result : failed");
            }


        });

    }


    /**
     * Page i maps to classes.get(i), and the number of pages is always the size of classes.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return ClassesListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per class.
            return classes.size();
        }

        /**
         * Returns the class name at position, or null when position is outside 0 to size-1.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            for (int i = 0; i < classes.size(); i++)
            {

                if (position == i)
                    return classes.get(position).getClassName();
            }
            return null;
        }
    }

    /**
     * A fragment listing the calendar activities of one class.
     */
    public static class ClassesListFragment extends Fragment {

        RecyclerView rv_classes;
        CalenderAdapter adapter;
        /**
         * The position is stored in the arguments under "pos" so a recreated fragment can read it
         * back in onCreateView.
         */
        public static ClassesListFragment newInstance(int position) {
            ClassesListFragment fragment = new ClassesListFragment();
            Bundle args = new Bundle();
            args.putInt("pos", position);
            fragment.setArguments(args);
            return fragment;
        }

        public ClassesListFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_classes_list, container, false);
            int pos = getArguments().getInt("pos");
            rv_classes = view.findViewById(R.id.rv_classes);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_classes.setLayoutManager(layoutManager);

            // New pages exist only after onResponse has filled the list, because getCount is its
            // size. A page restored in a new process comes before the list is loaded and stays empty.
            if (pos < classes.size()) {
                adapter = new CalenderAdapter(getActivity(), classes.get(pos).getClasses(), null, classes.get(pos).getClassName(), false);
                rv_classes.setAdapter(adapter);
            }

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_classes.getContext(), layoutManager.getOrientation());
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
            rv_classes.addItemDecoration(dividerItemDecoration);

            return view;
        }
    }
}
