/*
 * Supplies the concrete Room database behind VendorDatabase, which Room's builder instantiates and
 * asks for an open helper and an invalidation tracker. The helper's delegate creates, drops,
 * validates and opens the single table tabVendorAssetData at schema version 1, and its hooks run
 * when the SQLite file is first created, opened or migrated. The CREATE statement, the expected
 * TableInfo in onValidateSchema and the table name given to the invalidation tracker must all
 * describe the same table, or the open fails validation. The DAO is created lazily, once per
 * database instance.
 */
package com.dorsatro.fieldforce.VendorModule.database;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import unnamed.VendorDao;
import unnamed.VendorDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VendorDatabase_Impl extends VendorDatabase {
  // Written once under the lock in getVendorDao; volatile so other threads see the finished object
  // without locking.
  public volatile VendorDao _vendorDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; the two strings after the delegate are
    // the identity hash and the legacy hash that Room checks against what is stored in
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column order, types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema, otherwise a freshly created file would fail its own validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tabVendorAssetData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Project` TEXT NOT NULL, `LotNumber` TEXT NOT NULL, `AssetType` TEXT NOT NULL, `SerialNo` TEXT NOT NULL, `MeterIP` TEXT NOT NULL, `MeterPhase` TEXT NOT NULL, `AssetLifeJson` TEXT NOT NULL, `CurrentStatus` TEXT NOT NULL, `CurrentStatusDate` TEXT NOT NULL, `IsCompleteCI` TEXT NOT NULL, `AllottedBy` TEXT NOT NULL, `InvoiceNumber` TEXT NOT NULL, `syncStatus` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42, so recreating tables overwrites the
        // stored hash instead of adding another row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0774e2e0104b27ac54d7284fbf38f1b2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the data table is dropped; registered callbacks are then told that data was
        // destroyed by a destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `tabVendorAssetData`");
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker works through this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of the table; Id is the only column with a primary-key position of 1,
        // every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsTabVendorAssetData = new HashMap<String, TableInfo.Column>(14);
        _columnsTabVendorAssetData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsTabVendorAssetData.put("Project", new TableInfo.Column("Project", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("LotNumber", new TableInfo.Column("LotNumber", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("AssetType", new TableInfo.Column("AssetType", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("SerialNo", new TableInfo.Column("SerialNo", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("MeterIP", new TableInfo.Column("MeterIP", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("MeterPhase", new TableInfo.Column("MeterPhase", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("AssetLifeJson", new TableInfo.Column("AssetLifeJson", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("CurrentStatus", new TableInfo.Column("CurrentStatus", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("CurrentStatusDate", new TableInfo.Column("CurrentStatusDate", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("IsCompleteCI", new TableInfo.Column("IsCompleteCI", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("AllottedBy", new TableInfo.Column("AllottedBy", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("InvoiceNumber", new TableInfo.Column("InvoiceNumber", "TEXT", true, 0, null, 1));
        _columnsTabVendorAssetData.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabVendorAssetData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabVendorAssetData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabVendorAssetData = new TableInfo("tabVendorAssetData", _columnsTabVendorAssetData, _foreignKeysTabVendorAssetData, _indicesTabVendorAssetData);
        final TableInfo _existingTabVendorAssetData = TableInfo.read(db, "tabVendorAssetData");
        // Any difference, such as a missing column or a changed type, returns a failed result
        // whose message prints the expected and found layouts, and the open is refused.
        if (! _infoTabVendorAssetData.equals(_existingTabVendorAssetData)) {
          return new RoomOpenHelper.ValidationResult(false, "tabVendorAssetData(com.dorsatro.fieldforce.VendorModule.model.VendorAssetData).\n"
                  + " Expected:\n" + _infoTabVendorAssetData + "\n"
                  + " Found:\n" + _existingTabVendorAssetData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0774e2e0104b27ac54d7284fbf38f1b2", "49cb8fa2291439daf27ae58b342a6ca4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual SQLite helper under the configured file name, with
    // the delegate above as its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // With allowMainThreadQueries set in getInstance this check also passes on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tabVendorAssetData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the deleted rows are flushed from the write-ahead log before
      // compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tabVendorAssetData is observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tabVendorAssetData");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that every converter class listed for the DAO has been supplied before the DAO
    // is used.
    _typeConvertersMap.put(VendorDao.class, VendorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty because no auto-migrations are declared for this schema.
    return Arrays.asList();
  }

  @Override
  public VendorDao getVendorDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside stops two threads from each creating one.
    if (_vendorDao != null) {
      return _vendorDao;
    } else {
      synchronized(this) {
        if(_vendorDao == null) {
          _vendorDao = new VendorDao_Impl(this);
        }
        return _vendorDao;
      }
    }
  }
}
