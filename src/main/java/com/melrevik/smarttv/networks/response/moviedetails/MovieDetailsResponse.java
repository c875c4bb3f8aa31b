/*
 * Holds one title's details as parsed from the movies endpoint, read through getters, with a
 * single setter for the one field the app fills itself. Genre, cast, director and writer come back
 * as lists of strings and stay null if never set, so readers should expect null as well as an
 * empty list.
 */
package com.melrevik.smarttv.networks.response.moviedetails;

import com.melrevik.smarttv.models.PaletteColors;

import java.util.List;

/**
 * Details of a movie or a series; only a series has seasons. The palette colours are set by the
 * details screen once the poster's palette is known, never by the server.
 */
public class MovieDetailsResponse {
    private String title;
    private List<String> genre;
    private String mpr;
    private String imdbrate;
    private String runtime;
    private String year;
    private int views;
    private String story;
    private List<String> cast;
    private List<String> director;
    private List<String> writer;
    private String poster;
    /**
     * series defaults to false, so a response without the flag reads as a movie through isSeries.
     */
    private boolean series;
    private List<Season> seasons;
    /**
     * transient keeps the field out of Java serialization and out of converters that honour the
     * modifier, so it stays null until setPaletteColors runs.
     */
    private transient PaletteColors paletteColors;

    public String getTitle() {
        return title;
    }

    public List<String> getGenre() {
        return genre;
    }

    public String getMpr() {
        return mpr;
    }

    public String getImdbrate() {
        return imdbrate;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getYear() {
        return year;
    }

    public int getViews() {
        return views;
    }

    public String getStory() {
        return story;
    }

    public List<String> getCast() {
        return cast;
    }

    public List<String> getDirector() {
        return director;
    }

    public List<String> getWriter() {
        return writer;
    }

    public String getPoster() {
        return poster;
    }

    public boolean isSeries() {
        return series;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public PaletteColors getPaletteColors() {
        return paletteColors;
    }

    public void setPaletteColors(PaletteColors paletteColors) {
        this.paletteColors = paletteColors;
    }
}
