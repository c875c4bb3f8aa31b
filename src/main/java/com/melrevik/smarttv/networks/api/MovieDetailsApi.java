/*
 * Retrofit service fetching one title's details, with the int id placed into the movies path.
 */
package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.moviedetails.MovieDetailsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MovieDetailsApi {
    @GET("movies/{id}")
    Single<MovieDetailsResponse> get(@Path("id") int id);
}
