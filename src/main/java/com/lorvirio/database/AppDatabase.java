/*
 * Room database holding the EntityAlarm table at schema version 1, using Converters for list
 * fields and exposing the alarm DAO.
 */
package com.lorvirio.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

@Database(entities = {EntityAlarm.class}, version = 1)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {
    public abstract EntityAlarmDAO entityAlarmDAO();
}
