/*
 * Shows the shopping cart kept as JSON under the "cart" key in the app's private preferences.
 * onCreateView hides the content behind a progress bar and prepares the preferences and Gson.
 * onStart, which runs each time the fragment becomes visible, reads the cart and asks the server
 * which of its product ids are still valid. The reply drops unconfirmed products, writes the
 * pruned cart back and fills the list; an empty or missing cart shows the no-products text instead
 * and skips the request.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.forma.R;
import com.belvinor.forma.adapters.CartAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ProductModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CartFragment extends Fragment {

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private RecyclerView.LayoutManager manager;
    private RecyclerView cart_rv;
    private apis api;
    private CartAdapter adapter;
    private ArrayList<ProductModel> products;
    /**
     * Product ids the server returned as still valid, as strings compared with getId.
     */
    private ArrayList<String> confirmedIds;

    private SharedPreferences sharedPref;
    private Gson g;
    /**
     * Comma-separated product ids sent to the server, rebuilt on each onStart.
     */
    private String ids;
    private NestedScrollView layout;
    private ProgressBar progressBar;
    public TextView tv_no_products;


    public CartFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();


        // A missing key gives a null string, which Gson turns into a null list; that case joins
        // the empty-cart branch.
        products = g.fromJson(sharedPref.getString("cart",null),new TypeToken<ArrayList<ProductModel>>() {}.getType());
        ids = "";
        if (products != null && products.size() != 0){

            for (ProductModel model: products) {
                // Each id gets a trailing comma; for ids 3, 7 and 12 this builds "3,7,12," and the
                // substring below cuts it to "3,7,12".
                ids += model.getId() + ",";
            }
            // Needs at least one product, which the guard above ensures, or the end index would be
            // -1.
            ids = ids.substring(0,ids.length()-1);
            Log.d("cart",ids);
            cart_rv.setLayoutManager(manager);

            checkingAddToCart("checkingAddToCart",ids);

        } else {
            // products is replaced with an empty list so the field is not left null after onStart.
            products = new ArrayList<>();
            tv_no_products.setVisibility(View.VISIBLE);
            layout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_cart, container, false);


        //References View
        manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        cart_rv = view.findViewById(R.id.rv_cart);
        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar);
        tv_no_products = view.findViewById(R.id.tv_no_products);

        // Content stays hidden behind the spinner until the server reply or failure reveals it.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // shared preferences
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        g = new Gson();

        cart_rv.setNestedScrollingEnabled(false);



        return view;
    }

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


         private void checkingAddToCart(String method, String products_ids){
        api = connection.connect().create(apis.class);

        Log.d("Tester1" , "Problem "+api);

             Call<ArrayList<String>> call = api.checkingAddToCart(method,products_ids);

        Log.d("Tester2" , "Problem "+call);

        call.enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {

                Log.d("FormaStore" , "Test Result "+response.toString());

                confirmedIds = response.body();

                // A non-2xx status has no body; it takes the failure path, which never reads its
                // throwable, so null is passed.
                if (confirmedIds == null) {
                    onFailure(call, null);
                    return;
                }

                if (!confirmedIds.isEmpty()) {
                    Log.d("FormaStore" , "Test Result "+confirmedIds.get(0));
                }
                // Drop cart products the server no longer confirms
                ArrayList<ProductModel> copy_products_ref = new ArrayList<>(products);
                // Iterates over a copy because removing from the list being looped over would
                // throw ConcurrentModificationException.
                for (ProductModel product: copy_products_ref) {
                    boolean found = false;
                    // Each cart product is checked against every confirmed id; an empty confirmed
                    // list removes the whole cart.
                    for (String id : confirmedIds){
                        if (id.equals(product.getId())){
                            found =true;
                        }
                    }
                    if (found ==false){
                        products.remove(product);
                    }

                }
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("cart",g.toJson(products));
                // commit writes synchronously, so the pruned cart is stored before the list is
                // shown.
                editor.commit();


                // The adapter gets this fragment and the same products list that was just pruned
                // and saved.
                adapter = new CartAdapter(CartFragment.this,products,true,0f);

                cart_rv.setAdapter(adapter);

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {

                    Log.d("FormaStore" , "Test Result : failed");
                // A failed check still reveals the content, but with no adapter set the list shows
                // nothing and the stored cart is left unpruned.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Callback for interaction events of this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
