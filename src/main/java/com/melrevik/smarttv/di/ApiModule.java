/*
 * Builds the five network API interfaces from the one Retrofit qualified as "base" in AppModule.
 * Every API therefore shares its base URL, OkHttp client, interceptors, Gson conversion and
 * RxJava2 call adapter. None of these methods is scoped, so each injection point receives a newly
 * created API object.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.HomeApi;
import com.melrevik.smarttv.networks.api.MovieDetailsApi;
import com.melrevik.smarttv.networks.api.SearchApi;
import com.melrevik.smarttv.networks.api.SingleApi;
import com.melrevik.smarttv.networks.api.TvListApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public abstract class ApiModule {
    @Provides
    static HomeApi provideHomeApi(@Named("base") Retrofit retrofit) {
        // Retrofit.create returns a proxy whose annotated interface methods become HTTP calls
        // against the base URL.
        return retrofit.create(HomeApi.class);
    }

    @Provides
    static TvListApi provideTvListApi(@Named("base") Retrofit retrofit) {
        return retrofit.create(TvListApi.class);
    }

    @Provides
    static SingleApi provideSingleApi(@Named("base") Retrofit retrofit) {
        return retrofit.create(SingleApi.class);
    }

    @Provides
    static SearchApi provideSearchApi(@Named("base") Retrofit retrofit) {
        return retrofit.create(SearchApi.class);
    }

    @Provides
    static MovieDetailsApi provideMovieDetailsApi(@Named("base") Retrofit retrofit) {
        return retrofit.create(MovieDetailsApi.class);
    }
}
