package com.melrevik.smarttv.room;

import android.app.Application;

import androidx.room.Room;

/**
 * Resume positions in the app's database file. The player reads and writes them on the main
 * thread while it starts and stops, so the queries run where they are called.
 */
public class WatchHistoryRepo {
    private final WatchHistoryDao dao;

    public WatchHistoryRepo(Application application) {
        dao = Room.databaseBuilder(application, WatchHistoryDatabase.class, WatchHistoryDatabase.NAME)
                .allowMainThreadQueries()
                .build()
                .watchHistoryDao();
    }

    public WatchHistory getLastPositionMovies(int movieId) {
        return dao.getMovie(movieId);
    }

    public WatchHistory getLastPositionEpisode(int seriesId, int seasonId, String episodeKey) {
        return dao.getEpisode(seriesId, seasonId, episodeKey);
    }

    public void insert(WatchHistory watchHistory) {
        dao.insert(watchHistory);
    }

    public void update(long uid, long timeStamp) {
        dao.update(uid, timeStamp);
    }
}
