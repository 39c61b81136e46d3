/*
 * Implements the media Room database at schema version 2. Room asks createOpenHelper for a helper
 * whose delegate creates, validates and drops media_table, and asks createInvalidationTracker for
 * a tracker that watches that table for changes. The delegate's hooks run when the SQLite file is
 * first created, opened or migrated. mediaDao lazily builds one DAO bound to this database, and
 * clearAllTables empties the table off the main thread.
 */
package com.lansarel.browser2.photo.dal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lansarel.browser2.photo.dal.dao.MediaDao;
import com.lansarel.browser2.photo.dal.dao.MediaDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaRoomDatabase_Impl extends MediaRoomDatabase {
  private volatile MediaDao _mediaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries the schema version; the first string after it matches the hash written
    // into room_master_table, which Room compares on open to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // mId is the primary key and mDate is NOT NULL, matching the non-null date on the entity;
        // mUri may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_table` (`mId` INTEGER NOT NULL, `mDate` TEXT NOT NULL, `mUri` TEXT, PRIMARY KEY(`mId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1fba516b111a427feb64547f432c479')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached on destructive fallback migration; registered callbacks are told only after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `media_table`");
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
        // Stores the open handle and sets up change tracking before any user callback sees the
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
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of media_table: per column the type, the NOT NULL flag and
        // the primary key position (1 for mId, 0 for the others), with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsMediaTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaTable.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("mDate", new TableInfo.Column("mDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("mUri", new TableInfo.Column("mUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaTable = new TableInfo("media_table", _columnsMediaTable, _foreignKeysMediaTable, _indicesMediaTable);
        final TableInfo _existingMediaTable = TableInfo.read(_db, "media_table");
        // Any difference from the table read from the file fails validation, and the message shows
        // both shapes.
        if (! _infoMediaTable.equals(_existingMediaTable)) {
          return new RoomOpenHelper.ValidationResult(false, "media_table(com.lansarel.browser2.photo.dal.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaTable + "\n"
                  + " Found:\n" + _existingMediaTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e1fba516b111a427feb64547f432c479", "f52a5def8db94e0e132e2ca6e0542eec");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only media_table is tracked; there are no FTS shadow tables or views to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, as the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete fails: a full WAL checkpoint is forced, and VACUUM reclaims file
      // space only outside a transaction, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Double-checked creation: the volatile field gives a lock-free path once set, and the lock
    // keeps two threads from each building a DAO.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }
}
