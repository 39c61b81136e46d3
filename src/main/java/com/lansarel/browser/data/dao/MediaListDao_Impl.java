/*
 * Implements MediaListDao over media_list_table, where each row pairs a Uri, stored as text
 * through UriTypeConverterUtil, with a whiteList flag stored as 0 or 1. Inserts go through a
 * precompiled insertion adapter and single deletes through a shared statement. Every write runs in
 * its own transaction after asserting that the thread is not inside a suspending transaction.
 * Reads decode rows the same way, either once as a list or as LiveData that re-runs the query
 * whenever the invalidation tracker reports a change to the table. Each acquired statement and
 * cursor is closed or released in a finally block.
 */
package com.lansarel.browser.data.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansarel.browser.data.dao.mediastore.UriTypeConverterUtil;
import com.lansarel.browser.data.entity.MediaListEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaListDao_Impl extends MediaListDao {
    // All transactions, queries and invalidation tracking go through this database handle.
    private final RoomDatabase __db;

    // Compiled once and reused by both the single and the list insert.
    private final EntityInsertionAdapter<MediaListEntity> __insertionAdapterOfMediaListEntity;

    // Acquired and released around each delete so the compiled statement can be reused.
    private final SharedSQLiteStatement __preparedStmtOfDeleteMediaFromMediaList;

    public MediaListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMediaListEntity = new EntityInsertionAdapter<MediaListEntity>(__db) {
            public String createQuery() {
                // OR REPLACE: on a uniqueness conflict the old row is removed and the new one
                // written, instead of the insert failing.
                return "INSERT OR REPLACE INTO `media_list_table` (`uri`,`whiteList`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, MediaListEntity value) {
                String _tmp;
                // When the converter yields null, the column is bound as SQL NULL.
                _tmp = UriTypeConverterUtil.uriToString(value.getUri());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final int _tmp_1;
                // The boolean is stored as 1 or 0. Reads turn any nonzero value back into true.
                _tmp_1 = value.getWhiteList() ? 1 : 0;
                stmt.bindLong(2, _tmp_1);
            }
        };
        this.__preparedStmtOfDeleteMediaFromMediaList = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE  FROM media_list_table WHERE uri = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertList(final List<MediaListEntity> mediaListEntityList) {
        // Room throws here if the call comes from inside a coroutine-based transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so an exception partway through rolls back
            // every row of the batch.
            __insertionAdapterOfMediaListEntity.insert(mediaListEntityList);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. An exception
            // skips it and rolls back.
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final MediaListEntity mediaListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMediaListEntity.insert(mediaListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMediaFromMediaList(final Uri uri) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and released only after the
        // transaction ends, in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaFromMediaList.acquire();
        int _argIndex = 1;
        final String _tmp;
        _tmp = UriTypeConverterUtil.uriToString(uri);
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
            __preparedStmtOfDeleteMediaFromMediaList.release(_stmt);
        }
    }

    @Override
    public LiveData<List<MediaListEntity>> getStoredMediaListLiveData() {
        final String _sql = "SELECT * from media_list_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Callable re-runs on every invalidation of media_list_table while the LiveData is
        // observed. The false argument means it is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"media_list_table"}, false, new Callable<List<MediaListEntity>>() {
            @Override
            public List<MediaListEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
                    // Sized to the row count, so the list does not grow while rows are added.
                    final List<MediaListEntity> _result = new ArrayList<MediaListEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MediaListEntity _item;
                        final Uri _tmpUri;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUri);
                        _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
                        final boolean _tmpWhiteList;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfWhiteList);
                        _tmpWhiteList = _tmp_1 != 0;
                        _item = new MediaListEntity(_tmpUri,_tmpWhiteList);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Every re-run of the Callable reuses this one query object, so it can't be released
            // after the first run. It is released when the Callable itself is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<MediaListEntity> getStoredMediaList() {
        final String _sql = "SELECT * from media_list_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
            final List<MediaListEntity> _result = new ArrayList<MediaListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MediaListEntity _item;
                final Uri _tmpUri;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUri);
                _tmpUri = UriTypeConverterUtil.stringToUri(_tmp);
                final boolean _tmpWhiteList;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfWhiteList);
                _tmpWhiteList = _tmp_1 != 0;
                _item = new MediaListEntity(_tmpUri,_tmpWhiteList);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement goes back to Room's pool only after the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public boolean isRowIsExist(final Uri uri) {
        // EXISTS always returns exactly one row, holding 0 or 1.
        final String _sql = "SELECT EXISTS(SELECT * FROM media_list_table WHERE uri = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = UriTypeConverterUtil.uriToString(uri);
        // A null uri binds NULL, and "uri = NULL" is never true in SQL, so the method returns
        // false.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Falls back to false if no row comes back.
            if (_cursor.moveToFirst()) {
                final boolean _result;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(0);
                _result = _tmp_1 != 0;
                return _result;
            } else {
                return false;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void removeMediaFromMediaList(final List<? extends Uri> uriList) {
        __db.assertNotSuspendingTransaction();
        // The placeholders match the input size, e.g. three Uris give "IN (?,?,?)". Since the
        // count varies per call, the statement is compiled fresh each time rather than cached.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE from  media_list_table where uri IN (");
        final int _inputSize = uriList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // SQLite parameters are 1-based. The index advances once per Uri, in the same order as the
        // placeholders.
        for (Uri _item : uriList) {
            final String _tmp;
            _tmp = UriTypeConverterUtil.uriToString(_item);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The per-call statement is closed after the transaction. An IOException from close is
            // swallowed and does not propagate.
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
        }
    }
}
