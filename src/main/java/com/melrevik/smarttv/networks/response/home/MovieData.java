/*
 * One movie card, as parsed from home, category and search responses, exposed through read-only
 * getters.
 */
package com.melrevik.smarttv.networks.response.home;

public class MovieData {
    private int id;
    private String title;
    /**
     * Year, rating and runtime stay the strings the server sends, so any arithmetic needs parsing
     * first; id and views are ints that read 0 when unset.
     */
    private String year;
    private String imdbrate;
    private String runtime;
    private int views;
    private String poster;
    private String backgroundUrl;
    private String largeUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getImdbrate() {
        return imdbrate;
    }

    public String getRuntime() {
        return runtime;
    }

    public int getViews() {
        return views;
    }

    public String getPoster() {
        return poster;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }
}
