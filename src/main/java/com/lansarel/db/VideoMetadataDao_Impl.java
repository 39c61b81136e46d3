/*
 * Implements the video metadata DAO on a RoomDatabase. insert writes filename and duration with
 * INSERT OR REPLACE inside a transaction. findByName matches the filename with SQLite LIKE and
 * rebuilds a VideoMetadata from the first matching row, or returns null when no row matches.
 */
package com.lansarel.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoMetadataDao_Impl implements VideoMetadataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoMetadata> __insertionAdapterOfVideoMetadata;

  public VideoMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoMetadata =
        new EntityInsertionAdapter<VideoMetadata>(__db) {
          @Override
          public String createQuery() {
            // A row with an existing filename is overwritten, so each filename keeps only its
            // latest duration.
            return "INSERT OR REPLACE INTO `VideoMetadata` (`filename`,`duration`) VALUES (?,?)";
          }

          @Override
          public void bind(SupportSQLiteStatement stmt, VideoMetadata value) {
            if (value.filename == null) {
              stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.filename);
            }
            stmt.bindLong(2, value.duration);
          }
        };
  }

  @Override
  public void insert(final VideoMetadata data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoMetadata.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VideoMetadata findByName(final String filename) {
    // In SQLite, LIKE compares ASCII letters without regard to case and treats % and _ in the
    // argument as wildcards, so "Clip.mp4" also finds a row stored as "clip.mp4"; LIMIT 1 keeps
    // only the first of several matches.
    final String _sql = "SELECT * FROM VideoMetadata WHERE filename LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final VideoMetadata _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        // Rows pass through the VideoMetadata constructor, so a stored negative duration or a null
        // filename throws here instead of being returned.
        _result = new VideoMetadata(_tmpFilename,_tmpDuration);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
