/*
 * Room DAO for the Alarm table. It counts rows, reads all rows or one by ID, and inserts, updates
 * and deletes alarms, with Room supplying the SQL bodies.
 */
package com.lorvirio.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface EntityAlarmDAO {

    @Query("SELECT COUNT(*) from Alarm")
    int countAlarms();

    @Query("SELECT * FROM Alarm")
    List<EntityAlarm> getAll();

    /**
     * Matches the ID column, since SQLite column names ignore case, not the uid key; the parameter
     * name only binds :uid.
     */
    @Query("SELECT * FROM Alarm where id LIKE  :uid")
    EntityAlarm findByID(int uid);

    @Insert
    void insertAll(EntityAlarm... alarms);

    @Update
    void update(EntityAlarm alarm);

    @Insert
    void insertAlarms(EntityAlarm alarm);

    /**
     * Deletes by the primary key uid, unlike findByID.
     */
    @Query("DELETE FROM Alarm WHERE uid LIKE :uid")
    void deleteAlarms(int uid);

    @Delete
    void delete(EntityAlarm alarm);
}
