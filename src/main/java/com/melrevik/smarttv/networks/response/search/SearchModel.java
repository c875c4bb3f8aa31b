/*
 * Wraps the search results as a list of the same movie cards that home rows use.
 */
package com.melrevik.smarttv.networks.response.search;

import com.melrevik.smarttv.networks.response.home.MovieData;

import java.util.List;

public class SearchModel {
    private List<MovieData> movieData;

    public List<MovieData> getMovieData() {
        return movieData;
    }
}
