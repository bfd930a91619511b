/*
 * Reads and writes search history on the shared Room database: it inserts or replaces one entry,
 * deletes every entry, and lists one owner's entries newest first. Each write runs in its own
 * transaction after checking it is not inside a suspending transaction. The constructor builds the
 * insert adapter and the shared delete statement once. The query maps each cursor row back to a
 * model and turns the nullable integer column into a nullable Boolean.
 */
package com.branolix.app.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.branolix.app.models.SearchHistoryEntityModel;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryEntityModel> __insertionAdapterOfSearchHistoryEntityModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearchHistory;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds fields by their position in the column list. REPLACE deletes any row with the same
    // (userId, ownerUserId) pair and inserts a new one with a new rowid. For example, searching
    // user 7 as owner 1 twice leaves one row, now with the highest rowid, so getSearchHistory
    // lists it first.
    this.__insertionAdapterOfSearchHistoryEntityModel = new EntityInsertionAdapter<SearchHistoryEntityModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistoryEntityModel` (`userId`,`userName`,`fullName`,`profilePictureUrl`,`ownerUserId`,`isBlockCheckSearch`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntityModel value) {
        stmt.bindLong(1, value.getUserId());
        // Text fields are optional: a null getter result is written as SQL NULL instead of being
        // passed to bindString.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        if (value.getProfilePictureUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePictureUrl());
        }
        stmt.bindLong(5, value.getOwnerUserId());
        // Three-state mapping: null stays NULL, true becomes 1 and false becomes 0.
        final Integer _tmp;
        if (value.isBlockCheckSearch() == null) {
          _tmp = null;
        } else {
          _tmp = value.isBlockCheckSearch() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    // Compiled once and shared; deleteAllSearchHistory acquires it for each call and releases it
    // afterwards.
    this.__preparedStmtOfDeleteAllSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so rows of every owner are removed. SQLite matches the
        // lowercase table name case-insensitively.
        final String _query = "DELETE FROM searchhistoryentitymodel";
        return _query;
      }
    };
  }

  @Override
  public void insertSearchHistory(SearchHistoryEntityModel entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryEntityModel.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSearchHistory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearchHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally even when the delete throws, so the shared statement stays available.
      __preparedStmtOfDeleteAllSearchHistory.release(_stmt);
    }
  }

  @Override
  public List<SearchHistoryEntityModel> getSearchHistory(Long ownerUserId) {
    // rowid grows with each insert or replace, so DESC returns the most recent entries first.
    final String _sql = "SELECT * FROM searchhistoryentitymodel WHERE ownerUserId = ? ORDER BY rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL. In SQL, ownerUserId = NULL is never true, so the result is an empty
    // list.
    if (ownerUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, ownerUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureUrl");
      final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
      final int _cursorIndexOfIsBlockCheckSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockCheckSearch");
      final List<SearchHistoryEntityModel> _result = new ArrayList<SearchHistoryEntityModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistoryEntityModel _item;
        _item = new SearchHistoryEntityModel();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        final String _tmpProfilePictureUrl;
        _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl);
        _item.setProfilePictureUrl(_tmpProfilePictureUrl);
        final long _tmpOwnerUserId;
        _tmpOwnerUserId = _cursor.getLong(_cursorIndexOfOwnerUserId);
        _item.setOwnerUserId(_tmpOwnerUserId);
        final Boolean _tmpIsBlockCheckSearch;
        final Integer _tmp;
        // isNull is checked first because getInt alone cannot tell NULL from 0.
        if (_cursor.isNull(_cursorIndexOfIsBlockCheckSearch)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsBlockCheckSearch);
        }
        // Any non-zero value reads as true. For example, 1 gives true, 0 gives false and NULL
        // gives null.
        _tmpIsBlockCheckSearch = _tmp == null ? null : _tmp != 0;
        _item.setBlockCheckSearch(_tmpIsBlockCheckSearch);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
