/*
 * Room queries for resume rows: insert returns the new row id, update rewrites one row's position
 * by uid, and both lookups return null when nothing matches.
 */
package com.melrevik.smarttv.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface WatchHistoryDao {
    @Insert
    long insert(WatchHistory watchHistory);

    @Query("UPDATE watch_history SET timeStamp = :timeStamp WHERE uid = :uid")
    void update(long uid, long timeStamp);

    /**
     * Room stores the boolean as 0 or 1, which is why series is compared with integers.
     */
    @Query("SELECT * FROM watch_history WHERE series = 0 AND movieId = :movieId LIMIT 1")
    WatchHistory getMovie(int movieId);

    @Query("SELECT * FROM watch_history WHERE series = 1 AND movieId = :seriesId AND seasonId = :seasonId"
            + " AND episodeKey = :episodeKey LIMIT 1")
    WatchHistory getEpisode(int seriesId, int seasonId, String episodeKey);
}
