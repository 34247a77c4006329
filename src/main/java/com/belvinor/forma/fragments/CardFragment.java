/*
 * Lists the membership plans fetched from the server and offers a button that opens the gyms
 * screen. onCreateView sets up the list and starts the request; the reply, on the main thread,
 * wraps the plans in an adapter and attaches it. An error status shows an empty list, while a
 * failed request leaves the list with no adapter at all.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvinor.forma.MemberGymsActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.adapters.membershipsAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.memberships;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView memberships_recyView;
    private membershipsAdapter membershipsAdapter;
    private Button view_gyms ;

    private   ArrayList<memberships> memberships;
    private apis api;
     /**
      * Sent as the only argument of the allMemberships request.
      */
     private String method ="allMemberships";

    public CardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_card, container, false);


        memberships_recyView= view.findViewById(R.id.memberid);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        memberships_recyView.setLayoutManager(layoutManager);
        // Nested scrolling off lets an enclosing scroll view move the list as one piece.
        memberships_recyView.setNestedScrollingEnabled(false);

        //call Api to get Memberships
        allMemberships(method);

        view_gyms = view.findViewById(R.id.view_gyms);
        view_gyms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gyms screen with a fixed title extra; nothing about any listed
                // membership is passed.
                Intent intent = new Intent(getActivity(), MemberGymsActivity.class);
                intent.putExtra("title","Golden Member Gyms");
                startActivity(intent);
            }
        });




        return view;
    }

    /**
     * Forwards a URI to the listener, skipping silently when none is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from calling into an activity it has
        // left.
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    private void allMemberships(String method){

        // A new service proxy is built from the shared client on each call.
        api = connection.connect().create(apis.class);

         Call<ArrayList<memberships>> call = api.allMemberships(method);

        Log.d("allMemberships" , "Problem "+call);

        call.enqueue(new Callback<ArrayList<memberships>>() {
            @Override
            public void onResponse(Call<ArrayList<memberships>> call, Response<ArrayList<memberships>> response) {

                Log.d("FormaStore" , "Test Result "+response.toString());

                memberships = response.body();


                // An error status gives no body: it is shown as no memberships.
                if (memberships == null) memberships = new ArrayList<>();
                if (!memberships.isEmpty())
                    Log.d("FormaStore" , "Test Result "+memberships.get(0).getMembershipName());

                // A new adapter replaces any previous one each time a response arrives.
                membershipsAdapter = new membershipsAdapter(memberships,getActivity());
                memberships_recyView.setAdapter(membershipsAdapter);



            }

            @Override
            public void onFailure(Call<ArrayList<memberships>> call, Throwable t) {
                // On failure the list gets no adapter, so it shows nothing, and no retry is made.
                Log.d("LoginActivity" , "Test Result : failed"+t.getMessage());
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Callback for interaction events of this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }


}
