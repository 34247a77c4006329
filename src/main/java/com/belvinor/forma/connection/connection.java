/*
 * Holds one Retrofit client, built on the first connect call, for the fixed base URL with Gson
 * converting JSON bodies; later calls return that same instance to every caller.
 */
package com.belvinor.forma.connection;

import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class connection {

    public static Retrofit retrofit;


    public static final String Base_url="https://admin.example/";


    public static  Retrofit connect(){

        if (retrofit==null){

            retrofit=new Retrofit.Builder()
                    .baseUrl(Base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        Log.d("connection", "Retrofit "+retrofit);

        return retrofit;
    }
}
