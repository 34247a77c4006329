/*
 * Shows a calendar above a list of classes for the member id taken from the hosting activity's
 * intent. On creation it asks the server, through the shared Retrofit client, for all dated class
 * entries. The reply fills the classes list, shows the first entry's classes, and only then
 * installs the day-tap listener. Each tap swaps in the adapter for the entry with the tapped date,
 * or shows the no-classes text, and taps before a reply do nothing.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.belvinor.forma.R;
import com.belvinor.forma.adapters.CalenderAdapter;
import com.belvinor.forma.adapters.CalenderListAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.CalenderModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalenderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private CalendarView calendarView;
    /**
     * classes holds every dated entry from the server; it is rebuilt empty in each onCreateView
     * and filled only by the response.
     */
    ArrayList<CalenderModel> classes;apis api;
    CalenderAdapter adapter;RecyclerView rv_classes;CalenderListAdapter listAdapter;TextView tv_not_found;

    /**
     * Returns a new instance of this fragment with empty arguments.
     */
    public static CalenderFragment newInstance(String sectionNumber,String id) {
        CalenderFragment fragment = new CalenderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CalenderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calender, container, false);

        calendarView = rootView.findViewById(R.id.calendarView);
        rv_classes = rootView.findViewById(R.id.rv_classes);tv_not_found = rootView.findViewById(R.id.tv_no_classes);
        classes = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_classes.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_classes.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        rv_classes.addItemDecoration(dividerItemDecoration);

       // The id comes from the activity's intent extra, not from this fragment's arguments, so
       // every instance loads the same member's data.
       calenderData(getActivity().getIntent().getStringExtra("id"));


        return rootView;
    }


     private void calenderData(String id ){

        // Each call builds a fresh service proxy from the shared client; the request runs in the
        // background and Retrofit delivers its callbacks on the main thread.
        api = connection.connect().create(apis.class);

        Log.d("Tester1" , "Problem "+api);

        Call<ArrayList<CalenderModel>> call = api.calenderData("calenderData",id);

        Log.d("Tester2" , "Problem "+call);

       call.enqueue(new Callback<ArrayList<CalenderModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenderModel>> call, Response<ArrayList<CalenderModel>> response) {

                Log.d("Activities retrofit" , "Test Result "+response.toString());

                // Nothing changes when the screen is gone, or for an error status (no body), as on a
                // failure.
                if (!isAdded() || response.body() == null) return;
                // addAll appends, so the list holds only this one response, as calenderData runs
                // once per created view.
                classes.addAll(response.body());

                if (!classes.isEmpty())
                    Log.d("Activities retrofit" , "Test Result "+classes.get(0).getDate());

                // Adding Classes to Adapter: the first date's, when there is one. With none, every
                // tapped day shows that it has no classes.
                if (!classes.isEmpty()) {
                    // The first entry's list is shown without touching visibility, so the list and
                    // the no-classes text keep their layout defaults until a day is tapped.
                    adapter = new CalenderAdapter(getActivity(), classes.get(0).getClasses(),classes.get(0).getDay(),null,true);
                    rv_classes.setAdapter(adapter);
                }


                // The listener is set inside the reply, so taps search the list only after the
                // response has been added to it.
                calendarView.setOnDayClickListener(new OnDayClickListener() {
                    @Override
                    public void onDayClick(EventDay eventDay) {

                        // Formats the tapped day as year-month-day with zero-padded parts, which
                        // must equal getDate exactly as text; any other date format from the
                        // server never matches.
                        String date = DateFormat.format("yyyy-MM-dd", eventDay.getCalendar()).toString();

                         boolean dateFound = false ;

                        // The loop does not stop at a match, so when two entries share a date the
                        // later one's adapter is the one left showing.
                        for (int i = 0 ; i < classes.size() ; i++){
                            if (date.equals(classes.get(i).getDate())){
                                adapter = new CalenderAdapter(getActivity(), classes.get(i).getClasses(),classes.get(i).getDay(),null,true);
                                rv_classes.setAdapter(adapter);
                                tv_not_found.setVisibility(View.GONE);rv_classes.setVisibility(View.VISIBLE);
                                dateFound = true;
                            }
                        }
                        // No matching entry hides the list and shows the no-classes text.
                        if (dateFound == false){
                            tv_not_found.setVisibility(View.VISIBLE);rv_classes.setVisibility(View.GONE);
                        }

                    }
                });

            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModel>> call, Throwable t) {
                // A failed request leaves the list empty and sets no tap listener, so the calendar
                // stays inert.
                Log.d("Activities retrofit" , "Test Result : failed");
            }
        });
    }



}
