/*
 * Stores stalker-candidate rows in SQLite through Room and reads them back, either one row at a
 * time or joined with relationship and profile data. The constructor builds one insert adapter,
 * one update adapter and four shared single-parameter writers that the methods below reuse. Each
 * read builds a fresh query on every call and maps the cursor columns into models. Every write
 * wraps its single statement in its own transaction, and every method first asserts it is not
 * called inside a suspending transaction. The joined read relies on column helpers in
 * EngagedUserDao_Impl to find and parse the aliased join columns.
 */
package com.pritador.instalib.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritador.instalib.database.models.EngagedUserModel;
import com.pritador.instalib.database.models.InstaUserMetadataModel;
import com.pritador.instalib.database.models.StalkerCandidateEntityModel;
import com.pritador.instalib.database.models.StalkerCandidateWithMetadataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stalker candidates: one row per candidate user and owner account, with the time it was logged and
 * whether the owner has seen it.
 */
@SuppressWarnings("unchecked")
public final class StalkerCandidateDao_Impl implements StalkerCandidateDao {
  /**
   * The database that every adapter and statement is bound to; it also opens and closes each
   * method's transaction.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert; because of OR REPLACE, a duplicate key overwrites the old row instead of
   * failing.
   */
  private final EntityInsertionAdapter<StalkerCandidateEntityModel> __insertionAdapterOfStalkerCandidateEntityModel;

  /**
   * Used only by update; it matches the stored row on its key and rewrites all four columns.
   */
  private final EntityDeletionOrUpdateAdapter<StalkerCandidateEntityModel> __updateAdapterOfStalkerCandidateEntityModel;

