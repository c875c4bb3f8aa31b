/*
 * Retrofit service whose two calls return the same video-list shape, one addressed by movie id and
 * one by series, season and episode.
 */
package com.melrevik.smarttv.networks.api;

import com.melrevik.smarttv.networks.response.video.GetSingleResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Video lists of one movie or one episode.
 */
public interface SingleApi {
    @GET("movies/{id}/videos")
    Single<GetSingleResponse> getMovie(@Path("id") int movieId);

    /**
     * episodeKey is a string path segment that Retrofit URL-encodes, unlike the two int ids.
     */
    @GET("series/{id}/seasons/{seasonId}/episodes/{episodeKey}/videos")
    Single<GetSingleResponse> getEpisode(@Path("id") int seriesId, @Path("seasonId") int seasonId,
            @Path("episodeKey") String episodeKey);
}
