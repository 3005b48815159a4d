/*
 * Retrofit GET that loads a Root object from the full URL passed to getData.
 */
package com.meltavia.dlstore.network;

import androidx.annotation.Keep;

import com.meltavia.dlstore.model.Root;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

@Keep
public interface ApiService {
    @GET
    Call<Root> getData(@Url String url);
}
