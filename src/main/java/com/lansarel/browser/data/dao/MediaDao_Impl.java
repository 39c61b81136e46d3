/*
 * Stores MediaEntity rows in the SQLite table media_table through Room and turns rows back into
 * MediaEntity objects. Writes go through three entity adapters (insert-or-ignore,
 * insert-or-replace, and update keyed on uri) and through single statements that are compiled once
 * and reused. Each write runs in its own transaction, which commits only if the statement finishes
 * without throwing. Reads either return a list at once or return a Flow whose query runs again
 * whenever media_table changes. Every read and write converts Uri and MediaType through
 * UriTypeConverterUtil and stores each Boolean as 1, 0 or NULL, so stored values keep one form in
 * both directions.
 */
package com.lansarel.browser.data.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansarel.browser.data.dao.mediastore.UriTypeConverterUtil;
import com.lansarel.browser.data.entity.MediaEntity;
import com.lansarel.util.MediaTypeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of MediaDao. Each public method maps one DAO call to SQL on the single
 * RoomDatabase passed to the constructor. The adapters and shared statements built in the
 * constructor are held for the life of this object and reused on every call. Statements whose
 * placeholder count depends on list sizes are built anew on each call instead.
 */
@SuppressWarnings("unchecked")
public final class MediaDao_Impl extends MediaDao {
  /**
   * The database behind every statement, cursor and transaction in this class. Each write opens
   * its transaction here, and each Flow registers here to observe media_table.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns and inserts with OR IGNORE. It is shared by insert and insertList, so
   * both methods skip rows that conflict with a constraint instead of failing.
   */
  private final EntityInsertionAdapter<MediaEntity> __insertionAdapterOfMediaEntity;

  /**
   * Same column binding as the insert adapter, but it uses OR REPLACE. Only insertOrReplaceList
   * uses it, so that method alone overwrites rows that already exist.
   */
  private final EntityInsertionAdapter<MediaEntity> __insertOrReplaceAdapterOfMediaEntity;

  /**
   * Updates every column of the row whose uri equals the entity's uri. updateMediaEntity is its
   * only user.
   */
  private final EntityDeletionOrUpdateAdapter<MediaEntity> __updateAdapterOfMediaEntity;

  /**
   * Reused statement that empties media_table. It is taken with acquire and handed back with
   * release in deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused one-argument delete keyed on uri. Each call to deleteMediaByUri rebinds the argument
   * before running it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMediaByUri;

  /**
   * Reused statement that sets inMediaTable to 1 for one uri. addMediaInMediaTable uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfAddMediaInMediaTable;

  /**
   * Reused two-argument statement. Argument 1 is the new fileName and argument 2 is the uri that
   * selects the row.
   */
  private final SharedSQLiteStatement __preparedStmtOfRenameFileName;

