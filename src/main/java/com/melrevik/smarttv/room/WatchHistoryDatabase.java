/*
 * Room database with the single WatchHistory table at schema version 1, stored in the file named
 * by NAME.
 */
package com.melrevik.smarttv.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {WatchHistory.class}, version = 1, exportSchema = false)
public abstract class WatchHistoryDatabase extends RoomDatabase {
    public static final String NAME = "watch_history.db";

    public abstract WatchHistoryDao watchHistoryDao();
}
