/*
 * Maps three SQLite tables to models: EngagedUserModel rows keyed by user and owner,
 * InstaUserMetadataModel profiles, and EngagedUserBookmarkedModel bookmarks. Each write method
 * runs one adapter or shared statement inside its own transaction and marks it successful only
 * after the statement returns, so a thrown error rolls the write back. Most list reads share one
 * SQL shape, e.* left-joined to the profile with the profile id aliased as metadataUserId, and go
 * through __queryEngagedUsersWithMetadata. Package-visible static helpers turn cursor rows into
 * models. A null id bound into an "= ?" test matches no row, so the result is null or an empty
 * list.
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

import com.pritador.instalib.database.models.EngagedUserBookmarkedModel;
import com.pritador.instalib.database.models.EngagedUserBookmarkedWithMetadataModel;
import com.pritador.instalib.database.models.EngagedUserModel;
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel;
import com.pritador.instalib.database.models.InstaUserMetadataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Relationships and engagement of the users around one owner account. One EngagedUserModel row per
 * (userId, ownerUserId) holds how that user relates to the owner (isFollower, isYouFollowing,
 * isNewFollower, isUnfollower, isBlockMe) and the engagement counters; InstaUserMetadataModel holds
 * the user's profile once per userId. Every list query filters on the owner id it is given.
 */
@SuppressWarnings("unchecked")
public final class EngagedUserDao_Impl implements EngagedUserDao {
  /**
   * Every statement and query runs against this database, which also provides the transactions.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insertEngagedUser and insertEngagedUsers; its statement is compiled once and reused
   * between calls.
   */
  private final EntityInsertionAdapter<EngagedUserModel> __insertionAdapterOfEngagedUserModel;

  /**
   * OR ABORT: an insert that breaks a constraint throws instead of replacing, and the caller's
   * transaction then rolls back.
   */
  private final EntityInsertionAdapter<EngagedUserBookmarkedModel> __insertionAdapterOfEngagedUserBookmarkedModel;

  /**
   * Shared by inserUser and inserUsers, both of which replace an existing row.
   */
  private final EntityInsertionAdapter<InstaUserMetadataModel> __insertionAdapterOfInstaUserMetadataModel;

  /**
   * Matches by userId alone; a profile with no stored row updates nothing and is not created.
   */
  private final EntityDeletionOrUpdateAdapter<InstaUserMetadataModel> __updateAdapterOfInstaUserMetadataModel;

  /**
   * Matches on both key columns, so it changes one owner's row for a user and leaves other owners'
   * rows for that user alone.
   */
  private final EntityDeletionOrUpdateAdapter<EngagedUserModel> __updateAdapterOfEngagedUserModel;