  /**
   * Each shared statement is compiled once and handed out through acquire and release; each is
   * used by exactly one public method.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllSeen;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StalkerCandidateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStalkerCandidateEntityModel = new EntityInsertionAdapter<StalkerCandidateEntityModel>(__db) {
      @Override
      public String createQuery() {
        // The key is (userId, ownerUserId); logging a candidate again replaces its row.
        return "INSERT OR REPLACE INTO `StalkerCandidateEntityModel` (`userId`,`ownerUserId`,`isSeen`,`logDate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StalkerCandidateEntityModel value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getOwnerUserId());
        // SQLite has no boolean type, so isSeen is stored as 1 or 0, and reads turn it back with
        // != 0.
        stmt.bindLong(3, value.isSeen() ? 1 : 0);
        stmt.bindLong(4, value.getLogDate());
      }
    };
    this.__updateAdapterOfStalkerCandidateEntityModel = new EntityDeletionOrUpdateAdapter<StalkerCandidateEntityModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a key clash with a different row makes the statement fail and throw.
        return "UPDATE OR ABORT `StalkerCandidateEntityModel` SET `userId` = ?,`ownerUserId` = ?,`isSeen` = ?,`logDate` = ? WHERE `userId` = ? AND `ownerUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StalkerCandidateEntityModel value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getOwnerUserId());
        stmt.bindLong(3, value.isSeen() ? 1 : 0);
        stmt.bindLong(4, value.getLogDate());
        // Parameters 5 and 6 fill the WHERE clause with the same key, so the key columns keep
        // their values; a model with no stored row changes nothing.
        stmt.bindLong(5, value.getUserId());
        stmt.bindLong(6, value.getOwnerUserId());
      }
    };
    this.__preparedStmtOfUpdateAllSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // getStalkerCandidates lists only rows with isSeen = 0, so after this runs it returns an
        // empty list for this owner.
        return "UPDATE StalkerCandidateEntityModel SET isSeen = 1 WHERE ownerUserId = ?";
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // logDate is in epoch milliseconds, so the threshold must be too.
        return "DELETE FROM StalkerCandidateEntityModel WHERE logDate < ?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This matches the candidate column across every owner, not a single owner's rows.
        return "DELETE FROM StalkerCandidateEntityModel WHERE userId = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM StalkerCandidateEntityModel";
      }
    };
  }

  @Override
  public long insert(final StalkerCandidateEntityModel candidate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is SQLite's rowid; under REPLACE the old row is removed and a new row gets a new
      // id.
      long _result = __insertionAdapterOfStalkerCandidateEntityModel.insertAndReturnId(candidate);
      // If the insert throws, this is skipped, and endTransaction in finally rolls the transaction
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StalkerCandidateEntityModel candidate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here.
      __updateAdapterOfStalkerCandidateEntityModel.handle(candidate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public StalkerCandidateEntityModel getStalkerCandidate(final Long userId, final Long candidateUserId) {
    // userId is the owner account; null when the candidate is not stored for it.
    final String _sql = "SELECT * FROM StalkerCandidateEntityModel WHERE ownerUserId = ? AND userId = ?";
    // The query object comes from a pool sized for two arguments; the release in finally returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null id binds NULL, and "= NULL" never matches in SQL, so the method returns null.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    if (candidateUserId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, candidateUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      final StalkerCandidateEntityModel _result;
      // The two bound columns form the key, so at most one row can come back; an empty cursor
      // gives null.
      if (_cursor.moveToFirst()) {
        _result = new StalkerCandidateEntityModel(_cursor.getLong(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfOwnerUserId));
        _result.setSeen(_cursor.getInt(_cursorIndexOfIsSeen) != 0);
        _result.setLogDate(_cursor.getLong(_cursorIndexOfLogDate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StalkerCandidateWithMetadataModel> getStalkerCandidates(final Long userId) {
    // The owner's candidates not yet seen, newest first, each with the owner's relationship row for
    // the candidate and the candidate's profile when they exist.
    final String _sql = "SELECT s.*, e.userId AS engagedUserId, e.ownerUserId AS engagedOwnerUserId, e.isFollower, e.isUnfollower, e.isYouFollowing, e.isBestFriend, e.isBlockMe, e.likedPostsCount, e.youLikedPostsCount, e.commentedPostsCount, e.youCommentedPostsCount, e.storiesWatchedCount, e.taggedPostsCount, e.taggedYouPostsCount, e.isNewFollower, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM StalkerCandidateEntityModel s LEFT JOIN EngagedUserModel e ON e.userId = s.userId AND e.ownerUserId = s.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = s.userId WHERE s.ownerUserId = ? AND s.isSeen = 0 ORDER BY s.logDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These names resolve to s's columns only because the joined tables' same-named key columns
      // are renamed to engagedUserId, engagedOwnerUserId and metadataUserId.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      // Index 0 of the returned array is the aliased engagedUserId column, which is probed for
      // NULL below.
      final int[] _engagedColumns = EngagedUserDao_Impl.__engagedUserModelColumns(_cursor, "engagedUserId", "engagedOwnerUserId");
      final int[] _metadataColumns = EngagedUserDao_Impl.__instaUserMetadataModelColumns(_cursor, "metadataUserId");
      // When nothing matches, the result is an empty list, never null.
      final List<StalkerCandidateWithMetadataModel> _result = new ArrayList<StalkerCandidateWithMetadataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StalkerCandidateEntityModel _tmpCandidate = new StalkerCandidateEntityModel(_cursor.getLong(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfOwnerUserId));
        _tmpCandidate.setSeen(_cursor.getInt(_cursorIndexOfIsSeen) != 0);
        _tmpCandidate.setLogDate(_cursor.getLong(_cursorIndexOfLogDate));
        // The joined parts stay null when their row is missing.
        final EngagedUserModel _tmpEngaged = _cursor.isNull(_engagedColumns[0]) ? null : EngagedUserDao_Impl.__readEngagedUserModel(_cursor, _engagedColumns);
        // A LEFT JOIN miss leaves every joined column NULL, so checking the key column is enough.
        // For example, candidate 42 with a profile but no relationship row yields metadata, null
        // and the candidate.
        final InstaUserMetadataModel _tmpMetadata = _cursor.isNull(_metadataColumns[0]) ? null : EngagedUserDao_Impl.__readInstaUserMetadataModel(_cursor, _metadataColumns);
        // The constructor takes its arguments in the order metadata, relationship, then candidate.
        _result.add(new StalkerCandidateWithMetadataModel(_tmpMetadata, _tmpEngaged, _tmpCandidate));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateAllSeen(final Long userId) {
    // A null owner binds NULL, which matches no row, so nothing is marked.
    __executeWithLong(__preparedStmtOfUpdateAllSeen, userId);
  }

  @Override
  public void deleteOld(final long threshold) {
    // The rule spans all owners; for example, a threshold of now minus 604,800,000 removes
    // everything logged more than seven days ago.
    __executeWithLong(__preparedStmtOfDeleteOld, threshold);
  }

  @Override
  public void delete(final Long userId) {
    // Despite the parameter name, this is matched against the candidate column, as the statement
    // shows.
    __executeWithLong(__preparedStmtOfDelete, userId);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction, and the finally block releases it even if
    // the delete throws.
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
   * Runs a shared statement whose only parameter is the given value; null binds NULL.
   */
  private void __executeWithLong(final SharedSQLiteStatement _shared, final Long value) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins, so a bind error leaves no transaction open.
    final SupportSQLiteStatement _stmt = _shared.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, value);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows affected, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release must follow every acquire, after endTransaction, so that the next call can
      // reuse the cached statement.
      _shared.release(_stmt);
    }
  }
}
