/*
 * Implements MediaDao against a RoomDatabase. insert binds one MediaEntity into a prepared INSERT
 * OR REPLACE inside a transaction. getStoredMediaObject binds the page size and offset, walks the
 * cursor and rebuilds each entity. UriTypeConverterUtil turns mDate and mUri into strings for
 * storage and back into LocalDate and Uri when read.
 */
package com.lansarel.browser2.photo.dal.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansarel.browser2.gallery.dao.UriTypeConverterUtil;
import com.lansarel.browser2.photo.dal.entity.MediaEntity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;

  /**
   * Holds the prepared insert statement, created once in the constructor because it needs the
   * database.
   */
  private final EntityInsertionAdapter<MediaEntity> __insertionAdapterOfMediaEntity;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here sets the bind positions used in bind: 1 is mId, 2 is mDate, 3 is mUri.
        return "INSERT OR REPLACE INTO `media_table` (`mId`,`mDate`,`mUri`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.mId);
        final String _tmp = UriTypeConverterUtil.localdateToString(value.mDate);
        // A null string from the converter is stored as SQL NULL instead of being passed to
        // bindString; the same holds for the URI below.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = UriTypeConverterUtil.uriToString(value.mUri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insert(final MediaEntity mediaEntity) {
    // The insert is committed only if setTransactionSuccessful is reached; endTransaction in
    // finally rolls back when the insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaEntity.insert(mediaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaEntity> getStoredMediaObject(final int limit, final int pageOffset) {
    final String _sql = "SELECT * from media_table ORDER BY mDate DESC LIMIT ? OFFSET ?";
    // Two placeholders: LIMIT is bound at position 1 and OFFSET at position 2, matching their
    // order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageOffset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up column positions by name once before the loop, throwing if the result lacks any
      // of them.
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfMDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDate");
      final int _cursorIndexOfMUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mUri");
      // Presized to the row count, so adding rows does not grow the list.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        final int _tmpMId;
        _tmpMId = _cursor.getInt(_cursorIndexOfMId);
        final LocalDate _tmpMDate;
        _tmpMDate = UriTypeConverterUtil.stringToLocalDate(_cursor.getString(_cursorIndexOfMDate));
        final Uri _tmpMUri;
        _tmpMUri = UriTypeConverterUtil.stringToUri(_cursor.getString(_cursorIndexOfMUri));
        _item = new MediaEntity(_tmpMId,_tmpMDate,_tmpMUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a conversion throws, so the cursor is always closed and the acquired
      // statement released.
      _cursor.close();
      _statement.release();
    }
  }
}
