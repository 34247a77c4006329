/*
 * Builds a home screen of six lists: activities, featured items, nearby gyms, favourites, news and
 * store categories. Each list is filled by its own asynchronous Retrofit request, and the
 * request's callback swaps in a fresh adapter. When the network is reachable, onCreateView sets up
 * the views, sends four requests and starts location updates; onStart reads stored favourite ids
 * from shared preferences and sends a fifth request for them. The content stays hidden behind a
 * progress bar until the shared counter load reaches 4, and both successes and failures count
 * toward it. Each location fix is saved to preferences and starts a nearby-gyms request; updates
 * stop in onStop and start again in onStart.
 */
package com.belvinor.forma.fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.FavsActivity;
import com.belvinor.forma.FeaturedActivity;
import com.belvinor.forma.NearByActivity;
import com.belvinor.forma.NewsActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.adapters.Activity_list_adapter;
import com.belvinor.forma.adapters.FavAdapter;
import com.belvinor.forma.adapters.Featured_list_adapter;
import com.belvinor.forma.adapters.NearbyAdapter;
import com.belvinor.forma.adapters.NewsAdapter;
import com.belvinor.forma.adapters.StoreCategoriesAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.ConnectionStatus;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.ActivityModel;
import com.belvinor.forma.model.Nearby;
import com.belvinor.forma.model.NearbyModel;
import com.belvinor.forma.model.NewsModel;
import com.belvinor.forma.model.StoreCategoryModel;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LocationListener {

    /**
     * Each list field starts empty in onCreateView and is replaced by the response body, or by a
     * new empty list when the body is null, in the matching callback.
     */
    private ArrayList<ActivityModel> activities;
    private ArrayList<ActivityDataModel> featured;
    private ArrayList<Nearby> ndataset;
    private ArrayList<StoreCategoryModel> storedataset;
    private ArrayList<NearbyModel> nearbyModels;
    private ArrayList<NewsModel> newsModels;
    private ArrayList<ActivityDataModel> favs;


    /**
     * Adapters are rebuilt around each new list in the callbacks rather than notified of changes,
     * so the field always holds the adapter currently attached to its RecyclerView.
     */
    private FavAdapter favAdapter;
    private NewsAdapter newsAdapter;
    private Featured_list_adapter f_adapter;
    private Activity_list_adapter adapter;
    private NearbyAdapter nearbyAdapter;
    private StoreCategoriesAdapter storeAdapter;


    private OnFragmentInteractionListener mListener;
    private RecyclerView activities_rv;
    private RecyclerView featured_rv;
    private RecyclerView nearby_rv;
    private RecyclerView fav_rv;
    private RecyclerView news_rv;
    private RecyclerView store_rv;

    /**
     * Kept as a field, unlike the other layout managers, because onStart attaches it to fav_rv on
     * every start.
     */
    private RecyclerView.LayoutManager favmanager;
    private apis api;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private LocationManager locationManager;
    /**
     * Shared completion counter for the requests that gate the first display. Each finished
     * request adds one, and the callback that brings it to 4 reveals the layout and resets it to
     * 0.
     */
    private int load = 0;
    /**
     * Becomes 1 after the first GPS-disabled dialog, so later provider-disabled events on this
     * instance show nothing.
     */
    private int dialog_counter = 0;

    private TextView tv_activity_title;
    private TextView tv_f_title;
    private TextView tv_nearby_title;
    private TextView tv_fav_title;
    private TextView tv_news_title;
    private TextView tv_store_tite;
    public TextView tv_no_internet;

    private ConstraintLayout activity_header;
    private ConstraintLayout featured_header;
    private ConstraintLayout nearby_header;
    private ConstraintLayout fav_header;
    private ConstraintLayout news_header;
    private ConstraintLayout store_header;

    private NestedScrollView layout;
    private ProgressBar progressBar;
    private ImageView more;
    private ImageView more_store;

    /**
     * Key under which newInstance stores the section number in the fragment's arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments bundle rather than a field, because the
        // framework restores the arguments when it re-creates the fragment through the empty
        // constructor.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/segoeui.ttf");
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The same preferences file holds the favourite ids read in onStart and the last latitude
        // and longitude written in onLocationChanged.
        sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();


        activities = new ArrayList<>();
        featured = new ArrayList<>();
        ndataset = new ArrayList<>();
        storedataset = new ArrayList<>();
        nearbyModels = new ArrayList<>();
        newsModels = new ArrayList<>();
        favs = new ArrayList<>();

        Log.d("HomeFragment", "" + storedataset.size());
        // One manager per list, because a LayoutManager can be attached to only one RecyclerView.
        // Activities, news and store scroll horizontally; featured, nearby and favourites scroll
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        favmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager manager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);


        activities_rv = view.findViewById(R.id.rv_activity);
        featured_rv = view.findViewById(R.id.rv_featured);
        nearby_rv = view.findViewById(R.id.rv_nearby);
        fav_rv = view.findViewById(R.id.rv_fav);
        news_rv = view.findViewById(R.id.rv_news);
        store_rv = view.findViewById(R.id.rv_store);

        tv_no_internet = view.findViewById(R.id.tv_no_internet);

        // Inner lists do not scroll on their own, so vertical swipes move the outer
        // NestedScrollView that holds every section.
        activities_rv.setNestedScrollingEnabled(false);
        featured_rv.setNestedScrollingEnabled(false);
        nearby_rv.setNestedScrollingEnabled(false);
        fav_rv.setNestedScrollingEnabled(false);
        news_rv.setNestedScrollingEnabled(false);
        store_rv.setNestedScrollingEnabled(false);


        activity_header = view.findViewById(R.id.activity_title);
        featured_header = view.findViewById(R.id.featured_title);
        nearby_header = view.findViewById(R.id.nearby_title);
        fav_header = view.findViewById(R.id.fav_title);
        news_header = view.findViewById(R.id.news_title);
        store_header = view.findViewById(R.id.store_title);

        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar);
        // Content stays invisible and the spinner shows until four request callbacks have
        // incremented load.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The nearby section appears only once a nearestGyms response arrives; with no location
        // fix or a failed request, it stays hidden.
        nearby_header.setVisibility(View.GONE);

        // Without a connection, no request is sent and no location update is registered. The
        // progress bar is hidden and the message shown, but layout stays invisible, so the lists
        // never appear for this view.
        if (!ConnectionStatus.isNetworkConnected(getActivity())) {
            tv_no_internet.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

        } else {
            tv_no_internet.setVisibility(View.INVISIBLE);


            // Permission is requested only when both fine and coarse access are denied. The
            // request is asynchronous, so getLocation below runs before the user answers. Without
            // a grant, its SecurityException is caught and no fixes arrive until onStart asks again.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        101);

            }

            getLocation();


            // Only these four headers open a full-list screen; the activity and store headers get
            // no listener, and their more arrows are hidden below.
            nearby_header.setOnClickListener(this);
            fav_header.setOnClickListener(this);
            featured_header.setOnClickListener(this);
            news_header.setOnClickListener(this);

            // Every header uses the same inner ids, so each title and arrow is looked up inside
            // its own header rather than in the whole view.
            tv_activity_title = activity_header.findViewById(R.id.title_tv);
            tv_f_title = featured_header.findViewById(R.id.title_tv);
            tv_nearby_title = nearby_header.findViewById(R.id.title_tv);
            tv_fav_title = fav_header.findViewById(R.id.title_tv);
            tv_news_title = news_header.findViewById(R.id.title_tv);
            tv_store_tite = store_header.findViewById(R.id.title_tv);

            more = activity_header.findViewById(R.id.imageView);
            more.setVisibility(View.GONE);

            more_store = store_header.findViewById(R.id.imageView);
            more_store.setVisibility(View.GONE);


            tv_activity_title.setText(getResources().getString(R.string.activity_title));
            tv_f_title.setText(getResources().getString(R.string.featured_title));
            tv_nearby_title.setText(getResources().getString(R.string.nearby_title));
            tv_fav_title.setText(getResources().getString(R.string.fav_title));
            tv_news_title.setText(getResources().getString(R.string.news_title));
            tv_store_tite.setText(getResources().getString(R.string.store_title));


            // Adapters start on the empty lists so every RecyclerView has one attached before any
            // data arrives; the callbacks later replace them.
            f_adapter = new Featured_list_adapter(featured, getActivity());
            nearbyAdapter = new NearbyAdapter(nearbyModels, getActivity());
            newsAdapter = new NewsAdapter(newsModels, getActivity(), false);
            storeAdapter = new StoreCategoriesAdapter(getActivity(), storedataset);

            activities_rv.setLayoutManager(manager);
            // The adapter mode constant selects how the shared activity list adapter presents
            // these rows.
            adapter = new Activity_list_adapter(activities, getActivity(), Activity_list_adapter.ACTIVITIES);
            activities_rv.setAdapter(adapter);
            // The request is sent before the other lists get their adapters. Retrofit on Android
            // delivers callbacks on the main thread after this method returns, so every view is
            // set up before any callback touches it.
            getAllActivities("retriveAllActivites");

            // Limits go to the API as strings: four featured items here, twelve news items below.
            retrivefeatured("retriveFeatured", "4");

            featured_rv.setAdapter(f_adapter);
            featured_rv.setLayoutManager(manager1);
            nearby_rv.setAdapter(nearbyAdapter);
            nearby_rv.setLayoutManager(manager2);


            news_rv.setLayoutManager(manager3);
            news_rv.setAdapter(newsAdapter);
            retriveNews("retriveNews", "12");
            store_rv.setLayoutManager(manager4);


            store_rv.setAdapter(storeAdapter);
            retriveAllStoreCategories("retriveAllStoreCategories");
        }

        return view;
    }


    // Scrolls the store list back and forth, one item every 5 seconds
    void scrollSmoothly() {


        // The handler is bound to the calling thread's looper, so each step runs on that thread
        // 5000 ms after the previous one.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            // flag is true while moving forward. With 3 items the positions go 1, 2, 1, 0, 1, and
            // so on: the direction flips when count reaches 2 and again at 0.
            boolean flag = true;
            int count = 0;

            @Override
            public void run() {
                // The bound is read on every step, so it uses whichever store adapter is current;
                // once count is no longer below the item count, the runnable stops rescheduling
                // itself.
                if (count < storeAdapter.getItemCount()) {
                    if (count == storeAdapter.getItemCount() - 1) {
                        flag = false;
                    } else if (count == 0) {
                        flag = true;
                    }
                    if (flag) count++;
                    else count--;
                    store_rv.smoothScrollToPosition(count);
                    // Rescheduling from inside run keeps the cycle going; nothing in this class
                    // removes the callback.
                    handler.postDelayed(this, 5000);
                }
            }
        }, 5000);
    }


    @Override
    public void onClick(View v) {
        // Each header id opens its matching full-list activity; clicks on any other view do
        // nothing.
        if (v.getId() == R.id.nearby_title) {
            getActivity().startActivity(new Intent(getActivity(), NearByActivity.class));
        } else if (v.getId() == R.id.fav_title) {
            getActivity().startActivity(new Intent(getActivity(), FavsActivity.class));
        } else if (v.getId() == R.id.featured_title) {
            getActivity().startActivity(new Intent(getActivity(), FeaturedActivity.class));
        } else if (v.getId() == R.id.news_title) {
            getActivity().startActivity(new Intent(getActivity(), NewsActivity.class));
        }
    }


    /**
     * Passes the uri on only when a listener is set; onDetach clears it, so calls after detaching
     * do nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private void getAllActivities(String action) {
        // A fresh apis proxy is built from connection.connect() for every request, and api holds
        // only the most recent one.
        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        Call call = api.retriveAllActivites(action);
        Log.d("Tester2", "Problem " + call);

        // The raw Call is enqueued with a typed callback, so Retrofit runs it on a background
        // thread and returns the result on the main thread.
        call.enqueue(new Callback<ArrayList<ActivityModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityModel>> call, Response<ArrayList<ActivityModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                activities = response.body();
                // An error status gives no body: it is shown as an empty list, as every list below.
                if (activities == null) activities = new ArrayList<>();
                if (!activities.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + activities.get(0).getActivitesType());
                // Rebuilding the adapter around the new list replaces the one set in onCreateView,
                // which still points at the old empty list.
                adapter = new Activity_list_adapter(activities, getActivity(), Activity_list_adapter.ACTIVITIES);
                activities_rv.setAdapter(adapter);
                load++;
                Log.d("HOme fragment retrofit", "getAllActivities - Load :" + load);
                // If this callback is the fourth to finish, the content is revealed and the
                // counter restarts at 0.
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }


            }

            @Override
            public void onFailure(Call<ArrayList<ActivityModel>> call, Throwable t) {
                // Failures also add to load, so a failed request still lets the spinner give way
                // to the content.
                Log.d("HOme fragment retrofit", "Test Result : failed" + t.getLocalizedMessage());
                load++;
                Log.d("HOme fragment retrofit", "getAllActivities - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;

                }

            }
        });
    }

    /**
     * Unlike the other requests, this one is sent once per location fix and never adds to load, so
     * it has no effect on when the layout appears.
     */
    private void nearestGyms(String action, String lat, String lng, String limit) {
        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        Call call = api.nearestGyms(action, lat, lng, limit);
        Log.d("Tester2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<NearbyModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NearbyModel>> call, Response<ArrayList<NearbyModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                nearbyModels = response.body();
                if (nearbyModels == null) nearbyModels = new ArrayList<>();
                // Any HTTP response, even an empty or error one, makes the nearby header visible;
                // only a transport failure leaves it hidden.
                nearby_header.setVisibility(View.VISIBLE);
                nearbyAdapter = new NearbyAdapter(nearbyModels, getActivity());
                nearby_rv.setAdapter(nearbyAdapter);


            }

            @Override
            public void onFailure(Call<ArrayList<NearbyModel>> call, Throwable t) {
                // Nothing in the views changes on failure; the next location fix sends a new
                // request.
                Log.d("HOme fragment retrofit", "Test Result : failed" + t.getMessage());
                Log.d("HOme fragment retrofit", "failed - nearestGyms - Load :" + load);
            }
        });
    }

    /**
     * Same flow as getAllActivities: replace the list, rebuild the adapter, then add to load.
     */
    private void retriveNews(String action, String limit) {
        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        Call call = api.retriveNews(action, limit);
        Log.d("Tester2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                newsModels = response.body();
                if (newsModels == null) newsModels = new ArrayList<>();
                if (!newsModels.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + newsModels.get(0).getTitle());
                // The third argument selects the news adapter's mode; the home screen always
                // passes false.
                newsAdapter = new NewsAdapter(newsModels, getActivity(), false);
                news_rv.setAdapter(newsAdapter);
                load++;
                Log.d("HOme fragment retrofit", "retriveNews - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                load++;
                Log.d("HOme fragment retrofit", "failed - retriveNews - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }
            }
        });
    }

    /**
     * Same flow as the other gated requests; its result fills the vertical featured list.
     */
    private void retrivefeatured(String action, String limit) {
        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        Call call = api.retriveFeatured(action, limit);
        Log.d("Tester2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                featured = response.body();
                if (featured == null) featured = new ArrayList<>();
                if (!featured.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + featured.get(0).getLocation());
                f_adapter = new Featured_list_adapter(featured, getActivity());
                featured_rv.setAdapter(f_adapter);
                load++;
                Log.d("HOme fragment retrofit", " retrivefeatured - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                load++;
                Log.d("HOme fragment retrofit", " failed-retrivefeatured - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }
            }
        });
    }

    /**
     * Called from onStart on every start, so each return to the screen refetches favourites. Its
     * callbacks add to load like the four requests from onCreateView.
     */
    private void retriveFavs(String action, String favIds, String limit) {

        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        // favIds is the space-padded, comma-separated id string built in onStart, for example "
        // 12 , 7  ".
        Call call = api.retriveFavs(action, favIds, limit);
        Log.d("Tester2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<ActivityDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ActivityDataModel>> call, Response<ArrayList<ActivityDataModel>> response) {
                Log.d("HOme fragment retrofit", "Test Result " + response.toString());
                favs = response.body();
                if (favs == null) favs = new ArrayList<>();
                if (!favs.isEmpty())
                    Log.d("HOme fragment retrofit", "Test Result " + favs.get(0).getLocation());
                // onStart attaches this adapter again on the next start, so the last fetched
                // favourites show until the new response arrives.
                favAdapter = new FavAdapter(favs, getActivity());
                fav_rv.setAdapter(favAdapter);
                load++;
                Log.d("HOme fragment retrofit", " retriveFavs - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ActivityDataModel>> call, Throwable t) {
                Log.d("HOme fragment retrofit", "Test Result : failed");
                load++;
                Log.d("HOme fragment retrofit", " failed -retriveFavs - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }
            }

        });

    }

    /**
     * Same flow as the other gated requests; its result fills the horizontal store list.
     */
    private void retriveAllStoreCategories(String action) {
        api = connection.connect().create(apis.class);
        Log.d("Tester1", "Problem " + api);

        Call call = api.retriveAllStoreCategories(action);
        Log.d("Tester2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<StoreCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StoreCategoryModel>> call, Response<ArrayList<StoreCategoryModel>> response) {
                Log.d("FormaStore", "Test Result " + response.toString());
                storedataset = response.body();
                if (storedataset == null) storedataset = new ArrayList<>();
                if (!storedataset.isEmpty())
                    Log.d("FormaStore", "Test Result " + storedataset.get(0).getTitle());
                // Any scrollSmoothly runnable reads its item count from this field on each step,
                // so it follows the newest adapter.
                storeAdapter = new StoreCategoriesAdapter(getActivity(), storedataset);
                store_rv.setAdapter(storeAdapter);


                load++;
                Log.d("HOme fragment retrofit", " retriveAllStoreCategories - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StoreCategoryModel>> call, Throwable t) {
                Log.d("FormaStore", "Test Result : failed");
                load++;
                Log.d("HOme fragment retrofit", " failed - retriveAllStoreCategories - Load :" + load);
                if (load == 4) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    load = 0;
                }
            }

        });

    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // The geocoder's result is not used. If getFromLocation throws, the catch below skips
            // saving the position and the nearby request for this fix.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            Log.d("HomeFrament Location", "lat : " + location.getLatitude());
            // Values are stored as decimal strings under keys taken from string resources, for
            // example a latitude of 30.5 becomes "30.5". commit writes them before the request
            // below starts.
            editor.putString(getString(R.string.lat), String.valueOf(location.getLatitude()));
            editor.putString(getString(R.string.lng), String.valueOf(location.getLongitude()));
            editor.commit();
            // Each fix from either provider sends a nearby request for four results, so with both
            // providers active there can be about two requests every 5 seconds.
            nearestGyms("nearestGyms", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "4");
        } catch (Exception e) {
            Log.d("HomeFrament Location", "exception : " + e.getMessage());
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {


        // getActivity can be null after the fragment detaches; the catch then only logs, so no
        // dialog is shown and no exception escapes.
        try {
            // Only the first provider-disabled event on this instance shows the dialog, whether
            // GPS or network provider; later ones are ignored.
            if (dialog_counter == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Message and title go through Html.fromHtml so their font markup sets the colour;
                // OK only dismisses the dialog.
                builder.setMessage(Html.fromHtml("<font color='#0000'>Please enable GPS to get the nearset activities for you</font>"))
                        .setTitle(Html.fromHtml("<font color='#0000'>Enable GPS</font>"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Counted after show, so if building or showing throws, the next event tries
                // again.
                dialog_counter++;
            }

        } catch (Exception e) {
            Log.d("providerDisabled", e.getMessage());
        }
    }

    void getLocation() {
        try {
            // Assigned before any request, so even when a request throws below, the manager stays
            // set and onStart will call getLocation again.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Both providers report to this fragment every 5000 ms with no minimum distance. Each
            // fix from either one reaches onLocationChanged and starts a new nearby request. GPS
            // needs the fine permission; with only the coarse one the network provider alone reports.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
            // With neither permission granted, this call throws SecurityException and the catch
            // below logs it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this);
        } catch (SecurityException e) {
            // Only the stack trace and a log line result; no retry happens until the next onStart.
            e.printStackTrace();
            Log.d("HomeFrament Location", e.getLocalizedMessage());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Fixes stop in onStop; they start again here once getLocation has run for this view.
        if (locationManager != null) getLocation();
        // Reattaches the adapter from the latest favourites response, which is null on the first
        // start, together with the stored vertical manager.
        fav_rv.setAdapter(favAdapter);
        fav_rv.setLayoutManager(favmanager);
        // Favourite ids are kept as a JSON array of strings under the key "favs"; the value is
        // null when nothing has been saved.
        String jsonString = sharedPref.getString("favs", null);
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        Gson gson = new Gson();
        // Gson returns null for a null string, so with no saved favourites arrayList is null and
        // size throws below.
        ArrayList<String> arrayList = gson.fromJson(jsonString, type);
        try {
            // An empty array such as "[]" hides the favourites section and sends no request.
            if (arrayList.size() == 0) {
                fav_header.setVisibility(View.GONE);
                fav_rv.setVisibility(View.GONE);
                Log.d("nooo favs", jsonString);

            } else {
                fav_header.setVisibility(View.VISIBLE);
                fav_rv.setVisibility(View.VISIBLE);
                // Turns the JSON text into a plain id list by replacing brackets and quotes with
                // spaces, for example ["12","7"] becomes "  12 , 7  ".
                String favIds = jsonString.replace('[', ' ').replace(']', ' ').replace('\"', ' ');
                Log.d("replacements", favIds);
                // Sent even when the device is offline, because onStart does not check the
                // connection.
                retriveFavs("retriveFavs", favIds, "4");
            }
        } catch (Exception e) {
            // Reached when no favourites were saved, when the JSON fails to parse, or when
            // anything in the branch above throws; the section is hidden in every case.
            fav_header.setVisibility(View.GONE);
            fav_rv.setVisibility(View.GONE);

        }

    }

    @Override
    public void onStop() {
        // Removing this fragment as listener stops fixes from both providers until onStart
        // registers them again.
        super.onStop();
        // No fixes, and so no nearby requests, while the screen is hidden.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /**
     * Hosts that want the uri from onButtonPressed implement this; the callback receives it
     * unchanged.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
