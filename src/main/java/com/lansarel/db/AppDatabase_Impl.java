/*
 * Supplies Room with the open helper, change tracker and DAOs of the metadata database.
 * createOpenHelper gives Room a delegate that creates the PhotoMetadata and VideoMetadata tables
 * plus Room's master table. The delegate also drops those two tables on destructive migration and
 * compares their layout on disk with the expected columns. Each DAO is built once per database
 * object on first request, and clearAllTables empties both tables in one transaction.
 */
package com.lansarel.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room generates: the tables are the ones the committed
 * PhotoMetadataDao_Impl and VideoMetadataDao_Impl read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set lazily by photoMetadataDao(); it is volatile so an unlocked read sees a fully built DAO.
  private volatile PhotoMetadataDao _photoMetadataDao;

  // Set lazily by videoMetadataDao() under the same scheme.
  private volatile VideoMetadataDao _videoMetadataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version on AppDatabase. The identity hash passed after the
    // delegate is the same string that createAllTables stores, and Room checks the stored one
    // against it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // PhotoMetadata is keyed by uriString and has a nullable integer media_type. VideoMetadata
        // is keyed by filename and has a non-null integer duration. These definitions must agree
        // with onValidateSchema below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhotoMetadata` (`uriString` TEXT NOT NULL, `media_type` INTEGER, PRIMARY KEY(`uriString`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoMetadata` (`filename` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        // The master table keeps a single row, id 42, holding the identity hash; INSERT OR REPLACE
        // overwrites that row when the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe754c4da1afd2366043704872f4bf82')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped, and registered callbacks are then told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `PhotoMetadata`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoMetadata`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and change tracking is set up before any callback runs.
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
        // Clears any full-text-search sync triggers before migrating; neither table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column lists its name, SQL type, not-null flag, primary-key position and default,
        // and the key column has position 1. Any difference from what TableInfo.read finds makes
        // the result invalid, and the message shows both layouts.
        final HashMap<String, TableInfo.Column> _columnsPhotoMetadata = new HashMap<String, TableInfo.Column>(2);
        _columnsPhotoMetadata.put("uriString", new TableInfo.Column("uriString", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotoMetadata.put("media_type", new TableInfo.Column("media_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotoMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhotoMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotoMetadata = new TableInfo("PhotoMetadata", _columnsPhotoMetadata, _foreignKeysPhotoMetadata, _indicesPhotoMetadata);
        final TableInfo _existingPhotoMetadata = TableInfo.read(_db, "PhotoMetadata");
        if (! _infoPhotoMetadata.equals(_existingPhotoMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "PhotoMetadata(com.lansarel.db.PhotoMetadata).\n"
                  + " Expected:\n" + _infoPhotoMetadata + "\n"
                  + " Found:\n" + _existingPhotoMetadata);
        }
        // duration is expected to be NOT NULL, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsVideoMetadata = new HashMap<String, TableInfo.Column>(2);
        _columnsVideoMetadata.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMetadata.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoMetadata = new TableInfo("VideoMetadata", _columnsVideoMetadata, _foreignKeysVideoMetadata, _indicesVideoMetadata);
        final TableInfo _existingVideoMetadata = TableInfo.read(_db, "VideoMetadata");
        if (! _infoVideoMetadata.equals(_existingVideoMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoMetadata(com.lansarel.db.VideoMetadata).\n"
                  + " Expected:\n" + _infoVideoMetadata + "\n"
                  + " Found:\n" + _existingVideoMetadata);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fe754c4da1afd2366043704872f4bf82", "29656739d1da01fd578378062dee099f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; writes to either table invalidate observers of that
    // table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PhotoMetadata","VideoMetadata");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls because the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deleting from both tables in one transaction makes the clear all-or-nothing.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PhotoMetadata`");
      _db.execSQL("DELETE FROM `VideoMetadata`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, even on failure, a full checkpoint moves the write-ahead log
      // into the database file and VACUUM compacts it. SQLite does not allow VACUUM inside a
      // transaction, so it is skipped while an enclosing one is open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PhotoMetadataDao photoMetadataDao() {
    // Once the DAO is built, it is returned without locking. Otherwise the method locks on the
    // database, checks again, and builds at most one DAO.
    if (_photoMetadataDao != null) {
      return _photoMetadataDao;
    } else {
      synchronized(this) {
        if(_photoMetadataDao == null) {
          _photoMetadataDao = new PhotoMetadataDao_Impl(this);
        }
        return _photoMetadataDao;
      }
    }
  }

  @Override
  public VideoMetadataDao videoMetadataDao() {
    // Same double-checked creation for the video DAO.
    if (_videoMetadataDao != null) {
      return _videoMetadataDao;
    } else {
      synchronized(this) {
        if(_videoMetadataDao == null) {
          _videoMetadataDao = new VideoMetadataDao_Impl(this);
        }
        return _videoMetadataDao;
      }
    }
  }
}
