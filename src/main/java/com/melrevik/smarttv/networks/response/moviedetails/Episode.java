package com.melrevik.smarttv.networks.response.moviedetails;

/**
 * An episode of a season: title is its key in the video API, episode its display name. The series
 * and season fields are filled by the details screen from the episode's season and series.
 */
public class Episode {
    private String title;
    private String episode;
    private transient int seriesId;
    private transient int seasonId;
    private transient String seasonName;
    private transient String seriesName;

    public String getTitle() {
        return title;
    }

    public String getEpisode() {
        return episode;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
