package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.home.Category;
import com.melrevik.smarttv.networks.response.home.HomeResponse;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeApi {
    /**
     * One entry per home section; every page lists the same sections in the same order.
     */
    @GET("home")
    Single<List<HomeResponse>> get(@Query("page") int page);

    @GET("categories")
    Single<List<Category>> getCategory();

    @GET("categories/{id}")
    Single<HomeResponse.Data> getByCategoryId(@Path("id") int id, @Query("page") int page);
}
