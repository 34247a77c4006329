/*
 * Shows a vertical list of featured offers for one place through NewsAndEventsAdapter.
 * onCreateView sets up the list with one divider, hides the content behind a progress bar and
 * sends the first request. onStart comes right after it, sends the same request again, and does
 * the same on every later start. Each request carries the host intent's "id" extra and the stored
 * login id. The answer that arrives last sets the adapter, and either callback reveals the content
 * and hides the bar.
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
 * Lists the featured offers for the place in the intent's "id" extra, shown through
 * NewsAndEventsAdapter.
 */
public class OffersFragment extends Fragment {


    private RecyclerView offers_rv;
    private ArrayList<NewsModel> offers;
    /**
     * Kept as a field so that onStart can reuse its orientation for the divider.
     */
    private LinearLayoutManager newsmanager;
    private NewsAndEventsAdapter adapter;
    /**
     * Kind code passed as the adapter's third argument; EventsFragment and GalleryFragment pass 6
     * and 7 in the same place.
     */
    private static final int OFFERS = 5;
    private ConstraintLayout layout;
    private ProgressBar progressBar;

    private apis api;
    private SharedPreferences pref;

    public OffersFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offers, container, false);

        // Read before the request below, which takes "login_id" from it.
        pref = getActivity().getSharedPreferences(getString(R.string.preference_file_key),Context.MODE_PRIVATE);

        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar);

        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Empty until onResponse replaces it with the response body.
        offers = new ArrayList<>();
        newsmanager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        offers_rv = view.findViewById(R.id.rv_offers);
        offers_rv.setLayoutManager(newsmanager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(offers_rv.getContext(), newsmanager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        // This divider already counts in onStart's check, so onStart adds no second one while this
        // view lives.
        offers_rv.addItemDecoration(dividerItemDecoration);

        String method = "retriveFeaturedOffers";
        String placeId = getActivity().getIntent().getStringExtra("id");
        // First request, sent as soon as the view exists; onStart sends another one right after.
        retriveFeaturedOffers(method, placeId);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The divider is built on every start but added only when the check below finds the list
        // has no decorations.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(offers_rv.getContext(), newsmanager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        // Only a list without its divider gets one, so the dividers don't pile up with each start.
        if (offers_rv.getItemDecorationCount() == 0)
            offers_rv.addItemDecoration(dividerItemDecoration);

        String method = "retriveFeaturedOffers";
        String placeId = getActivity().getIntent().getStringExtra("id");
        // The request repeats on each start, so coming back to the screen reloads the offers.
        retriveFeaturedOffers(method, placeId);

    }

    private void retriveFeaturedOffers(final String method, String placeId){
        api = connection.connect().create(apis.class);

        Log.d("DevLog1", "Problem " + api);

        Call<ArrayList<NewsModel>> newsList = api.retriveFeaturedOffers(method, placeId, pref.getString("login_id", null));
        Log.d("DevLog2", "Problem " + newsList);

        newsList.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {

                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                // Retrofit leaves the body null for an error status, and the adapter then gets
                // that null list.
                offers = response.body();

                // Only log the first title when there is one
                if (offers != null && !offers.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + offers.get(0).getTitle());
                // A new adapter is made for each answer, so when two answers overlap, the later
                // one is what stays on screen.
                adapter = new NewsAndEventsAdapter(offers,OffersFragment.this,OFFERS);
                offers_rv.setAdapter(adapter);
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // The content is revealed even on failure, and the list keeps any adapter set by
                // an earlier answer.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        });

    }
}
