/*
 * Room entity stored in the watch_history table; a row is built through the constructor and read
 * through getters, and only its uid and timeStamp change afterwards.
 */
package com.melrevik.smarttv.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The resume position of a movie, or of one episode of a series (series id, season id and
 * episode key).
 */
@Entity(tableName = "watch_history")
public class WatchHistory {
    /**
     * Room assigns the id on insert while uid is 0, so new rows leave it unset; Room calls setUid
     * when it reads rows back.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private boolean series;
    /**
     * For an episode row this holds the series id, since the DAO's episode query matches it
     * against seriesId.
     */
    private int movieId;
    private int seasonId;
    private String episodeKey;
    private long timeStamp;

    public WatchHistory(boolean series, int movieId, int seasonId, String episodeKey, long timeStamp) {
        this.series = series;
        this.movieId = movieId;
        this.seasonId = seasonId;
        this.episodeKey = episodeKey;
        this.timeStamp = timeStamp;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isSeries() {
        return series;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public String getEpisodeKey() {
        return episodeKey;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
