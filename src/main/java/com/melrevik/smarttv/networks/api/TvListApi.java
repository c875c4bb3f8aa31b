/*
 * Retrofit service returning the live TV categories with their channels.
 */
package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.tvlist.TvCategory;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface TvListApi {
    @GET("tv")
    Single<List<TvCategory>> get();
}