  /**
   * Acquired, bound, run and released on each updateUserProfilePhoto call, then reused by the next
   * one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserProfilePhoto;

  /**
   * Handled the same way for each deleteBookmark call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

  /**
   * Only builds the adapters and statement holders, which keep their SQL and binding for later
   * calls; no SQL runs here.
   */
  public EngagedUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEngagedUserModel = new EntityInsertionAdapter<EngagedUserModel>(__db) {
      @Override
      public String createQuery() {
        // The key is (userId, ownerUserId): writing a user again for the same owner replaces the
        // stored relationship and counters with the new snapshot.
        return "INSERT OR REPLACE INTO `EngagedUserModel` (`userId`,`ownerUserId`,`isFollower`,`isUnfollower`,`isYouFollowing`,`isBestFriend`,`isBlockMe`,`likedPostsCount`,`youLikedPostsCount`,`commentedPostsCount`,`youCommentedPostsCount`,`storiesWatchedCount`,`taggedPostsCount`,`taggedYouPostsCount`,`isNewFollower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EngagedUserModel value) {
        // Uses the same binder as the update adapter, so both statements list the 15 columns in
        // one order.
        __bindEngagedUserModel(stmt, value);
      }
    };
    this.__insertionAdapterOfEngagedUserBookmarkedModel = new EntityInsertionAdapter<EngagedUserBookmarkedModel>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 becomes NULL, so SQLite assigns a new id.
        return "INSERT OR ABORT INTO `EngagedUserBookmarkedModel` (`uid`,`ownerUserId`,`userId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EngagedUserBookmarkedModel value) {
        // A non-zero uid passes through nullif unchanged and is written as given.
        stmt.bindLong(1, value.getUid());
        // Owner and user ids are nullable and become NULL when absent; getFavUsers and
        // deleteBookmark match on both with "=", so neither finds a bookmark that has a NULL id.
        if (value.getOwnerUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOwnerUserId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
      }
    };
    this.__insertionAdapterOfInstaUserMetadataModel = new EntityInsertionAdapter<InstaUserMetadataModel>(__db) {
      @Override
      public String createQuery() {
        // One row per userId; profiles fetched again overwrite the stored one.
        return "INSERT OR REPLACE INTO `InstaUserMetadataModel` (`userId`,`userName`,`fullName`,`profilePictureUrl`,`isPrivate`,`isVerified`,`isAccountDeletedOrDisabled`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstaUserMetadataModel value) {
        __bindInstaUserMetadataModel(stmt, value);
      }
    };
    this.__updateAdapterOfInstaUserMetadataModel = new EntityDeletionOrUpdateAdapter<InstaUserMetadataModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `InstaUserMetadataModel` SET `userId` = ?,`userName` = ?,`fullName` = ?,`profilePictureUrl` = ?,`isPrivate` = ?,`isVerified` = ?,`isAccountDeletedOrDisabled` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstaUserMetadataModel value) {
        // Parameters 1 to 7 set every column to the model's values, userId included.
        __bindInstaUserMetadataModel(stmt, value);
        // Parameter 8 repeats userId for the WHERE clause; a null id updates no row, because NULL
        // = NULL is not true in SQL.
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfEngagedUserModel = new EntityDeletionOrUpdateAdapter<EngagedUserModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EngagedUserModel` SET `userId` = ?,`ownerUserId` = ?,`isFollower` = ?,`isUnfollower` = ?,`isYouFollowing` = ?,`isBestFriend` = ?,`isBlockMe` = ?,`likedPostsCount` = ?,`youLikedPostsCount` = ?,`commentedPostsCount` = ?,`youCommentedPostsCount` = ?,`storiesWatchedCount` = ?,`taggedPostsCount` = ?,`taggedYouPostsCount` = ?,`isNewFollower` = ? WHERE `userId` = ? AND `ownerUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EngagedUserModel value) {
        // Writes all 15 columns from the model, not only the changed ones, so the model must carry
        // every counter and flag it should keep.
        __bindEngagedUserModel(stmt, value);
        // Parameters 16 and 17 repeat the key for the WHERE clause.
        stmt.bindLong(16, value.getUserId());
        stmt.bindLong(17, value.getOwnerUserId());
      }
    };
    this.__preparedStmtOfUpdateUserProfilePhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE InstaUserMetadataModel SET profilePictureUrl = ? WHERE userId = ?";
      }
    };
    this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM EngagedUserBookmarkedModel WHERE ownerUserId = ? AND userId = ?";
      }
    };
  }

  /**
   * Binds the 15 EngagedUserModel columns as parameters 1 to 15, in the column order of the insert
   * and update statements.
   */
  private static void __bindEngagedUserModel(SupportSQLiteStatement stmt, EngagedUserModel value) {
    // Parameters 1 and 2 are the key that the update's WHERE clause and every owner filter match
    // on.
    stmt.bindLong(1, value.getUserId());
    stmt.bindLong(2, value.getOwnerUserId());
    // Flags are stored as 1 or 0; the queries test them with = 1 or = 0, and the reader turns any
    // non-zero value back into true.
    stmt.bindLong(3, value.isFollower() ? 1 : 0);
    stmt.bindLong(4, value.isUnfollower() ? 1 : 0);
    stmt.bindLong(5, value.isYouFollowing() ? 1 : 0);
    stmt.bindLong(6, value.isBestFriend() ? 1 : 0);
    stmt.bindLong(7, value.isBlockMe() ? 1 : 0);
    // Counts go in as longs; the ranking queries add likedPostsCount and commentedPostsCount, so 3
    // likes and 2 comments rank as 5.
    stmt.bindLong(8, value.getLikedPostsCount());
    stmt.bindLong(9, value.getYouLikedPostsCount());
    stmt.bindLong(10, value.getCommentedPostsCount());
    stmt.bindLong(11, value.getYouCommentedPostsCount());
    stmt.bindLong(12, value.getStoriesWatchedCount());
    stmt.bindLong(13, value.getTaggedPostsCount());
    stmt.bindLong(14, value.getTaggedYouPostsCount());
    // isNewFollower is the last column in both statements, which makes it parameter 15, after the
    // counters.
    stmt.bindLong(15, value.isNewFollower() ? 1 : 0);
  }

  /**
   * Binds the 7 InstaUserMetadataModel columns as parameters 1 to 7. The nullable flags keep NULL
   * apart from false.
   */
  private static void __bindInstaUserMetadataModel(SupportSQLiteStatement stmt, InstaUserMetadataModel value) {
    // userId may be null here, and a row with a NULL id cannot be matched by any userId = ? query
    // or join.
    if (value.getUserId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getUserId());
    }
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
    // A null flag is written as NULL, not as 0.
    if (value.isPrivate() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.isPrivate() ? 1 : 0);
    }
    if (value.isVerified() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.isVerified() ? 1 : 0);
    }
    // getClosedAccounts counts only a stored 1; rows holding NULL or 0 stay out.
    if (value.isAccountDeletedOrDisabled() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.isAccountDeletedOrDisabled() ? 1 : 0);
    }
  }

  @Override
  public long insertEngagedUser(final EngagedUserModel engagedUser) {
    // Room's check: it throws if this thread is running a suspending (coroutine) transaction,
    // because this blocking call would not take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert.
      long _result = __insertionAdapterOfEngagedUserModel.insertAndReturnId(engagedUser);
      // The transaction is marked successful only after the insert returns; if the insert throws,
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEngagedUsers(final List<EngagedUserModel> engagedUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction: one failing row rolls back every row of the
      // list.
      __insertionAdapterOfEngagedUserModel.insert(engagedUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBookmarkedUser(final EngagedUserBookmarkedModel bookmarkedUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new bookmark row.
      long _result = __insertionAdapterOfEngagedUserBookmarkedModel.insertAndReturnId(bookmarkedUser);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long inserUser(final InstaUserMetadataModel user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR REPLACE, writing a profile for a stored userId replaces all seven columns, null
      // fields included.
      long _result = __insertionAdapterOfInstaUserMetadataModel.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void inserUsers(final List<InstaUserMetadataModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each profile replaces the stored one with the same userId, all in one transaction.
      __insertionAdapterOfInstaUserMetadataModel.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final InstaUserMetadataModel user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed; that number is dropped here, so a profile with
      // no stored row passes without any error.
      __updateAdapterOfInstaUserMetadataModel.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEngagedUser(final EngagedUserModel engagedUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A model whose (userId, ownerUserId) pair is not stored changes nothing; insertEngagedUser
      // is the call that creates rows.
      __updateAdapterOfEngagedUserModel.handle(engagedUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEngagedUsers(final List<EngagedUserModel> engagedUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each model in turn inside the one transaction; models with no matching row are
      // skipped without error.
      __updateAdapterOfEngagedUserModel.handleMultiple(engagedUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsers(final List<InstaUserMetadataModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInstaUserMetadataModel.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserProfilePhoto(final Long userId, final String profilePicUrl) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in finally after the
    // transaction ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserProfilePhoto.acquire();
    // Placeholders follow the SQL, not the method's parameter order: the url is parameter 1 (SET)
    // and userId is parameter 2 (WHERE).
    if (profilePicUrl == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, profilePicUrl);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, userId);
    }
    __db.beginTransaction();
    try {
      // Only profilePictureUrl changes and the other profile columns keep their values; a null url
      // is written as NULL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserProfilePhoto.release(_stmt);
    }
  }

  @Override
  public void deleteBookmark(final Long ownerId, final Long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
    // A null owner id or user id binds NULL, which matches no row, so nothing is deleted.
    if (ownerId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, ownerId);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, userId);
    }
    __db.beginTransaction();
    try {
      // Deletes every bookmark row with this owner and user pair, if there are several.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookmark.release(_stmt);
    }
  }

  @Override
  public EngagedUserModel getEngagedUser(final Long ownerId, final Long userId) {
    // Null when this owner has no row for the user.
    final String _sql = "SELECT * FROM EngagedUserModel WHERE ownerUserId = ? AND userId = ?";
    // A pooled query object sized for two arguments; it is released in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (ownerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerId);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, userId);
    }
    // A single query over one table, run without a transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // There is no join here, so the key columns are found under their own names.
      final int[] _columns = __engagedUserModelColumns(_cursor, "userId", "ownerUserId");
      final EngagedUserModel _result;
      // Only the first row is read; any further rows for the pair are ignored.
      if (_cursor.moveToFirst()) {
        _result = __readEngagedUserModel(_cursor, _columns);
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
  public EngagedUserWithMetadataModel getEngagedUserWithMetadata(final Long ownerId, final Long userId) {
    // Null when this owner has no row for the user.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (ownerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerId);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, userId);
    }
    // Reuses the joined list reader and keeps the first row; an empty list gives null.
    final List<EngagedUserWithMetadataModel> _list = __queryEngagedUsersWithMetadata(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public InstaUserMetadataModel getUserMetadata(final Long userId) {
    final String _sql = "SELECT * FROM InstaUserMetadataModel WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    // Profile columns, userId included, are looked up under their plain names, since there is no
    // join.
    final List<InstaUserMetadataModel> _list = __queryInstaUserMetadataModels(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<InstaUserMetadataModel> getClosedAccounts(final Long userId) {
    // Deleted or disabled accounts among the users stored for this owner.
    final String _sql = "SELECT * FROM InstaUserMetadataModel WHERE isAccountDeletedOrDisabled = 1 AND userId IN (SELECT userId FROM EngagedUserModel WHERE ownerUserId = ?)";
    // The userId argument here is the owner id bound into the subquery; rows come back in no set
    // order, and a user with no profile row is not listed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    return __queryInstaUserMetadataModels(_statement);
  }

  @Override
  public List<EngagedUserBookmarkedWithMetadataModel> getFavUsers(final Long userId) {
    // The owner's bookmarks, each with the user's relationship row and profile when they exist.
    final String _sql = "SELECT b.*, e.userId AS engagedUserId, e.ownerUserId AS engagedOwnerUserId, e.isFollower, e.isUnfollower, e.isYouFollowing, e.isBestFriend, e.isBlockMe, e.likedPostsCount, e.youLikedPostsCount, e.commentedPostsCount, e.youCommentedPostsCount, e.storiesWatchedCount, e.taggedPostsCount, e.taggedYouPostsCount, e.isNewFollower, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserBookmarkedModel b LEFT JOIN EngagedUserModel e ON e.userId = b.userId AND e.ownerUserId = b.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = b.userId WHERE b.ownerUserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    // The read runs inside a transaction, which is marked successful after all rows have been
    // mapped.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Bookmark columns come from b.* under their plain names; the joined tables' key columns
        // are aliased so they do not shadow them.
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        // Relationship columns are found through the engagedUserId and engagedOwnerUserId aliases.
        final int[] _engagedColumns = __engagedUserModelColumns(_cursor, "engagedUserId", "engagedOwnerUserId");
        final int[] _metadataColumns = __instaUserMetadataModelColumns(_cursor, "metadataUserId");
        final List<EngagedUserBookmarkedWithMetadataModel> _result = new ArrayList<EngagedUserBookmarkedWithMetadataModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EngagedUserBookmarkedModel _tmpBookmark = new EngagedUserBookmarkedModel();
          // uid is read as an int, and the two ids keep NULL as null.
          _tmpBookmark.setUid(_cursor.getInt(_cursorIndexOfUid));
          _tmpBookmark.setOwnerUserId(_cursor.isNull(_cursorIndexOfOwnerUserId) ? null : _cursor.getLong(_cursorIndexOfOwnerUserId));
          _tmpBookmark.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getLong(_cursorIndexOfUserId));
          // The joined parts stay null when their row is missing.
          final EngagedUserModel _tmpEngaged = _cursor.isNull(_engagedColumns[0]) ? null : __readEngagedUserModel(_cursor, _engagedColumns);
          // u.userId = b.userId cannot match a NULL id, so NULL in metadataUserId means no profile
          // was joined; relationship rows written through this DAO's adapters get their userId
          // through bindLong, which cannot bind NULL, so a NULL engagedUserId likewise means no
          // such row was joined.
          final InstaUserMetadataModel _tmpMetadata = _cursor.isNull(_metadataColumns[0]) ? null : __readInstaUserMetadataModel(_cursor, _metadataColumns);
          // The constructor takes the profile, then the relationship, then the bookmark; the first
          // two may be null.
          _result.add(new EngagedUserBookmarkedWithMetadataModel(_tmpMetadata, _tmpEngaged, _tmpBookmark));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getFollowersIds(final Long userId) {
    // Ids of the owner's current followers, to compare with a new followers snapshot.
    return __queryUserIds("SELECT userId FROM EngagedUserModel WHERE ownerUserId = ? AND isFollower = 1", userId);
  }

  @Override
  public List<Long> getFollowingsIds(final Long userId) {
    // Ids of the users the owner currently follows.
    return __queryUserIds("SELECT userId FROM EngagedUserModel WHERE ownerUserId = ? AND isYouFollowing = 1", userId);
  }

  @Override
  public List<EngagedUserModel> getUserListHaveCommentOrLike(final Long ownerId) {
    // Users with at least one like or comment on the owner's posts, most likes plus comments first.
    final String _sql = "SELECT * FROM EngagedUserModel WHERE ownerUserId = ? AND (likedPostsCount + commentedPostsCount) > 0 ORDER BY (likedPostsCount + commentedPostsCount) DESC";
    // For example, 3 likes and 2 comments (sum 5) come before 4 likes and no comments (sum 4); a
    // row with sum 0 is left out, and equal sums come in no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (ownerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Unlike the joined lists, this read has no profile columns and no transaction.
      final int[] _columns = __engagedUserModelColumns(_cursor, "userId", "ownerUserId");
      final List<EngagedUserModel> _result = new ArrayList<EngagedUserModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readEngagedUserModel(_cursor, _columns));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EngagedUserWithMetadataModel> getGainedUsers(final Long userId) {
    // New followers: in the latest followers snapshot but not in the one before.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isNewFollower = 1";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getLostUsers(final Long userId) {
    // Lost followers: followers of the previous snapshot who are no longer in the latest one.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isUnfollower = 1";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getEngagedUsersWithMetadata(final Long userId) {
    // Every user stored for this owner.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ?";
    // No flag filter: every relationship row stored for the owner, in no set order.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostEngagedUsersWithMetadata(final Long userId) {
    // Users with likes or comments on the owner's posts, most likes plus comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND (e.likedPostsCount + e.commentedPostsCount) > 0 ORDER BY (e.likedPostsCount + e.commentedPostsCount) DESC";
    // The same rows and order as getUserListHaveCommentOrLike, each with its profile.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostEngagedTop5UsersWithMetadata(final Long userId) {
    // The five users with the most likes plus comments.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND (e.likedPostsCount + e.commentedPostsCount) > 0 ORDER BY (e.likedPostsCount + e.commentedPostsCount) DESC LIMIT 5";
    // LIMIT 5 keeps the first five rows in the order of getMostEngagedUsersWithMetadata; when
    // several rows tie at the fifth place, which of them make the cut is not fixed.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getLeastEngagedUsersWithMetadata(final Long userId) {
    // Followers with some likes or comments, fewest likes plus comments first; followers with none are
    // listed by getNoLikeOrCommentUsersWithMetadata.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND (e.likedPostsCount + e.commentedPostsCount) > 0 ORDER BY (e.likedPostsCount + e.commentedPostsCount) ASC";
    // For example, followers with sums 7, 1 and 2 come back as 1, 2, 7; non-followers are left out
    // whatever their counts.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getTagYouUsersWithMetadata(final Long userId) {
    // Users who tagged the owner in their posts, most tags first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.taggedYouPostsCount > 0 ORDER BY e.taggedYouPostsCount DESC";
    // Rows with taggedYouPostsCount 0 are left out, and ties come in no set order.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getBlockMeUsers(final Long userId) {
    // Users marked as blocking the owner.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isBlockMe = 1";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getNoLikeOrCommentUsersWithMetadata(final Long userId) {
    // Followers with neither a like nor a comment on the owner's posts.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.likedPostsCount = 0 AND e.commentedPostsCount = 0";
    // Each count is tested for 0 on its own; as long as counts are not negative, this list and
    // getLeastEngagedUsersWithMetadata (sum > 0) share no follower.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostCommentUsersWithMetadata(final Long userId) {
    // Users who commented on the owner's posts, most comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.commentedPostsCount > 0 ORDER BY e.commentedPostsCount DESC";
    // Ranks by comments alone, so a user with 10 likes and 1 comment ranks below a user with 2
    // comments.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getLeastCommentUsersWithMetadata(final Long userId) {
    // Followers who commented, fewest comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.commentedPostsCount > 0 ORDER BY e.commentedPostsCount ASC";
    // Ascending order: the follower with the fewest comments above 0 comes first, and
    // non-followers are left out.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getLeastLikeUsersWithMetadata(final Long userId) {
    // Followers who liked, fewest likes first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.likedPostsCount > 0 ORDER BY e.likedPostsCount ASC";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostLikeNotFollowUsersWithMetadata(final Long userId) {
    // Users who like the owner's posts but do not follow the owner, most likes first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 0 AND e.likedPostsCount > 0 ORDER BY e.likedPostsCount DESC";
    // isFollower = 0 matches the 0 the binder writes for false; whether the owner follows the user
    // is not tested.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostCommentNotFollowUsersWithMetadata(final Long userId) {
    // Users who comment on the owner's posts but do not follow the owner, most comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 0 AND e.commentedPostsCount > 0 ORDER BY e.commentedPostsCount DESC";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getMostLikeUsersWithMetadata(final Long userId) {
    // Users who liked the owner's posts, most likes first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.likedPostsCount > 0 ORDER BY e.likedPostsCount DESC";
    // Unlike getLeastLikeUsersWithMetadata, this list does not require the user to follow the
    // owner.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getYourBesties(final Long userId) {
    // Mutual followers who like or comment, most likes plus comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.isYouFollowing = 1 AND (e.likedPostsCount + e.commentedPostsCount) > 0 ORDER BY (e.likedPostsCount + e.commentedPostsCount) DESC";
    // Both flags must be 1, and a mutual follower with no likes or comments is left out.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getFollowersYouNotFollow(final Long userId) {
    // Fans: followers the owner does not follow back.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.isYouFollowing = 0";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getFollowingsNotFollowYou(final Long userId) {
    // Followings who do not follow the owner back.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isYouFollowing = 1 AND e.isFollower = 0";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getFollowersYouFollow(final Long userId) {
    // Mutuals: followers the owner also follows.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1 AND e.isYouFollowing = 1";
    // Together with getFollowersYouNotFollow (1, 0) and getFollowingsNotFollowYou (0, 1), these
    // three lists split the rows by the (isFollower, isYouFollowing) pair; rows with (0, 0) appear
    // in none of them.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getFollowings(final Long userId) {
    // Everyone the owner follows.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isYouFollowing = 1";
    // Any isFollower value; getFollowersYouFollow and getFollowingsNotFollowYou split these rows
    // by it.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getFollowers(final Long userId) {
    // Everyone following the owner.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 1";
    // Any isYouFollowing value; getFollowersYouFollow and getFollowersYouNotFollow split these
    // rows by it.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getYouMostLikedUsersWithMetadata(final Long userId) {
    // Users whose posts the owner liked, most liked first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.youLikedPostsCount > 0 ORDER BY e.youLikedPostsCount DESC";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getYouLikeButNotFollowUsersWithMetadata(final Long userId) {
    // Users whose posts the owner likes but who do not follow the owner, most liked first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 0 AND e.youLikedPostsCount > 0 ORDER BY e.youLikedPostsCount DESC";
    // Tests whether the user follows the owner, not whether the owner follows the user.
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  @Override
  public List<EngagedUserWithMetadataModel> getLikeOrCommentButNoFollowUsersWithMetadata(final Long userId) {
    // Users who like or comment on the owner's posts but do not follow the owner, most likes plus
    // comments first.
    final String _sql = "SELECT e.*, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM EngagedUserModel e LEFT JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE e.ownerUserId = ? AND e.isFollower = 0 AND (e.likedPostsCount + e.commentedPostsCount) > 0 ORDER BY (e.likedPostsCount + e.commentedPostsCount) DESC";
    return __queryEngagedUsersWithMetadata(_sql, userId);
  }

  /**
   * Runs a query whose only parameter is the owner id and whose rows are EngagedUserModel columns
   * joined with the user's metadata.
   */
  private List<EngagedUserWithMetadataModel> __queryEngagedUsersWithMetadata(final String _sql, final Long ownerUserId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (ownerUserId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerUserId);
    }
    // Hands off to the statement overload, which releases the statement when it is done.
    return __queryEngagedUsersWithMetadata(_statement);
  }

  /**
   * Reads rows of "e.*" plus the metadata columns, the metadata user id aliased as metadataUserId.
   * The metadata part is never null: a user with no metadata row gets one holding only its id.
   */
  private List<EngagedUserWithMetadataModel> __queryEngagedUsersWithMetadata(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after every row has been mapped; an error while
    // mapping ends it unsuccessful.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // e.* gives the key columns their plain names, and the profile's userId is aliased as
        // metadataUserId so the two do not clash.
        final int[] _engagedColumns = __engagedUserModelColumns(_cursor, "userId", "ownerUserId");
        final int[] _metadataColumns = __instaUserMetadataModelColumns(_cursor, "metadataUserId");
        final List<EngagedUserWithMetadataModel> _result = new ArrayList<EngagedUserWithMetadataModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EngagedUserModel _tmpEngaged = __readEngagedUserModel(_cursor, _engagedColumns);
          // When no profile was joined, every profile column is NULL, so this reads a model whose
          // fields and flags are all null.
          final InstaUserMetadataModel _tmpMetadata = __readInstaUserMetadataModel(_cursor, _metadataColumns);
          // Where the join matched, the profile's id already equals the relationship's because of
          // the join condition, so the overwrite only changes the no-profile case: a row for
          // userId 42 with no profile row gets a profile model whose userId is 42.
          _tmpMetadata.setUserId(_tmpEngaged.getUserId());
          _result.add(new EngagedUserWithMetadataModel(_tmpMetadata, _tmpEngaged));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private List<InstaUserMetadataModel> __queryInstaUserMetadataModels(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Profile rows from SELECT * carry userId under its own name.
      final int[] _columns = __instaUserMetadataModelColumns(_cursor, "userId");
      final List<InstaUserMetadataModel> _result = new ArrayList<InstaUserMetadataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readInstaUserMetadataModel(_cursor, _columns));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Long> __queryUserIds(final String _sql, final Long ownerUserId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (ownerUserId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerUserId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // Reads column 0 by position, the single column that the callers' SQL selects.
          _result.add(_cursor.getLong(0));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Cursor indices of the 15 EngagedUserModel columns in entity order. userId and ownerUserId are
   * looked up under the given names, so a joined query can alias them apart from another table's
   * columns of the same name. Also used by StoryDao_Impl and StalkerCandidateDao_Impl.
   */
  static int[] __engagedUserModelColumns(final Cursor _cursor, final String userIdColumn, final String ownerUserIdColumn) {
    // The array order is the contract with __readEngagedUserModel: index 0 is userId, 1
    // ownerUserId, 7 likedPostsCount and 14 isNewFollower. getColumnIndexOrThrow fails at once
    // when a query lacks a column, for example an alias name that was not selected.
    return new int[] {
        CursorUtil.getColumnIndexOrThrow(_cursor, userIdColumn),
        CursorUtil.getColumnIndexOrThrow(_cursor, ownerUserIdColumn),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isFollower"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfollower"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isYouFollowing"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isBestFriend"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockMe"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "likedPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "youLikedPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "commentedPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "youCommentedPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "storiesWatchedCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "taggedYouPostsCount"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isNewFollower")};
  }

  static EngagedUserModel __readEngagedUserModel(final Cursor _cursor, final int[] _columns) {
    final EngagedUserModel _item = new EngagedUserModel();
    // The key and counters are read with getLong and the flags with getInt != 0, so a stored 1 or
    // 0 maps back to true or false.
    _item.setUserId(_cursor.getLong(_columns[0]));
    _item.setOwnerUserId(_cursor.getLong(_columns[1]));
    _item.setFollower(_cursor.getInt(_columns[2]) != 0);
    _item.setUnfollower(_cursor.getInt(_columns[3]) != 0);
    _item.setYouFollowing(_cursor.getInt(_columns[4]) != 0);
    _item.setBestFriend(_cursor.getInt(_columns[5]) != 0);
    _item.setBlockMe(_cursor.getInt(_columns[6]) != 0);
    _item.setLikedPostsCount(_cursor.getLong(_columns[7]));
    _item.setYouLikedPostsCount(_cursor.getLong(_columns[8]));
    _item.setCommentedPostsCount(_cursor.getLong(_columns[9]));
    _item.setYouCommentedPostsCount(_cursor.getLong(_columns[10]));
    _item.setStoriesWatchedCount(_cursor.getLong(_columns[11]));
    _item.setTaggedPostsCount(_cursor.getLong(_columns[12]));
    _item.setTaggedYouPostsCount(_cursor.getLong(_columns[13]));
    _item.setNewFollower(_cursor.getInt(_columns[14]) != 0);
    return _item;
  }

  /**
   * Cursor indices of the 7 InstaUserMetadataModel columns in entity order, userId looked up under
   * the given name.
   */
  static int[] __instaUserMetadataModelColumns(final Cursor _cursor, final String userIdColumn) {
    // Index 0 is the id under the caller's name, and 1 to 6 are the other columns in entity order,
    // matching __readInstaUserMetadataModel.
    return new int[] {
        CursorUtil.getColumnIndexOrThrow(_cursor, userIdColumn),
        CursorUtil.getColumnIndexOrThrow(_cursor, "userName"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "fullName"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureUrl"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified"),
        CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountDeletedOrDisabled")};
  }

  static InstaUserMetadataModel __readInstaUserMetadataModel(final Cursor _cursor, final int[] _columns) {
    final InstaUserMetadataModel _item = new InstaUserMetadataModel();
    // A NULL id stays null here; __queryEngagedUsersWithMetadata then overwrites it with the
    // relationship's id.
    _item.setUserId(_cursor.isNull(_columns[0]) ? null : _cursor.getLong(_columns[0]));
    _item.setUserName(_cursor.getString(_columns[1]));
    _item.setFullName(_cursor.getString(_columns[2]));
    _item.setProfilePictureUrl(_cursor.getString(_columns[3]));
    // NULL stays null, as it was written.
    _item.setPrivate(_cursor.isNull(_columns[4]) ? null : _cursor.getInt(_columns[4]) != 0);
    _item.setVerified(_cursor.isNull(_columns[5]) ? null : _cursor.getInt(_columns[5]) != 0);
    _item.setAccountDeletedOrDisabled(_cursor.isNull(_columns[6]) ? null : _cursor.getInt(_columns[6]) != 0);
    return _item;
  }
}
