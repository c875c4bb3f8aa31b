package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.CheckNetworkResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * Asks the server found in the database root where the API lives. Called at the base URL itself.
 */
public interface CheckClientApi {
    @GET("./")
    Single<CheckNetworkResponse> check();
}
