package com.mn.maithili.services;

import android.content.Context;

import com.mn.maithili.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one place that builds Retrofit. The server's address is the base_url string resource.
 */
public class ApiClient {

    /**
     * The scalars converter comes first, so that Call<String> results get the body as text.
     */
    public static ApiService getApiService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
