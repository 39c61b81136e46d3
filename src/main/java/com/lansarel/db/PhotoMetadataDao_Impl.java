/*
 * Implements the photo metadata DAO on a RoomDatabase. insert binds a PhotoMetadata into an INSERT
 * OR REPLACE statement inside a transaction. findByName runs a parameterised SELECT and rebuilds
 * one PhotoMetadata from the first row. The media type goes through MediaTypeConverter both ways,
 * so it is stored as an ordinal integer and a NULL column reads back as a null type.
 */
package com.lansarel.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansarel.util.MediaTypeUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoMetadataDao_Impl implements PhotoMetadataDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; it holds the insert SQL and the
  // binding of an entity's fields to the two placeholders.
  private final EntityInsertionAdapter<PhotoMetadata> __insertionAdapterOfPhotoMetadata;

  public PhotoMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoMetadata =
        new EntityInsertionAdapter<PhotoMetadata>(__db) {
          @Override
          public String createQuery() {
            // OR REPLACE overwrites a row whose uriString already exists, so inserting the same
            // uri twice leaves one row with the latest media type.
            return "INSERT OR REPLACE INTO `PhotoMetadata` (`uriString`,`media_type`) VALUES (?,?)";
          }

          @Override
          public void bind(SupportSQLiteStatement stmt, PhotoMetadata value) {
            if (value.uriString == null) {
              stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.uriString);
            }

            final Integer _tmp;
            // A null mediaType converts to null and binds SQL NULL; any other type binds its
            // ordinal as a long.
            _tmp = MediaTypeConverter.toInteger(value.mediaType);
            if (_tmp == null) {
              stmt.bindNull(2);
            } else {
              stmt.bindLong(2, _tmp);
            }
          }
        };
  }

  @Override
  public void insert(final PhotoMetadata data) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhotoMetadata.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PhotoMetadata findByName(final String uriString) {
    final String _sql = "SELECT * FROM PhotoMetadata WHERE uriString = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uriString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uriString);
    }
    __db.assertNotSuspendingTransaction();
    // This read is not wrapped in a transaction. The cursor and the pooled statement are freed in
    // the finally block whether the read succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final PhotoMetadata _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUriString;
        _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        final MediaTypeUtil.MediaType _tmpMediaType;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfMediaType);
        }
        _tmpMediaType = MediaTypeConverter.toMediaType(_tmp);
        _result = new PhotoMetadata(_tmpUriString,_tmpMediaType);
      } else {
        // When no row matches, the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
