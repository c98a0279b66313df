/*
 * Implements AppDatabase's Room hooks for a schema with one table, tabProfileData, at version 1.
 * createOpenHelper wraps a delegate that creates, drops, opens and validates that table and
 * records the schema identity in room_master_table, then passes it to the configured SQLite
 * open-helper factory. clearAllTables empties the table in a Room transaction, and the
 * invalidation tracker watches the same table. No auto migrations or specs are declared, and type
 * converters come from ProfileDataDao_Impl.
 */
package com.dorsatro.fieldforce.Databases.Orm;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version; together with the two strings passed after
    // the delegate, it is checked against what room_master_table holds when the database opens.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // username is the primary key and every column is NOT NULL, so inserting a row with any
        // null field fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tabProfileData` (`username` TEXT NOT NULL, `name` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `gender` TEXT NOT NULL, `userRole` TEXT NOT NULL, `profilePicUrl` TEXT NOT NULL, `profileImageData` TEXT NOT NULL, `email` TEXT NOT NULL, `bloodGroup` TEXT NOT NULL, `address` TEXT NOT NULL, `syncStatus` INTEGER NOT NULL, `syncImageStatus` INTEGER NOT NULL, PRIMARY KEY(`username`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so running this again overwrites that row
        // instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbfc5a063d69f5f083417910b285bba2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: the table is dropped first, and then each registered
        // callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `tabProfileData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, so the tracker setup and the callbacks that follow
        // work on this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after each migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape, 12 columns: each Column gives name, type, not-null flag and primary-key
        // position (1 for username, 0 for the rest), then a default (none) and an origin flag.
        final HashMap<String, TableInfo.Column> _columnsTabProfileData = new HashMap<String, TableInfo.Column>(12);
        _columnsTabProfileData.put("username", new TableInfo.Column("username", "TEXT", true, 1, null, 1));
        _columnsTabProfileData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("userRole", new TableInfo.Column("userRole", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("profileImageData", new TableInfo.Column("profileImageData", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("bloodGroup", new TableInfo.Column("bloodGroup", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsTabProfileData.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
        _columnsTabProfileData.put("syncImageStatus", new TableInfo.Column("syncImageStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabProfileData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabProfileData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabProfileData = new TableInfo("tabProfileData", _columnsTabProfileData, _foreignKeysTabProfileData, _indicesTabProfileData);
        // Reads the table's current shape from the database; any difference in columns, foreign
        // keys or indices fails validation, and the message prints both shapes.
        final TableInfo _existingTabProfileData = TableInfo.read(_db, "tabProfileData");
        if (! _infoTabProfileData.equals(_existingTabProfileData)) {
          return new RoomOpenHelper.ValidationResult(false, "tabProfileData(com.dorsatro.fieldforce.Databases.Orm.DataTables.ProfileData).\n"
                  + " Expected:\n" + _infoTabProfileData + "\n"
                  + " Found:\n" + _existingTabProfileData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cbfc5a063d69f5f083417910b285bba2", "12823695948dea1e6d3b8f91400d101f");
    // The RoomOpenHelper is set as the SQLite callback, so create, open and upgrade events reach
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls before opening the writable database for the delete.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than calling _db directly, so Room's own
      // handling at the end of a transaction still runs.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tabProfileData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file first; VACUUM cannot run
      // inside a transaction, which is why inTransaction is checked.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only tabProfileData
    // is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tabProfileData");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class; the list of converter classes the DAO needs comes from its
    // implementation.
    _typeConvertersMap.put(ProfileDataDao.class, ProfileDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are supplied for this schema.
    return Arrays.asList();
  }
}
