/*
 * Maps EntityAlarm objects to rows of the Alarm table in a RoomDatabase and back, implementing
 * EntityAlarmDAO. The constructor builds one reusable statement holder per write operation, all
 * tied to the same database. insertAlarms, insertAll, delete and update pass entities to those
 * holders inside a transaction, and deleteAlarms runs a shared delete by uid. getAll, findByID and
 * countAlarms acquire a pooled query, read the cursor by column name, and release cursor and query
 * in finally. Booleans are stored as 1 and 0, and insert and update bind the seventeen columns in
 * one fixed order.
 */
package com.lorvirio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class EntityAlarmDAO_Impl implements EntityAlarmDAO {
  // The database that every statement and transaction here runs against; the adapters below are
  // created on it, so their writes join the transactions begun in this class.
  private final RoomDatabase __db;

  // Holds the INSERT statement and binds one EntityAlarm per row; insertAlarms and insertAll both
  // use it.
  private final EntityInsertionAdapter __insertionAdapterOfEntityAlarm;

  // Deletes one row per entity, matched only by uid.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEntityAlarm;

  // Rewrites every column of the row whose uid matches the entity's uid.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEntityAlarm;

  // Reusable DELETE statement for deleteAlarms, bound with a plain uid rather than an entity.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlarms;

  // Only builds the adapters and the shared statement; no SQL is executed until a DAO method is
  // called.
  public EntityAlarmDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityAlarm = new EntityInsertionAdapter<EntityAlarm>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is written as NULL through nullif, so for an integer primary key SQLite picks
        // the next rowid. OR ABORT makes a conflict, such as a duplicate uid, throw and cancel the
        // statement.
        return "INSERT OR ABORT INTO `Alarm`(`uid`,`OnOFF`,`ID`,`DifSelected`,`AlarmMsg`,`AnimationPicked`,`SnoozeTime`,`TimePicked`,`TonePath`,`Monday`,`Tuesday`,`Wednesday`,`Thursday`,`Friday`,`Saturday`,`Sunday`,`CardNumPicked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value) {
        // Bind positions must follow the column list in createQuery exactly: position 1 is uid,
        // position 9 is TonePath, and so on up to 17.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        // Booleans are stored as integers; isOnOFF true binds 1, false binds 0, and the readers
        // turn any nonzero value back into true.
        _tmp = value.isOnOFF() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDifSelected());
        // Null strings go through bindNull, so the column holds SQL NULL, which getAll and
        // findByID read back as null.
        if (value.getAlarmMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmMsg());
        }
        stmt.bindLong(6, value.getAnimationPicked());
        stmt.bindLong(7, value.getSnoozeTime());
        if (value.getTimePicked() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePicked());
        }
        // getTone feeds the TonePath column even though the names differ; getAll and findByID read
        // TonePath back through setTone, so both sides must change together.
        if (value.getTone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTone());
        }
        // The seven weekday flags occupy positions 10 to 16 in Monday to Sunday order, matching
        // the column list.
        final int _tmp_1;
        _tmp_1 = value.isMonday() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isThursday() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFriday() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSunday() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        stmt.bindLong(17, value.getCardNumPicked());
      }
    };
    this.__deletionAdapterOfEntityAlarm = new EntityDeletionOrUpdateAdapter<EntityAlarm>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is used; the entity's other fields are ignored, and a uid with no row
        // deletes nothing without error.
        return "DELETE FROM `Alarm` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfEntityAlarm = new EntityDeletionOrUpdateAdapter<EntityAlarm>(__db) {
      @Override
      public String createQuery() {
        // Seventeen SET placeholders plus one WHERE placeholder, eighteen in all; a conflict under
        // OR ABORT throws like the insert does.
        return "UPDATE OR ABORT `Alarm` SET `uid` = ?,`OnOFF` = ?,`ID` = ?,`DifSelected` = ?,`AlarmMsg` = ?,`AnimationPicked` = ?,`SnoozeTime` = ?,`TimePicked` = ?,`TonePath` = ?,`Monday` = ?,`Tuesday` = ?,`Wednesday` = ?,`Thursday` = ?,`Friday` = ?,`Saturday` = ?,`Sunday` = ?,`CardNumPicked` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value) {
        // Positions 1 to 17 repeat the insert's binding order, so the two statements must stay in
        // step when a column is added.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.isOnOFF() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDifSelected());
        if (value.getAlarmMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmMsg());
        }
        stmt.bindLong(6, value.getAnimationPicked());
        stmt.bindLong(7, value.getSnoozeTime());
        if (value.getTimePicked() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePicked());
        }
        if (value.getTone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTone());
        }
        final int _tmp_1;
        _tmp_1 = value.isMonday() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isThursday() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFriday() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSunday() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        stmt.bindLong(17, value.getCardNumPicked());
        // Position 18 fills the WHERE clause with the entity's own uid, so position 1 rewrites uid
        // to the same value. An entity whose uid matches no row updates nothing.
        stmt.bindLong(18, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAlarms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE is given an integer, which becomes a pattern without wildcards, so it matches rows
        // whose uid reads as that same number.
        return "DELETE FROM Alarm WHERE uid LIKE ?";
      }
    };
  }

  @Override
  public void insertAlarms(EntityAlarm entityAlarm) {
    // setTransactionSuccessful is reached only if the insert does not throw; endTransaction in
    // finally then commits, or rolls back after a failure.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityAlarm.insert(entityAlarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(EntityAlarm... entityAlarms) {
    __db.beginTransaction();
    try {
      // All entities share one transaction, so the batch is all or nothing. With three alarms
      // where the second conflicts, the exception skips setTransactionSuccessful and none of the
      // three are kept.
      __insertionAdapterOfEntityAlarm.insert(entityAlarms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntityAlarm alarm) {
    __db.beginTransaction();
    try {
      // handle binds the entity's uid and runs the DELETE inside the transaction opened above.
      __deletionAdapterOfEntityAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntityAlarm alarm) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; a failure skips the success mark and the
      // change is rolled back.
      __updateAdapterOfEntityAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAlarms(int alarmUid) {
    // The statement is acquired before the transaction and released after it ends, so release
    // still happens if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarms.acquire();
    __db.beginTransaction();
    try {
      long _item;
      // The int uid is widened to long because the statement binds only longs.
      _item = alarmUid;
      _stmt.bindLong(1, _item);
      // The count of deleted rows is discarded; removing zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlarms.release(_stmt);
    }
  }

  @Override
  public List<EntityAlarm> getAll() {
    final String _sql = "SELECT * FROM Alarm";
    // Pooled query with zero arguments; release in finally returns it to the pool once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before the loop; getColumnIndexOrThrow throws if
      // the table lacks a named column, such as after a schema change.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfOnOFF = _cursor.getColumnIndexOrThrow("OnOFF");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfDifSelected = _cursor.getColumnIndexOrThrow("DifSelected");
      final int _cursorIndexOfAlarmMsg = _cursor.getColumnIndexOrThrow("AlarmMsg");
      final int _cursorIndexOfAnimationPicked = _cursor.getColumnIndexOrThrow("AnimationPicked");
      final int _cursorIndexOfSnoozeTime = _cursor.getColumnIndexOrThrow("SnoozeTime");
      final int _cursorIndexOfTimePicked = _cursor.getColumnIndexOrThrow("TimePicked");
      final int _cursorIndexOfTone = _cursor.getColumnIndexOrThrow("TonePath");
      final int _cursorIndexOfMonday = _cursor.getColumnIndexOrThrow("Monday");
      final int _cursorIndexOfTuesday = _cursor.getColumnIndexOrThrow("Tuesday");
      final int _cursorIndexOfWednesday = _cursor.getColumnIndexOrThrow("Wednesday");
      final int _cursorIndexOfThursday = _cursor.getColumnIndexOrThrow("Thursday");
      final int _cursorIndexOfFriday = _cursor.getColumnIndexOrThrow("Friday");
      final int _cursorIndexOfSaturday = _cursor.getColumnIndexOrThrow("Saturday");
      final int _cursorIndexOfSunday = _cursor.getColumnIndexOrThrow("Sunday");
      final int _cursorIndexOfCardNumPicked = _cursor.getColumnIndexOrThrow("CardNumPicked");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<EntityAlarm> _result = new ArrayList<EntityAlarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityAlarm _item;
        _item = new EntityAlarm();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        final boolean _tmpOnOFF;
        // Any nonzero stored value counts as true, so 1 and 2 both become true.
        _tmpOnOFF = _cursor.getInt(_cursorIndexOfOnOFF) != 0;
        _item.setOnOFF(_tmpOnOFF);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDifSelected(_cursor.getInt(_cursorIndexOfDifSelected));
        final String _tmpAlarmMsg;
        // getString returns null for a NULL column, so a message stored as NULL comes back as
        // null.
        _tmpAlarmMsg = _cursor.getString(_cursorIndexOfAlarmMsg);
        _item.setAlarmMsg(_tmpAlarmMsg);
        _item.setAnimationPicked(_cursor.getInt(_cursorIndexOfAnimationPicked));
        _item.setSnoozeTime(_cursor.getInt(_cursorIndexOfSnoozeTime));
        final String _tmpTimePicked;
        _tmpTimePicked = _cursor.getString(_cursorIndexOfTimePicked);
        _item.setTimePicked(_tmpTimePicked);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final boolean _tmpMonday;
        _tmpMonday = _cursor.getInt(_cursorIndexOfMonday) != 0;
        _item.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        _tmpTuesday = _cursor.getInt(_cursorIndexOfTuesday) != 0;
        _item.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        _tmpWednesday = _cursor.getInt(_cursorIndexOfWednesday) != 0;
        _item.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        _tmpThursday = _cursor.getInt(_cursorIndexOfThursday) != 0;
        _item.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        _tmpFriday = _cursor.getInt(_cursorIndexOfFriday) != 0;
        _item.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        _tmpSaturday = _cursor.getInt(_cursorIndexOfSaturday) != 0;
        _item.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        _tmpSunday = _cursor.getInt(_cursorIndexOfSunday) != 0;
        _item.setSunday(_tmpSunday);
        _item.setCardNumPicked(_cursor.getInt(_cursorIndexOfCardNumPicked));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityAlarm findByID(int alarmID) {
    // SQLite treats column names case-insensitively, so id here refers to the ID column. LIKE with
    // a bound integer matches rows whose ID reads as that number.
    final String _sql = "SELECT * FROM Alarm where id LIKE  ?";
    // One argument slot is reserved, and index 1 below fills it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, alarmID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfOnOFF = _cursor.getColumnIndexOrThrow("OnOFF");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfDifSelected = _cursor.getColumnIndexOrThrow("DifSelected");
      final int _cursorIndexOfAlarmMsg = _cursor.getColumnIndexOrThrow("AlarmMsg");
      final int _cursorIndexOfAnimationPicked = _cursor.getColumnIndexOrThrow("AnimationPicked");
      final int _cursorIndexOfSnoozeTime = _cursor.getColumnIndexOrThrow("SnoozeTime");
      final int _cursorIndexOfTimePicked = _cursor.getColumnIndexOrThrow("TimePicked");
      final int _cursorIndexOfTone = _cursor.getColumnIndexOrThrow("TonePath");
      final int _cursorIndexOfMonday = _cursor.getColumnIndexOrThrow("Monday");
      final int _cursorIndexOfTuesday = _cursor.getColumnIndexOrThrow("Tuesday");
      final int _cursorIndexOfWednesday = _cursor.getColumnIndexOrThrow("Wednesday");
      final int _cursorIndexOfThursday = _cursor.getColumnIndexOrThrow("Thursday");
      final int _cursorIndexOfFriday = _cursor.getColumnIndexOrThrow("Friday");
      final int _cursorIndexOfSaturday = _cursor.getColumnIndexOrThrow("Saturday");
      final int _cursorIndexOfSunday = _cursor.getColumnIndexOrThrow("Sunday");
      final int _cursorIndexOfCardNumPicked = _cursor.getColumnIndexOrThrow("CardNumPicked");
      final EntityAlarm _result;
      // Only the first matching row is mapped; if several rows share the ID, the rest are ignored,
      // and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new EntityAlarm();
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        final boolean _tmpOnOFF;
        _tmpOnOFF = _cursor.getInt(_cursorIndexOfOnOFF) != 0;
        _result.setOnOFF(_tmpOnOFF);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDifSelected(_cursor.getInt(_cursorIndexOfDifSelected));
        final String _tmpAlarmMsg;
        _tmpAlarmMsg = _cursor.getString(_cursorIndexOfAlarmMsg);
        _result.setAlarmMsg(_tmpAlarmMsg);
        _result.setAnimationPicked(_cursor.getInt(_cursorIndexOfAnimationPicked));
        _result.setSnoozeTime(_cursor.getInt(_cursorIndexOfSnoozeTime));
        final String _tmpTimePicked;
        _tmpTimePicked = _cursor.getString(_cursorIndexOfTimePicked);
        _result.setTimePicked(_tmpTimePicked);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _result.setTone(_tmpTone);
        final boolean _tmpMonday;
        _tmpMonday = _cursor.getInt(_cursorIndexOfMonday) != 0;
        _result.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        _tmpTuesday = _cursor.getInt(_cursorIndexOfTuesday) != 0;
        _result.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        _tmpWednesday = _cursor.getInt(_cursorIndexOfWednesday) != 0;
        _result.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        _tmpThursday = _cursor.getInt(_cursorIndexOfThursday) != 0;
        _result.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        _tmpFriday = _cursor.getInt(_cursorIndexOfFriday) != 0;
        _result.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        _tmpSaturday = _cursor.getInt(_cursorIndexOfSaturday) != 0;
        _result.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        _tmpSunday = _cursor.getInt(_cursorIndexOfSunday) != 0;
        _result.setSunday(_tmpSunday);
        _result.setCardNumPicked(_cursor.getInt(_cursorIndexOfCardNumPicked));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAlarms() {
    // COUNT(*) returns exactly one row, so an empty table yields 0 from that row.
    final String _sql = "SELECT COUNT(*) from Alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Used only if the cursor has no row; the result is then also 0.
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
