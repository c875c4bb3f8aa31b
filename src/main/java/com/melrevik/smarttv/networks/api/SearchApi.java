/*
 * Retrofit service that sends the search text, URL-encoded by Retrofit, as the query parameter.
 */
package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.search.SearchModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("search")
    Single<SearchModel> search(@Query("query") String query);
}
