/*
 * Builds a search form: a spinner of area names and a grid of services, both filled by two
 * asynchronous Retrofit calls started in onCreateView, plus a text field and a seek bar for the
 * upper price. The network callbacks write the area names, location models and services list into
 * fields, and onClick reads them later. When the search button is pressed, onClick turns the
 * chosen area name back into its id and trims the shared services string. It then starts
 * SearchResultActivity with services, text, area and high as extras.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.SearchResultActivity;
import com.belvinor.forma.adapters.SearchAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.LocationModel;
import com.belvinor.forma.model.ServicesModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search screen: lets the user pick an area, services, a text and a maximum
 * price, then opens the search results.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView search_rv;
    private Spinner locations_sp;
    private Button btn_search;
    private SeekBar seekbar;
    private TextView tv_range;
    private EditText et_search;
    private ArrayList<LocationModel> locationModels;
    private ArrayList<ServicesModel> servicesModels;
    private apis api;
    private SearchAdapter adapter;
    private String mParam1;
    private String mParam2;
    private ArrayList<String> locations;
    /**
     * Public and static, so one value is shared by every instance and is reachable from other
     * classes; onCreateView resets it to "0" and onClick reads it as the services filter.
     */
    public static String services;
    private String servicesToBeSent;
    /**
     * Area id sent with a search; it is "0" after view creation and whenever the spinner shows
     * "All Areas".
     */
    private String areaID;

    private OnFragmentInteractionListener mListener;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The values go through the argument Bundle because the system keeps arguments when it
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was made with the empty constructor instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Four columns of services per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        search_rv = view.findViewById(R.id.rv_search);
        locations_sp = view.findViewById(R.id.locations);
        btn_search = view.findViewById(R.id.btn_search);
        et_search = view.findViewById(R.id.et_search);
        seekbar = view.findViewById(R.id.seekbar);
        tv_range = view.findViewById(R.id.tv_range);
        btn_search.setOnClickListener(this);
        // Fresh lists on every view creation, so coming back to this screen rebuilds both lists
        // instead of appending to old data.
        locations = new ArrayList<>();
        servicesModels = new ArrayList<>();
        // Added first so "All Areas" is always the spinner's first entry, ahead of names from the
        // server.
        locations.add("All Areas");
        // Starts bound to the still-empty list so the grid has an adapter before any reply
        // arrives.
        adapter = new SearchAdapter(getActivity(), servicesModels);


        // Both requests are asynchronous, so their replies arrive after this method returns and
        // fill the spinner and grid at that point.
        retriveLocations("retriveLocations");
        retriveServices("retriveServices");
        search_rv.setAdapter(adapter);
        search_rv.setLayoutManager(gridLayoutManager);
        // Lets the grid scroll together with its parent instead of scrolling on its own.
        search_rv.setNestedScrollingEnabled(false);

        areaID = "0";
        services = "0";

        // Hidden until the seek bar first moves, so no range shows before the user picks a price.
        tv_range.setVisibility(View.GONE);


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_range.setVisibility(View.VISIBLE);
                // The lower end is fixed at zero; for example, progress 250 shows "0 LE To 250
                // LE", and only the upper value is sent as high.
                tv_range.setText("0" + " LE" + " To " + seekBar.getProgress() + " LE");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });



        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            Log.d("seekbar ", "progress : " + seekbar.getProgress());
            // Area ids are found by matching the selected name; with duplicate names the last
            // match wins, and with no match areaID keeps its previous value. Before the areas
            // arrive the spinner has no item, which searches all areas.
            if (locations_sp.getSelectedItem() == null || locations_sp.getSelectedItem().toString().equals("All Areas")) {
                areaID = "0";
            } else
                for (LocationModel mModel : locationModels) {
                    if (mModel.getLocations().equals(locations_sp.getSelectedItem().toString()))
                        areaID = mModel.getId();
                }

            // drop a trailing comma from the selected services list
            if(services!=null&&services.length()>0&&services.charAt(services.length() - 1)==','){
                 servicesToBeSent = services.substring(0, services.length() - 1);
            }else {
                // Covers "0", an empty string, null and lists with no trailing comma; in the
                // branch above, for example, "3,7," became "3,7".
                servicesToBeSent=services;
            }

            Log.d("spinner", "ssss" +servicesToBeSent);

            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            // services, text and area go as strings, and high goes as the int progress of the seek
            // bar.
            intent.putExtra("services", servicesToBeSent);
            intent.putExtra("text", et_search.getText().toString());
            intent.putExtra("area", areaID);
            intent.putExtra("high", seekbar.getProgress());
            // Cleared only after its text was copied into the intent, so the field is empty when
            // the user comes back.
            et_search.setText("");

            startActivity(intent);

        }
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    private void retriveLocations(String id) {
        // Builds the api from the shared connection on each call and keeps it in the api field,
        // which retriveServices overwrites in the same way.
        api = connection.connect().create(apis.class);
        Log.d("DevLog1", "Problem " + api);

        Call<ArrayList<LocationModel>> call = api.retriveLocations(id);
        Log.d("DevLog2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<LocationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LocationModel>> call, Response<ArrayList<LocationModel>> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());

                // Kept in the field so onClick can map a selected name back to its id.
                locationModels = response.body();
                // An error status gives no body: the spinner then holds "All Areas" alone.
                if (locationModels == null) locationModels = new ArrayList<>();

                // Names are appended after "All Areas" in the order of the reply.
                for (LocationModel mModel : locationModels) {
                    locations.add(mModel.getLocations());
                }


                // The spinner gets its adapter only here.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, locations);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                locations_sp.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<ArrayList<LocationModel>> call, Throwable t) {
                // Only logs, so the spinner never gets an adapter and every search uses area "0".
                Log.d("Locations retrofit", "Test Result : failed");
            }
        });

    }

    private void retriveServices(String id) {
        api = connection.connect().create(apis.class);
        Log.d("DevLog1", "Problem " + api);

        Call<ArrayList<ServicesModel>> call = api.retriveServices(id);
        Log.d("DevLog2", "Problem " + call);

        call.enqueue(new Callback<ArrayList<ServicesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ServicesModel>> call, Response<ArrayList<ServicesModel>> response) {
                Log.d("Locations retrofit", "Test Result " + response.toString());

                // Replaces the field with the list from the reply instead of filling the existing
                // list.
                servicesModels = response.body();
                // An error status gives no body: the grid then stays empty.
                if (servicesModels == null) servicesModels = new ArrayList<>();



                if (!servicesModels.isEmpty())
                    Log.d("Locations retrofit", "Test Result " + servicesModels.get(0).getName());


                // A new adapter is needed because the one from onCreateView still holds the old,
                // empty list, not this one.
                adapter = new SearchAdapter(getActivity(), servicesModels);
                search_rv.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<ArrayList<ServicesModel>> call, Throwable t) {
                // Only logs, leaving the grid on its first, empty adapter.
                Log.d("services retrofit", "Test Result : failed");
            }
        });

    }

}
