/*
 * Parsed home section with read-only getters; its nested Data holds one page of movies with its
 * page numbers and is also the whole result of a category request.
 */
package com.melrevik.smarttv.networks.response.home;

import java.util.List;

/**
 * One home section with one page of its movies.
 */
public class HomeResponse {
    private String title;
    private Data data;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Both page numbers read 0 and movies reads null if they were never set.
         */
        private int currentPage;
        private int lastPage;
        private List<MovieData> movies;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<MovieData> getMovies() {
            return movies;
        }
    }
}
