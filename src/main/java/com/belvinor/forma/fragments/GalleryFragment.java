/*
 * Shows a vertical list of featured gallery items for one place through NewsAndEventsAdapter.
 * onCreateView reads the place id from the host intent's "id" extra into a field, sets up the list
 * and hides the content behind a progress bar. onStart then requests the items for that id
 * together with the stored login id. Either callback reveals the content and hides the bar, and
 * only a response sets an adapter. The request repeats on every start, and each answer replaces
 * the adapter.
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
 * Lists the featured gallery items for the place in the intent's "id" extra, shown through
 * NewsAndEventsAdapter.
 */
public class GalleryFragment extends Fragment {

    private ArrayList<NewsModel> featuredGalleryModels;
    private NewsAndEventsAdapter adapter;
    /**
     * Kind code passed as the adapter's third argument, in the same place where EventsFragment and
     * OffersFragment pass their own.
     */
    private static final int GALLERY = 7;
    private RecyclerView rv_gallery;
    private apis api;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    /**
     * Place id kept from onCreateView so that onStart can send it; it is null when the intent has
     * no "id" extra.
     */
    private String id;
    private SharedPreferences pref;

    public GalleryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

       // This must be set before onStart, where the request reads "login_id" from it.
       pref = getActivity().getSharedPreferences(getString(R.string.preference_file_key),Context.MODE_PRIVATE);

        rv_gallery = view.findViewById(R.id.gallery_rv);


        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar);

        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Lets the RecyclerView skip measuring itself again when the adapter's items change,
        // because its size comes from the layout and not from its contents.
        rv_gallery.setHasFixedSize(true);

        id = getActivity().getIntent().getStringExtra("id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        rv_gallery.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_gallery.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        rv_gallery.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        String method = "retriveFeaturedGallery";
        // This runs on each start, so coming back to the fragment fetches the gallery again.
        retriveFeaturedGallery(method, id);

    }

    private void retriveFeaturedGallery(final String method, String placeId){
        api = connection.connect().create(apis.class);

        Log.d("DevLog1", "Problem " + api);

        Call<ArrayList<NewsModel>> gallery = api.retriveFeaturedGallery(method, placeId, pref.getString("login_id",null));
        Log.d("DevLog2", "Problem " + gallery);

        gallery.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {

                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                // Replaces the field with the body, which Retrofit leaves null when the status is
                // an error.
                featuredGalleryModels = response.body();

                // Only log the first title when there is one
                if (featuredGalleryModels != null && !featuredGalleryModels.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + featuredGalleryModels.get(0).getTitle());
                // A new adapter is made for each answer, so the latest list replaces the previous
                // one.
                adapter = new NewsAndEventsAdapter(featuredGalleryModels,GalleryFragment.this,GALLERY);
                rv_gallery.setAdapter(adapter);
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                // The content is revealed even on failure, so the progress bar does not spin
                // forever, and the list keeps whatever adapter it had.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        });

    }
}