  /**
   * Only wires the adapters and statement holders to the database. No SQL runs here, so building
   * this object costs nothing until the first DAO call.
   */
  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used in bind: uri is 1, lastModified is 2, and
        // so on up to inMediaTable at 11. OR IGNORE makes a row that breaks a uniqueness or other
        // constraint be skipped quietly. The existing row stays unchanged.
        return "INSERT OR IGNORE INTO `media_table` (`uri`,`lastModified`,`size`,`fileName`,`dateCreated`,`resolution`,`isImage`,`is3D`,`mediaType`,`parentDirectory`,`inMediaTable`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // The Uri is stored as text through the shared converter. A null result is stored as SQL
        // NULL rather than as a string.
        final String _tmp = UriTypeConverterUtil.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // lastModified is the only primitive field, so it is bound without a null check.
        stmt.bindLong(2, value.getLastModified());
        // Nullable numeric fields keep SQL NULL for Java null. Reads then restore null rather than
        // 0.
        if (value.getSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSize());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateCreated());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getResolution());
        }
        // Nullable Booleans become 1, 0 or NULL. For example, TRUE becomes 1, FALSE becomes 0, and
        // null stays NULL. This keeps three states, which reads turn back into the same Boolean
        // values.
        final Integer _tmp_1;
        if (value.isImage() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isImage() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.is3D() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.is3D() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // MediaType is stored as the converter's string form. Reads turn it back with toMediaType,
        // so the two converter methods must stay inverse.
        final String _tmp_3 = UriTypeConverterUtil.fromMediaType(value.getMediaType());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getParentDirectory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getParentDirectory());
        }
        // inMediaTable uses the same 1/0/NULL encoding. The filters "inMediaTable is 1" in the
        // read queries depend on it.
        final Integer _tmp_4;
        if (value.getInMediaTable() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInMediaTable() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
      }
    };
    this.__insertOrReplaceAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts with the new one on a unique or primary key
        // and then inserts the new row. This overwrites the stored entry instead of skipping it.
        return "INSERT OR REPLACE INTO `media_table` (`uri`,`lastModified`,`size`,`fileName`,`dateCreated`,`resolution`,`isImage`,`is3D`,`mediaType`,`parentDirectory`,`inMediaTable`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // The binding matches the insert adapter position for position. A change to one column
        // order must be made in both adapters and in the update adapter.
        final String _tmp = UriTypeConverterUtil.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getLastModified());
        if (value.getSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSize());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateCreated());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getResolution());
        }
        final Integer _tmp_1;
        if (value.isImage() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isImage() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.is3D() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.is3D() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final String _tmp_3 = UriTypeConverterUtil.fromMediaType(value.getMediaType());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getParentDirectory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getParentDirectory());
        }
        final Integer _tmp_4;
        if (value.getInMediaTable() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInMediaTable() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
      }
    };
    this.__updateAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure stop this statement and throw. The surrounding
        // transaction in updateMediaEntity then rolls back. The WHERE placeholder is the twelfth
        // argument.
        return "UPDATE OR ABORT `media_table` SET `uri` = ?,`lastModified` = ?,`size` = ?,`fileName` = ?,`dateCreated` = ?,`resolution` = ?,`isImage` = ?,`is3D` = ?,`mediaType` = ?,`parentDirectory` = ?,`inMediaTable` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Positions 1 to 11 follow the SET list in the same order as the insert binding.
        final String _tmp = UriTypeConverterUtil.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getLastModified());
        if (value.getSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSize());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateCreated());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getResolution());
        }
        final Integer _tmp_1;
        if (value.isImage() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isImage() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.is3D() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.is3D() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final String _tmp_3 = UriTypeConverterUtil.fromMediaType(value.getMediaType());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getParentDirectory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getParentDirectory());
        }
        final Integer _tmp_4;
        if (value.getInMediaTable() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInMediaTable() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        // The entity's own uri is bound again for the WHERE clause. Since the SET and WHERE values
        // are equal, an update never moves a row to a different uri. An entity whose uri is not
        // stored matches no row and changes nothing.
        final String _tmp_5 = UriTypeConverterUtil.uriToString(value.getUri());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of media_table is removed in one statement.
        final String _query = "DELETE FROM media_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMediaByUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If the uri converts to null, NULL is bound, and "uri = NULL" matches no row, so nothing
        // is deleted.
        final String _query = "DELETE FROM media_table WHERE uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddMediaInMediaTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks the row as included. The inMediaTable-filtered Flows then start returning it,
        // provided its size is not NULL.
        final String _query = "UPDATE media_table set inMediaTable = 1 where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRenameFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only fileName. Other columns, such as parentDirectory, stay as they were.
        final String _query = "UPDATE media_table set fileName = ? where uri = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row inside a transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back.
   */
  @Override
  public void insert(final MediaEntity mediaEntity) {
    // Throws when the calling coroutine context belongs to a suspending Room transaction that this
    // thread is not part of. This stops the blocking write from running outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaEntity.insert(mediaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows are written in one transaction. Conflicting rows are skipped by OR IGNORE. Any other
   * exception from any row rolls back every row of the list, including ones already inserted. An
   * empty list inserts nothing and commits.
   */
  @Override
  public void insertList(final List<MediaEntity> mediaEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaEntity.insert(mediaEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites existing rows with the same key instead of skipping them. The whole list commits or
   * rolls back together.
   */
  @Override
  public void insertOrReplaceList(final List<MediaEntity> mediaEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertOrReplaceAdapterOfMediaEntity.insert(mediaEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of updated rows, which is discarded here. Callers cannot tell from
   * this method whether any row matched.
   */
  @Override
  public void updateMediaEntity(final MediaEntity mediaEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMediaEntity.handle(mediaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the MediaDao implementation inside one transaction. Every write it makes through this
   * database commits together, or none do if it throws.
   */
  @Override
  public void replaceAll(final List<MediaEntity> MediaEntities) {
    __db.beginTransaction();
    try {
      super.replaceAll(MediaEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction. It is released in finally after
   * endTransaction, so it goes back to the shared holder even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the single cached statement if it is free. Releasing it is required, or
    // later calls must compile a fresh one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes at most the rows whose stored uri text equals the converted argument. A uri that is
   * not stored deletes nothing and does not throw.
   */
  @Override
  public void deleteMediaByUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is rebound on every call, so values left from an earlier call do not carry
    // over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaByUri.acquire();
    int _argIndex = 1;
    final String _tmp = UriTypeConverterUtil.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMediaByUri.release(_stmt);
    }
  }

  /**
   * Sets inMediaTable to 1 for the matching uri. The setting stays until removeMediaFromMediaTable
   * sets it back to 0 or the row is replaced.
   */
  @Override
  public void addMediaInMediaTable(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddMediaInMediaTable.acquire();
    int _argIndex = 1;
    final String _tmp = UriTypeConverterUtil.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddMediaInMediaTable.release(_stmt);
    }
  }

  /**
   * The argument order must match the SQL. Index 1 is the new name and index 2 is the uri in the
   * WHERE clause. A null newFileName stores NULL in fileName.
   */
  @Override
  public void renameFileName(final String newFileName, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameFileName.acquire();
    int _argIndex = 1;
    if (newFileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newFileName);
    }
    // Switches to the WHERE placeholder after the SET value has been bound.
    _argIndex = 2;
    final String _tmp = UriTypeConverterUtil.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRenameFileName.release(_stmt);
    }
  }

  /**
   * Blocking read of the whole table with no ORDER BY, so the row order is whatever SQLite
   * returns. The result is an empty list, not null, when the table is empty.
   */
  @Override
  public List<MediaEntity> getStoredMedia() {
    final String _sql = "SELECT * from media_table";
    // Takes a query object from Room's pool with zero arguments. The finally block returns it with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread without copying the cursor. The false flag skips the
    // copy, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, because SELECT * gives no fixed
      // order. A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
      final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
      final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
      // The list is sized to the cursor's row count so it does not grow while rows are added.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        final Uri _tmpUri;
        final String _tmp;
        // NULL text becomes a null String before conversion. What stringToUri returns for null is
        // decided by the converter.
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUri);
        }
        _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
        final long _tmpLastModified;
        // lastModified is read without a null check, matching the primitive long in MediaEntity.
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Long _tmpDateCreated;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmpDateCreated = null;
        } else {
          _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        // resolution is read as an int into an Integer. Writes bind it with bindLong, so a stored
        // value outside the int range would not read back unchanged.
        final Integer _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        }
        // The 1/0/NULL encoding is decoded back to a Boolean. For example, 1 gives true, 0 gives
        // false, any other non-zero such as 2 also gives true, and NULL gives null.
        final Boolean _tmpIsImage;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsImage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
        }
        if (_tmp_1 == null) {
          _tmpIsImage = null;
        } else {
          _tmpIsImage = _tmp_1 != 0;
        }
        final Boolean _tmpIs3D;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIs3D)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
        }
        if (_tmp_2 == null) {
          _tmpIs3D = null;
        } else {
          _tmpIs3D = _tmp_2 != 0;
        }
        final MediaTypeUtil.MediaType _tmpMediaType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
        }
        // Converts the stored string back to the enum. A NULL column hands null to the converter.
        _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
        final String _tmpParentDirectory;
        if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
          _tmpParentDirectory = null;
        } else {
          _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
        }
        final Boolean _tmpInMediaTable;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
        }
        if (_tmp_4 == null) {
          _tmpInMediaTable = null;
        } else {
          _tmpInMediaTable = _tmp_4 != 0;
        }
        // The constructor arguments follow the entity's column order. Reordering MediaEntity's
        // constructor requires the same change in every read below.
        _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to the pool even when a lookup or
      // conversion throws part way through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flow of rows that have a size and inMediaTable equal to 1, newest lastModified first. Rows
   * with size NULL or with inMediaTable 0 or NULL are left out.
   */
  @Override
  public Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull() {
    // "is 1" matches only the value 1, so rows where inMediaTable is NULL are excluded just like
    // rows where it is 0. Ties in lastModified have no further order.
    final String _sql = "SELECT * from media_table where size is not NULL and inMediaTable is 1 ORDER BY lastModified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow runs the Callable once on collection. It runs it again each time Room marks
    // media_table as changed, so every write through this class causes a new list to be emitted.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"media_table"}, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        // A new cursor is opened on every rerun from the same bound statement. Nothing from the
        // previous list is reused.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
          final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
          final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
          final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaEntity _item;
            final Uri _tmpUri;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUri);
            }
            _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Integer _tmpResolution;
            if (_cursor.isNull(_cursorIndexOfResolution)) {
              _tmpResolution = null;
            } else {
              _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            }
            final Boolean _tmpIsImage;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsImage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
            }
            if (_tmp_1 == null) {
              _tmpIsImage = null;
            } else {
              _tmpIsImage = _tmp_1 != 0;
            }
            final Boolean _tmpIs3D;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIs3D)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
            }
            if (_tmp_2 == null) {
              _tmpIs3D = null;
            } else {
              _tmpIs3D = _tmp_2 != 0;
            }
            final MediaTypeUtil.MediaType _tmpMediaType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
            }
            _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
            final String _tmpParentDirectory;
            if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
              _tmpParentDirectory = null;
            } else {
              _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
            }
            final Boolean _tmpInMediaTable;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
            }
            if (_tmp_4 == null) {
              _tmpInMediaTable = null;
            } else {
              _tmpInMediaTable = _tmp_4 != 0;
            }
            _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must stay usable for later
          // reruns of the same Flow.
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is garbage collected. The one bound
      // statement therefore serves every emission for as long as the Flow is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow of rows that have a size and the given parentDirectory, largest lastModified first.
   * Unlike the no-argument variant, this query does not filter on inMediaTable, so rows where it
   * is 0 or NULL are included. A null parentDirectory binds NULL, which "=" never matches, so the
   * Flow emits empty lists.
   */
  @Override
  public Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(final String parentDirectory) {
    final String _sql = "SELECT * from media_table where size is not NULL and parentDirectory = ? ORDER BY lastModified DESC";
    // The argument is bound once, before the Flow is built. Every rerun queries the same
    // directory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentDirectory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentDirectory);
    }
    // Observes media_table, so a write to any directory reruns this query, even if the emitted
    // list stays the same.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"media_table"}, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
          final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
          final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
          final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaEntity _item;
            final Uri _tmpUri;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUri);
            }
            // Row mapping is the same as in getStoredMedia. Each field is checked for NULL before
            // reading so that nullable entity fields stay null.
            _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Integer _tmpResolution;
            if (_cursor.isNull(_cursorIndexOfResolution)) {
              _tmpResolution = null;
            } else {
              _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            }
            final Boolean _tmpIsImage;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsImage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
            }
            if (_tmp_1 == null) {
              _tmpIsImage = null;
            } else {
              _tmpIsImage = _tmp_1 != 0;
            }
            final Boolean _tmpIs3D;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIs3D)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
            }
            if (_tmp_2 == null) {
              _tmpIs3D = null;
            } else {
              _tmpIs3D = _tmp_2 != 0;
            }
            final MediaTypeUtil.MediaType _tmpMediaType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
            }
            _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
            final String _tmpParentDirectory;
            if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
              _tmpParentDirectory = null;
            } else {
              _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
            }
            final Boolean _tmpInMediaTable;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
            }
            if (_tmp_4 == null) {
              _tmpInMediaTable = null;
            } else {
              _tmpInMediaTable = _tmp_4 != 0;
            }
            _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes each run. The statement stays alive for the next invalidation.
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow of rows whose size is still NULL, largest lastModified first. It has no inMediaTable
   * filter. The same rows can be read once without a Flow through getStoredMediaInfoNull.
   */
  @Override
  public Flow<List<MediaEntity>> getStoredMediaFlowInfoNull() {
    // "size is NULL" is the exact complement of the "size is not NULL" filter in the other
    // queries. So every row falls in either this Flow or the size-filtered reads, but not both.
    final String _sql = "SELECT * from media_table where size is NULL ORDER BY lastModified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"media_table"}, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
          final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
          final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
          final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaEntity _item;
            final Uri _tmpUri;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUri);
            }
            // Each row is rebuilt into a MediaEntity with the same null handling as the other
            // reads.
            _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Integer _tmpResolution;
            if (_cursor.isNull(_cursorIndexOfResolution)) {
              _tmpResolution = null;
            } else {
              _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            }
            final Boolean _tmpIsImage;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsImage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
            }
            if (_tmp_1 == null) {
              _tmpIsImage = null;
            } else {
              _tmpIsImage = _tmp_1 != 0;
            }
            final Boolean _tmpIs3D;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIs3D)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
            }
            if (_tmp_2 == null) {
              _tmpIs3D = null;
            } else {
              _tmpIs3D = _tmp_2 != 0;
            }
            final MediaTypeUtil.MediaType _tmpMediaType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
            }
            _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
            final String _tmpParentDirectory;
            if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
              _tmpParentDirectory = null;
            } else {
              _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
            }
            final Boolean _tmpInMediaTable;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
            }
            if (_tmp_4 == null) {
              _tmpInMediaTable = null;
            } else {
              _tmpInMediaTable = _tmp_4 != 0;
            }
            _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor after each emission frees the rows held by the cursor. The bound
          // statement is kept for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking one-time read of rows whose size is NULL, in no set order. It uses the same
   * pooled-query pattern as getStoredMedia and releases the query in finally.
   */
  @Override
  public List<MediaEntity> getStoredMediaInfoNull() {
    final String _sql = "SELECT * from media_table where size is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checks this blocking read against a suspending Room transaction context before the query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
      final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
      final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        final Uri _tmpUri;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUri);
        }
        _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Long _tmpDateCreated;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmpDateCreated = null;
        } else {
          _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        final Integer _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        }
        final Boolean _tmpIsImage;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsImage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
        }
        if (_tmp_1 == null) {
          _tmpIsImage = null;
        } else {
          _tmpIsImage = _tmp_1 != 0;
        }
        final Boolean _tmpIs3D;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIs3D)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
        }
        if (_tmp_2 == null) {
          _tmpIs3D = null;
        } else {
          _tmpIs3D = _tmp_2 != 0;
        }
        final MediaTypeUtil.MediaType _tmpMediaType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
        }
        // A NULL mediaType column hands null to toMediaType, as in the other reads.
        _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
        final String _tmpParentDirectory;
        if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
          _tmpParentDirectory = null;
        } else {
          _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
        }
        final Boolean _tmpInMediaTable;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
        }
        if (_tmp_4 == null) {
          _tmpInMediaTable = null;
        } else {
          _tmpInMediaTable = _tmp_4 != 0;
        }
        _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released here, because this read does not outlive
      // the call.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flow of sized rows with inMediaTable equal to 1, filtered by lists of is3D values and
   * mediaType strings. They are sorted by a column and direction chosen at run time through bound
   * strings. The SQL text depends on the two list sizes, so it is rebuilt on every call.
   */
  @Override
  public Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(final List<Integer> mediaFormat,
      final List<String> mediaType, final String orderBy, final String sortBy) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // is3D holds 1, 0 or NULL, so a mediaFormat list of [0, 1] matches both values. Rows with is3D
    // NULL never match an IN list.
    _stringBuilder.append(" from media_table where size is not NULL and inMediaTable is 1 and is3D in (");
    final int _inputSize = mediaFormat.size();
    // Adds one "?" per element, separated by commas. An empty list gives "IN ()", which SQLite
    // accepts and treats as false, so an empty mediaFormat or mediaType yields no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mediaType in (");
    final int _inputSize_1 = mediaType.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // The sort has ten CASE terms. Each yields its column only when orderBy and sortBy match its
    // pair of literals, and yields NULL otherwise. Terms that do not match are NULL for every row
    // and add no ordering. For example, orderBy "FILE_NAME" with sortBy "ASC" leaves only the
    // sixth term active, sorting by fileName ascending.
    _stringBuilder.append(") ORDER BY ");
    _stringBuilder.append(" CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_MODIFIED' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN lastModified END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_MODIFIED' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC' THEN lastModified END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    // Column names are fixed in the SQL. The bound values only choose among the five listed
    // columns and two directions, so no caller text becomes part of the SQL.
    _stringBuilder.append(" = 'DATE_CREATED'  AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN dateCreated   END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_CREATED'  AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN dateCreated   END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_NAME' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN fileName    END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_NAME' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN fileName    END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_SIZE' AND ");
    _stringBuilder.append("?");
    // When size is the sort column, rows compare by their stored size. The WHERE clause keeps only
    // rows where size is not NULL.
    _stringBuilder.append(" = 'DESC' THEN size       END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN size       END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'RESOLUTION_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN resolution       END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'RESOLUTION_SIZE' AND ");
    _stringBuilder.append("?");
    // The last term has no trailing comma. A combination that matches no term, including null
    // arguments, leaves every term NULL, so the result order is left to SQLite.
    _stringBuilder.append(" = 'ASC'  THEN resolution       END ASC ");
    final String _sql = _stringBuilder.toString();
    // Two placeholders per CASE term give twenty, plus one per list element. For example,
    // mediaFormat of size 2 and mediaType of size 3 give 2 + 3 + 20 = 25 arguments.
    final int _argCount = _inputSize + _inputSize_1 + 20;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // List elements fill indexes from 1 in iteration order. A null element binds NULL, which never
    // equals a value in an IN list.
    for (Integer _item : mediaFormat) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // mediaType values start right after the mediaFormat ones. With the sizes 2 and 3 above, they
    // take indexes 3, 4 and 5.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : mediaType) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // Each ORDER BY CASE compares orderBy first, then sortBy.
    _argIndex = 1 + _inputSize + _inputSize_1;
    // The sort arguments start after both lists. In the example, orderBy goes at 6 and sortBy at
    // 7, then they alternate up to 25.
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 2 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    // Each CASE term has its own pair of placeholders, so the same two values are bound ten times.
    // A missed index would leave that term comparing NULL and never matching.
    _argIndex = 3 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 4 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 5 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 6 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 7 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 8 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 9 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 10 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 11 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 12 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 13 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 14 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 15 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 16 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 17 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 18 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 19 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    // This last index equals _argCount, so every placeholder in the SQL has been bound.
    _argIndex = 20 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    // All values are bound once before collection. Later reruns caused by media_table changes
    // reuse the same filters and sort choice.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"media_table"}, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        // Each run applies the dynamic WHERE and ORDER BY built above and maps every row into a
        // MediaEntity.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
          final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
          final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
          final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaEntity _item;
            final Uri _tmpUri;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUri);
            }
            // The Uri is converted back with the same converter that bound it, keeping stored text
            // and Uri in step.
            _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Integer _tmpResolution;
            if (_cursor.isNull(_cursorIndexOfResolution)) {
              _tmpResolution = null;
            } else {
              _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            }
            final Boolean _tmpIsImage;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsImage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
            }
            if (_tmp_1 == null) {
              _tmpIsImage = null;
            } else {
              _tmpIsImage = _tmp_1 != 0;
            }
            final Boolean _tmpIs3D;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIs3D)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
            }
            if (_tmp_2 == null) {
              _tmpIs3D = null;
            } else {
              _tmpIs3D = _tmp_2 != 0;
            }
            final MediaTypeUtil.MediaType _tmpMediaType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
            }
            _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
            final String _tmpParentDirectory;
            if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
              _tmpParentDirectory = null;
            } else {
              _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
            }
            final Boolean _tmpInMediaTable;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
            }
            if (_tmp_4 == null) {
              _tmpInMediaTable = null;
            } else {
              _tmpInMediaTable = _tmp_4 != 0;
            }
            _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
            _result.add(_item);
          }
          // The list comes out in the order chosen by the single matching CASE term.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement built for this call stays alive for every rerun. It is released only when
      // the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same sorting and list filters as the four-argument variant, but limited to one
   * parentDirectory. Like the two-argument directory query, it does not filter on inMediaTable. A
   * null parentDirectory binds NULL and matches no row.
   */
  @Override
  public Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(final String parentDirectory,
      final List<Integer> mediaFormat, final List<String> mediaType,
      final String orderBy, final String sortBy) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The directory placeholder comes before both IN lists, so it takes index 1 and shifts every
    // later index by one.
    _stringBuilder.append(" from media_table where size is not NULL and parentDirectory = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and is3D in (");
    final int _inputSize = mediaFormat.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mediaType in (");
    final int _inputSize_1 = mediaType.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ORDER BY ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_MODIFIED' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN lastModified END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_MODIFIED' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC' THEN lastModified END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_CREATED'  AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN dateCreated   END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DATE_CREATED'  AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN dateCreated   END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_NAME' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN fileName    END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_NAME' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN fileName    END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN size       END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'FILE_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN size       END ASC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'RESOLUTION_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'DESC' THEN resolution       END DESC, ");
    _stringBuilder.append("CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'RESOLUTION_SIZE' AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 'ASC'  THEN resolution       END ASC ");
    final String _sql = _stringBuilder.toString();
    // One extra argument for the directory. For example, list sizes 2 and 3 give 1 + 2 + 3 + 20 =
    // 26 placeholders.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 20;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (parentDirectory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentDirectory);
    }
    // mediaFormat values start at index 2, right after the directory.
    _argIndex = 1 + 1;
    for (Integer _item : mediaFormat) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // mediaType values follow mediaFormat. With sizes 2 and 3, they take indexes 4, 5 and 6.
    _argIndex = 1 + 1 + _inputSize;
    for (String _item_1 : mediaType) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // Each ORDER BY CASE compares orderBy first, then sortBy.
    _argIndex = 1 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    // In the example, orderBy sits at 7 and sortBy at 8, and the alternation ends at index 26.
    _argIndex = 2 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 3 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 4 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 5 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 6 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 7 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 8 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 9 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 10 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 11 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 12 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 13 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 14 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 15 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 16 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 17 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 18 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    _argIndex = 19 + 1 + _inputSize + _inputSize_1;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    // The final sortBy lands on _argCount, closing the twenty sort placeholders.
    _argIndex = 20 + 1 + _inputSize + _inputSize_1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    // This Flow also observes the whole media_table, so changes to any directory trigger a rerun.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"media_table"}, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
          final int _cursorIndexOfIs3D = CursorUtil.getColumnIndexOrThrow(_cursor, "is3D");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfParentDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDirectory");
          final int _cursorIndexOfInMediaTable = CursorUtil.getColumnIndexOrThrow(_cursor, "inMediaTable");
          final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaEntity _item;
            final Uri _tmpUri;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUri);
            }
            // Each row is mapped the same way as in every other read in this class.
            _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Integer _tmpResolution;
            if (_cursor.isNull(_cursorIndexOfResolution)) {
              _tmpResolution = null;
            } else {
              _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            }
            final Boolean _tmpIsImage;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsImage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsImage);
            }
            if (_tmp_1 == null) {
              _tmpIsImage = null;
            } else {
              _tmpIsImage = _tmp_1 != 0;
            }
            final Boolean _tmpIs3D;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIs3D)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIs3D);
            }
            if (_tmp_2 == null) {
              _tmpIs3D = null;
            } else {
              _tmpIs3D = _tmp_2 != 0;
            }
            final MediaTypeUtil.MediaType _tmpMediaType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMediaType);
            }
            // MediaType is restored from its stored string before the entity is built.
            _tmpMediaType = UriTypeConverterUtil.toMediaType(_tmp_3);
            final String _tmpParentDirectory;
            if (_cursor.isNull(_cursorIndexOfParentDirectory)) {
              _tmpParentDirectory = null;
            } else {
              _tmpParentDirectory = _cursor.getString(_cursorIndexOfParentDirectory);
            }
            final Boolean _tmpInMediaTable;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInMediaTable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMediaTable);
            }
            if (_tmp_4 == null) {
              _tmpInMediaTable = null;
            } else {
              _tmpInMediaTable = _tmp_4 != 0;
            }
            _item = new MediaEntity(_tmpUri,_tmpLastModified,_tmpSize,_tmpFileName,_tmpDateCreated,_tmpResolution,_tmpIsImage,_tmpIs3D,_tmpMediaType,_tmpParentDirectory,_tmpInMediaTable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after each emission. The bound statement is kept for later ones.
          _cursor.close();
        }
      }

      // Releases the pooled query once the Flow's Callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets inMediaTable to 0 for every listed uri in one statement, so they drop out of the
   * inMediaTable-filtered Flows. Uris that are not stored are ignored. An empty list gives "IN
   * ()", which matches nothing.
   */
  @Override
  public void removeMediaFromMediaTable(final List<Uri> fileUri) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE media_table set inMediaTable = 0 where uri IN (");
    final int _inputSize = fileUri.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The placeholder count changes with the list size, so the statement is compiled on each call
    // instead of being held as a shared statement. This means the finally block must close it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Uri _item : fileUri) {
      // Each Uri is converted exactly as on insert. The IN comparison then matches the stored text
      // character for character.
      final String _tmp = UriTypeConverterUtil.uriToString(_item);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // The update runs in its own transaction. If it throws, the rollback leaves every flag
    // unchanged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Closing happens after the transaction ends, whether or not it committed. An IOException
      // from close is discarded, so it cannot hide an earlier exception or fail a completed
      // update.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
