/*
 * Supplies Room with the open helper, change tracker and DAOs of the media database.
 * createOpenHelper wraps a delegate in a RoomOpenHelper. The delegate creates media_table,
 * media_list_table and Room's master table, drops the two entity tables on destructive migration,
 * and compares their layout on disk with the expected columns. createInvalidationTracker names the
 * two tables whose writes notify observers. Each DAO accessor builds its DAO once per database
 * object and reuses it afterwards, and clearAllTables empties both tables in one transaction.
 */
package com.lansarel.browser.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lansarel.browser.data.dao.MediaDao;
import com.lansarel.browser.data.dao.MediaDao_Impl;
import com.lansarel.browser.data.dao.MediaListDao;
import com.lansarel.browser.data.dao.MediaListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room generates: the tables are the ones the committed
 * MediaDao_Impl and MediaListDao_Impl read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaRoomDatabase_Impl extends MediaRoomDatabase {
  // Set lazily by mediaDao(); it is volatile so the unlocked first read sees a DAO that another
  // thread has fully constructed.
  private volatile MediaDao _mediaDao;

  // Set lazily by mMediaListDao() under the same volatile scheme.
  private volatile MediaListDao _mediaListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version. The first string after the delegate is
    // the identity hash that createAllTables stores in the master table, and Room compares the
    // stored hash with it when opening. A mismatch means the file was written for a different
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must stay in step with onValidateSchema below. uri is the non-null
        // primary key, lastModified is the only other NOT NULL column, and every other column
        // allows null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_table` (`uri` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `size` INTEGER, `fileName` TEXT, `dateCreated` INTEGER, `resolution` INTEGER, `isImage` INTEGER, `is3D` INTEGER, `mediaType` TEXT, `parentDirectory` TEXT, `inMediaTable` INTEGER, PRIMARY KEY(`uri`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_list_table` (`uri` TEXT NOT NULL, `whiteList` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        // Room's bookkeeping table keeps one row, id 42, holding the identity hash; INSERT OR
        // REPLACE overwrites that row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed17d43c293d48a2c325ee44c91b335d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped, and the master table stays. Registered callbacks
        // are told of the destructive migration afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `media_table`");
        _db.execSQL("DROP TABLE IF EXISTS `media_list_table`");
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
        // The open database is recorded on the RoomDatabase first. Change tracking is then set up
        // for the tables named in createInvalidationTracker, and only after that are callbacks
        // notified.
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
        // Removes full-text-search sync triggers before migrations run; createAllTables defines no
        // FTS tables here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This is the expected layout of media_table. Each Column gives the name, SQL type,
        // not-null flag, primary-key position (1 for uri, 0 otherwise) and no default. If
        // TableInfo.read finds anything different, including an extra or missing column, the
        // result is invalid and its message shows both layouts.
        final HashMap<String, TableInfo.Column> _columnsMediaTable = new HashMap<String, TableInfo.Column>(11);
        _columnsMediaTable.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("resolution", new TableInfo.Column("resolution", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("isImage", new TableInfo.Column("isImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("is3D", new TableInfo.Column("is3D", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("parentDirectory", new TableInfo.Column("parentDirectory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("inMediaTable", new TableInfo.Column("inMediaTable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaTable = new TableInfo("media_table", _columnsMediaTable, _foreignKeysMediaTable, _indicesMediaTable);
        final TableInfo _existingMediaTable = TableInfo.read(_db, "media_table");
        if (! _infoMediaTable.equals(_existingMediaTable)) {
          return new RoomOpenHelper.ValidationResult(false, "media_table(com.lansarel.browser.data.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaTable + "\n"
                  + " Found:\n" + _existingMediaTable);
        }
        // The same check runs for media_list_table, where uri is the primary key and whiteList is
        // a non-null integer.
        final HashMap<String, TableInfo.Column> _columnsMediaListTable = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaListTable.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaListTable.put("whiteList", new TableInfo.Column("whiteList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaListTable = new TableInfo("media_list_table", _columnsMediaListTable, _foreignKeysMediaListTable, _indicesMediaListTable);
        final TableInfo _existingMediaListTable = TableInfo.read(_db, "media_list_table");
        if (! _infoMediaListTable.equals(_existingMediaListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "media_list_table(com.lansarel.browser.data.entity.MediaListEntity).\n"
                  + " Expected:\n" + _infoMediaListTable + "\n"
                  + " Found:\n" + _existingMediaListTable);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ed17d43c293d48a2c325ee44c91b335d", "637caf2cb708f4194570b4b875c3089c");
    // The helper comes from the factory in Room's configuration. It is named with the builder's
    // database name (media_database for the builder in MediaRoomDatabase) and uses the callback
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty; writes to either listed
    // table invalidate observers of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_table","media_list_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls, because the deletes, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both DELETEs share one transaction, so a failure empties neither table.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_table`");
      _db.execSQL("DELETE FROM `media_list_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure. The full checkpoint then moves the write-ahead log
      // into the database file, and VACUUM compacts that file. VACUUM cannot run inside a
      // transaction, so it is skipped while an enclosing one is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Once the DAO exists, the fast path skips the lock. Locking on this database and checking
    // again keeps two threads from building two DAOs.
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

  @Override
  public MediaListDao mMediaListDao() {
    // Same double-checked creation for the media list DAO.
    if (_mediaListDao != null) {
      return _mediaListDao;
    } else {
      synchronized(this) {
        if(_mediaListDao == null) {
          _mediaListDao = new MediaListDao_Impl(this);
        }
        return _mediaListDao;
      }
    }
  }
}
