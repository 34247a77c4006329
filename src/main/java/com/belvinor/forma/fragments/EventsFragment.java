/*
 * Shows a vertical list of featured events for one place, fetched with Retrofit and handed to
 * NewsAndEventsAdapter. onCreateView builds the list with its divider and hides the content behind
 * a progress bar. onStart then asks the server for the items of the place whose id is the host
 * intent's "id" extra, sending the stored login id too. Either callback shows the content and
 * hides the bar, but only a response puts an adapter on the list. The request is sent from
 * onStart, so it runs again on every start and each answer replaces the adapter.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvinor.forma.R;
import com.belvinor.forma.adapters.NewsAndEventsAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.NewsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the featured events for the place in the intent's "id" extra, shown through
 * NewsAndEventsAdapter.
 */
public class EventsFragment extends Fragment {

    private RecyclerView news_rv;
    private ArrayList<NewsModel> newsModels;
    private NewsAndEventsAdapter newsAdapter;
    /**
     * Kind code passed as the adapter's third argument; GalleryFragment and OffersFragment pass
     * their own constants in the same place.
     */
    private static final int EVENTS = 6;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    private apis api;
    private SharedPreferences pref;

    public EventsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opened here, before onStart, because retriveFeaturedNews reads the login id from it.
        pref = getActivity().getSharedPreferences(getString(R.string.preference_file_key),Context.MODE_PRIVATE);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar);

        // The content stays hidden and the progress bar shows until one of the callbacks swaps
        // them.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Empty placeholder; onResponse replaces it with the response body rather than filling it.
        newsModels = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);

        news_rv = view.findViewById(R.id.rv_news);
        news_rv.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(news_rv.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        news_rv.addItemDecoration(dividerItemDecoration);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        String method = "retriveFeaturedNews";
        // A missing extra gives null, which is passed on to the request as it is.
        String placeId = getActivity().getIntent().getStringExtra("id");
        retriveFeaturedNews(method, placeId);

    }

    private void retriveFeaturedNews(final String method, String placeId){
        api = connection.connect().create(apis.class);

        Log.d("DevLog1", "Problem " + api);

        // The login id is null when the preferences hold none.
        Call<ArrayList<NewsModel>> newsList = api.retriveFeaturedNews(method, placeId, pref.getString("login_id",null));
        Log.d("DevLog2", "Problem " + newsList);

        newsList.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {

                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                newsModels = response.body();

                // Only log the first title when there is one
                if (newsModels != null && !newsModels.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + newsModels.get(0).getTitle());
                // A fresh adapter is built for each response, so a repeated start shows the latest
                // list instead of adding to the old one.
                newsAdapter = new NewsAndEventsAdapter(newsModels,EventsFragment.this,EVENTS);
                news_rv.setAdapter(newsAdapter);
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // No adapter is set on failure, so the list stays empty, or keeps the adapter from
                // an earlier answer if this view already got one.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        });

    }
}
