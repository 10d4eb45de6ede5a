/*
 * Concrete Room database for the Alarm table. createOpenHelper builds the open helper, whose
 * callback creates the schema on first use, checks an existing table against the expected columns,
 * and records the open database for the invalidation tracker. The identity hash written into
 * room_master_table is the same string given to RoomOpenHelper, which compares the two when the
 * database opens. entityAlarmDAO lazily builds one DAO that later callers share, and
 * clearAllTables empties the table off the main thread.
 */
package com.lorvirio.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the double-checked creation in entityAlarmDAO hands other threads a fully
   * built DAO.
   */
  private volatile EntityAlarmDAO _entityAlarmDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version must equal the version in @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list and nullability here must stay in step with validateMigration. Primitive
        // fields are NOT NULL, while text columns allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `OnOFF` INTEGER NOT NULL, `ID` INTEGER NOT NULL, `DifSelected` INTEGER NOT NULL, `AlarmMsg` TEXT, `AnimationPicked` INTEGER NOT NULL, `SnoozeTime` INTEGER NOT NULL, `TimePicked` TEXT, `TonePath` TEXT, `Monday` INTEGER NOT NULL, `Tuesday` INTEGER NOT NULL, `Wednesday` INTEGER NOT NULL, `Thursday` INTEGER NOT NULL, `Friday` INTEGER NOT NULL, `Saturday` INTEGER NOT NULL, `Sunday` INTEGER NOT NULL, `CardNumPicked` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row for this id, overwriting it each time the tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ef5708c1f57fc1001d6657a32c199e6c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Alarm`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder, and they run after the tables
        // exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracker initialisation so that later work uses this open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 17 matches the column count. Each Column takes a name, a type, a not-null flag
        // and a primary-key position, so only uid has position 1.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(17);
        _columnsAlarm.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAlarm.put("OnOFF", new TableInfo.Column("OnOFF", "INTEGER", true, 0));
        _columnsAlarm.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0));
        _columnsAlarm.put("DifSelected", new TableInfo.Column("DifSelected", "INTEGER", true, 0));
        _columnsAlarm.put("AlarmMsg", new TableInfo.Column("AlarmMsg", "TEXT", false, 0));
        _columnsAlarm.put("AnimationPicked", new TableInfo.Column("AnimationPicked", "INTEGER", true, 0));
        _columnsAlarm.put("SnoozeTime", new TableInfo.Column("SnoozeTime", "INTEGER", true, 0));
        _columnsAlarm.put("TimePicked", new TableInfo.Column("TimePicked", "TEXT", false, 0));
        _columnsAlarm.put("TonePath", new TableInfo.Column("TonePath", "TEXT", false, 0));
        _columnsAlarm.put("Monday", new TableInfo.Column("Monday", "INTEGER", true, 0));
        _columnsAlarm.put("Tuesday", new TableInfo.Column("Tuesday", "INTEGER", true, 0));
        _columnsAlarm.put("Wednesday", new TableInfo.Column("Wednesday", "INTEGER", true, 0));
        _columnsAlarm.put("Thursday", new TableInfo.Column("Thursday", "INTEGER", true, 0));
        _columnsAlarm.put("Friday", new TableInfo.Column("Friday", "INTEGER", true, 0));
        _columnsAlarm.put("Saturday", new TableInfo.Column("Saturday", "INTEGER", true, 0));
        _columnsAlarm.put("Sunday", new TableInfo.Column("Sunday", "INTEGER", true, 0));
        _columnsAlarm.put("CardNumPicked", new TableInfo.Column("CardNumPicked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("Alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(_db, "Alarm");
        // Any difference between the expected table and the one read from disk stops the open,
        // with both descriptions in the message.
        if (! _infoAlarm.equals(_existingAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle Alarm(com.lorvirio.database.EntityAlarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
      }
    }, "ef5708c1f57fc1001d6657a32c199e6c", "15b041b1fb4383b7cb1129dd5281b247");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches the Alarm table so that observers are told when it changes.
    return new InvalidationTracker(this, "Alarm");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the work blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and endTransaction in finally commits only if it was
      // marked successful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Alarm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A checkpoint followed by VACUUM reclaims file space. VACUUM cannot run inside a
      // transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EntityAlarmDAO entityAlarmDAO() {
    // Fast path without a lock. The second null check inside synchronized stops two threads from
    // each creating a DAO.
    if (_entityAlarmDAO != null) {
      return _entityAlarmDAO;
    } else {
      synchronized(this) {
        if(_entityAlarmDAO == null) {
          _entityAlarmDAO = new EntityAlarmDAO_Impl(this);
        }
        return _entityAlarmDAO;
      }
    }
  }
}
