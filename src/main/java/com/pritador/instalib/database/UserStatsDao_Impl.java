/*
 * Persists and reads per-user statistics snapshots in the UserStatsModel table, and computes one
 * dashboard summary from the EngagedUserModel, InstaUserMetadataModel and MediaModel tables.
 * Writes go through two statement adapters built once in the constructor, and each write runs in
 * its own transaction on the shared database. Reads bind their parameters to a pooled
 * RoomSQLiteQuery, map the cursor rows into model objects, and close the cursor and release the
 * statement in a finally block. One DateConverter instance, shared by the adapters and the
 * readers, turns logDate into a Long for storage and back into a Date on read. Every public method
 * first asserts that it is not running inside a suspending transaction.
 */
package com.pritador.instalib.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.pritador.instalib.database.converters.DateConverter;
import com.pritador.instalib.database.models.UserDashboardDetailView;
import com.pritador.instalib.database.models.UserStatsModel;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room data access object for UserStatsModel rows and the dashboard aggregate; all of its state is
 * fixed at construction.
 */
@SuppressWarnings("unchecked")
public final class UserStatsDao_Impl implements UserStatsDao {
  /**
   * Database that runs every query and transaction here, and that both adapters are bound to.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that hits an existing key or unique constraint replaces the
   * stored row instead of failing the insert.
   */
  private final EntityInsertionAdapter<UserStatsModel> __insertionAdapterOfUserStatsModel;

  /**
   * Updates the single row whose userId and dateId match the given object.
   */
  private final EntityDeletionOrUpdateAdapter<UserStatsModel> __updateAdapterOfUserStatsModel;

  /**
   * Shared by the insert, update and read paths, so a Date written as a Long reads back through
   * the same conversion.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * The adapters are created once per instance and reused for every insert and update call.
   */
  public UserStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStatsModel = new EntityInsertionAdapter<UserStatsModel>(__db) {
      @Override
      public String createQuery() {
        // Column order must match the bind indexes 1 to 13 in bind below; adding or reordering a
        // column means changing both the SQL and the indexes.
        return "INSERT OR REPLACE INTO `UserStatsModel` (`userId`,`dateId`,`followers`,`followings`,`lostFollowers`,`gainedFollowers`,`blockingMeFollowers`,`totalPosts`,`totalVideos`,`totalPhotos`,`totalComments`,`totalLikes`,`logDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStatsModel value) {
        // userId, dateId, lostFollowers, gainedFollowers and blockingMeFollowers are bound with no
        // null check, while the boxed counters below bind SQL NULL when they are absent.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getDateId());
        if (value.getFollowers() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFollowers());
        }
        if (value.getFollowings() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFollowings());
        }
        stmt.bindLong(5, value.getLostFollowers());
        stmt.bindLong(6, value.getGainedFollowers());
        stmt.bindLong(7, value.getBlockingMeFollowers());
        if (value.getTotalPosts() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTotalPosts());
        }
        if (value.getTotalVideos() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalVideos());
        }
        if (value.getTotalPhotos() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTotalPhotos());
        }
        if (value.getTotalComments() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTotalComments());
        }
        if (value.getTotalLikes() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTotalLikes());
        }
        // logDate is stored as the Long that fromDate returns; a null result is stored as NULL
        // rather than as a number.
        final Long _tmp = __dateConverter.fromDate(value.getLogDate());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
      }
    };
    this.__updateAdapterOfUserStatsModel = new EntityDeletionOrUpdateAdapter<UserStatsModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement. userId and dateId are also
        // set in SET, but to the same values used in WHERE, so the row key never changes. If no
        // row matches, nothing is written.
        return "UPDATE OR ABORT `UserStatsModel` SET `userId` = ?,`dateId` = ?,`followers` = ?,`followings` = ?,`lostFollowers` = ?,`gainedFollowers` = ?,`blockingMeFollowers` = ?,`totalPosts` = ?,`totalVideos` = ?,`totalPhotos` = ?,`totalComments` = ?,`totalLikes` = ?,`logDate` = ? WHERE `userId` = ? AND `dateId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStatsModel value) {
        // Indexes 1 to 13 follow the SET list in the same order as the insert binding, so the two
        // bind bodies must be changed together.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getDateId());
        if (value.getFollowers() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFollowers());
        }
        if (value.getFollowings() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFollowings());
        }
        stmt.bindLong(5, value.getLostFollowers());
        stmt.bindLong(6, value.getGainedFollowers());
        stmt.bindLong(7, value.getBlockingMeFollowers());
        if (value.getTotalPosts() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTotalPosts());
        }
        if (value.getTotalVideos() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalVideos());
        }
        if (value.getTotalPhotos() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTotalPhotos());
        }
        if (value.getTotalComments() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTotalComments());
        }
        if (value.getTotalLikes() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTotalLikes());
        }
        final Long _tmp = __dateConverter.fromDate(value.getLogDate());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        // Parameters 14 and 15 fill the WHERE clause from the same object as parameters 1 and 2.
        stmt.bindLong(14, value.getUserId());
        stmt.bindLong(15, value.getDateId());
      }
    };
  }

  @Override
  public long insert(final UserStatsModel stat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserStatsModel.insertAndReturnId(stat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserStat(final UserStatsModel stat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserStatsModel.handle(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserDashboardDetailView getDashboardStats(final Long ownerUserId) {
    // The isNewFollower, isUnfollower and isBlockMe filters use the column value as a truth test,
    // so any nonzero value counts. closedAccountsCount counts only engaged users that have a
    // matching metadata row flagged isAccountDeletedOrDisabled = 1. Because the outer SELECT
    // aggregates without GROUP BY, it yields one row even when the owner has no media.
    final String _sql = "SELECT (SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isYouFollowing = 1 AND isFollower = 0) AS followingNotFollowCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isYouFollowing = 1 AND isFollower = 1) AS followingFollowCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isYouFollowing = 0 AND isFollower = 1) AS followerNotFollow,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isNewFollower) AS newFollowerCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isUnfollower) AS lostFollowerCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isBlockMe) AS blockFollowerCount,(SELECT count(*) FROM EngagedUserModel e INNER JOIN InstaUserMetadataModel u ON u.userId = e.userId WHERE ownerUserId=? and isAccountDeletedOrDisabled = 1) AS closedAccountsCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isYouFollowing = 1) AS followingCount,(SELECT count(*) FROM EngagedUserModel WHERE ownerUserId=? AND isFollower = 1) AS followerCount,sum(likeCount) AS totalLikeCount,  sum(commentCount) AS totalCommentCount, count(*) AS totalMediaCount FROM MediaModel WHERE ownerUserId=?";
    // The argument count of 10 must equal the number of ? placeholders in the SQL above; adding a
    // subquery means raising it and adding a bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    // A null owner id binds NULL. ownerUserId = NULL never matches in SQL, so every count comes
    // out 0 rather than the query failing.
    if (ownerUserId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindLong(7, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindLong(8, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(9);
    } else {
      _statement.bindLong(9, ownerUserId);
    }
    if (ownerUserId == null) {
      _statement.bindNull(10);
    } else {
      _statement.bindLong(10, ownerUserId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each alias by name and throws if the SQL no longer produces it, so the aliases
      // here and in the query must stay in step.
      final int _cursorIndexOfFollowingNotFollowCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followingNotFollowCount");
      final int _cursorIndexOfFollowingFollowCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followingFollowCount");
      final int _cursorIndexOfFollowerNotFollow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followerNotFollow");
      final int _cursorIndexOfNewFollowerCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "newFollowerCount");
      final int _cursorIndexOfLostFollowerCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lostFollowerCount");
      final int _cursorIndexOfBlockFollowerCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blockFollowerCount");
      final int _cursorIndexOfClosedAccountsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "closedAccountsCount");
      final int _cursorIndexOfFollowingCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
      final int _cursorIndexOfFollowerCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfTotalLikeCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalLikeCount");
      final int _cursorIndexOfTotalCommentCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalCommentCount");
      final int _cursorIndexOfTotalMediaCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalMediaCount");
      final UserDashboardDetailView _result;
      // The aggregate query returns a single row, so only moveToFirst is needed. A null result
      // occurs only if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        final int _tmpFollowingNotFollowCount;
        _tmpFollowingNotFollowCount = _cursor.getInt(_cursorIndexOfFollowingNotFollowCount);
        final int _tmpFollowingFollowCount;
        _tmpFollowingFollowCount = _cursor.getInt(_cursorIndexOfFollowingFollowCount);
        final int _tmpFollowerNotFollow;
        _tmpFollowerNotFollow = _cursor.getInt(_cursorIndexOfFollowerNotFollow);
        final int _tmpNewFollowerCount;
        _tmpNewFollowerCount = _cursor.getInt(_cursorIndexOfNewFollowerCount);
        final int _tmpLostFollowerCount;
        _tmpLostFollowerCount = _cursor.getInt(_cursorIndexOfLostFollowerCount);
        final int _tmpBlockFollowerCount;
        _tmpBlockFollowerCount = _cursor.getInt(_cursorIndexOfBlockFollowerCount);
        final int _tmpClosedAccountsCount;
        _tmpClosedAccountsCount = _cursor.getInt(_cursorIndexOfClosedAccountsCount);
        final int _tmpFollowingCount;
        _tmpFollowingCount = _cursor.getInt(_cursorIndexOfFollowingCount);
        final int _tmpFollowerCount;
        _tmpFollowerCount = _cursor.getInt(_cursorIndexOfFollowerCount);
        final int _tmpLikeCount;
        // sum() returns NULL when the owner has no MediaModel rows, while totalMediaCount is 0 in
        // that case.
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfTotalLikeCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfTotalCommentCount);
        final int _tmpMediaCount;
        _tmpMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
        // Argument order differs from the column order: the like, comment and media counts come
        // before followingCount and followerCount, so this call must follow the constructor's
        // parameter order, not the SQL's.
        _result = new UserDashboardDetailView(_tmpFollowingNotFollowCount,_tmpFollowingFollowCount,_tmpFollowerNotFollow,_tmpNewFollowerCount,_tmpLostFollowerCount,_tmpBlockFollowerCount,_tmpClosedAccountsCount,_tmpLikeCount,_tmpCommentCount,_tmpMediaCount,_tmpFollowingCount,_tmpFollowerCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, which closes the cursor and returns the statement to the
      // pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStatsModel> getUserStats(final Long userId) {
    // The SELECT * mapping below finds columns by name, so it needs the table to expose all 13
    // columns.
    final String _sql = "SELECT * FROM UserStatsModel WHERE userId = ? order by logDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateId");
      final int _cursorIndexOfFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfFollowings = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followings");
      final int _cursorIndexOfLostFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lostFollowers");
      final int _cursorIndexOfGainedFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gainedFollowers");
      final int _cursorIndexOfBlockingMeFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blockingMeFollowers");
      final int _cursorIndexOfTotalPosts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalPosts");
      final int _cursorIndexOfTotalVideos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalVideos");
      final int _cursorIndexOfTotalPhotos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalPhotos");
      final int _cursorIndexOfTotalComments = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalComments");
      final int _cursorIndexOfTotalLikes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalLikes");
      final int _cursorIndexOfLogDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      // The list is presized to the cursor's row count, so it never grows during the loop.
      final List<UserStatsModel> _result = new ArrayList<UserStatsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStatsModel _item;
        // Each row fills a fresh model through its setters. Nullable columns are tested with
        // isNull first, so a stored NULL becomes null instead of 0.
        _item = new UserStatsModel();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpDateId;
        _tmpDateId = _cursor.getLong(_cursorIndexOfDateId);
        _item.setDateId(_tmpDateId);
        final Long _tmpFollowers;
        if (_cursor.isNull(_cursorIndexOfFollowers)) {
          _tmpFollowers = null;
        } else {
          _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
        }
        _item.setFollowers(_tmpFollowers);
        final Long _tmpFollowings;
        if (_cursor.isNull(_cursorIndexOfFollowings)) {
          _tmpFollowings = null;
        } else {
          _tmpFollowings = _cursor.getLong(_cursorIndexOfFollowings);
        }
        _item.setFollowings(_tmpFollowings);
        // These three columns are read as primitives with no null check, matching the
        // unconditional bindLong used when they are written.
        final long _tmpLostFollowers;
        _tmpLostFollowers = _cursor.getLong(_cursorIndexOfLostFollowers);
        _item.setLostFollowers(_tmpLostFollowers);
        final long _tmpGainedFollowers;
        _tmpGainedFollowers = _cursor.getLong(_cursorIndexOfGainedFollowers);
        _item.setGainedFollowers(_tmpGainedFollowers);
        final long _tmpBlockingMeFollowers;
        _tmpBlockingMeFollowers = _cursor.getLong(_cursorIndexOfBlockingMeFollowers);
        _item.setBlockingMeFollowers(_tmpBlockingMeFollowers);
        final Long _tmpTotalPosts;
        if (_cursor.isNull(_cursorIndexOfTotalPosts)) {
          _tmpTotalPosts = null;
        } else {
          _tmpTotalPosts = _cursor.getLong(_cursorIndexOfTotalPosts);
        }
        _item.setTotalPosts(_tmpTotalPosts);
        final Long _tmpTotalVideos;
        if (_cursor.isNull(_cursorIndexOfTotalVideos)) {
          _tmpTotalVideos = null;
        } else {
          _tmpTotalVideos = _cursor.getLong(_cursorIndexOfTotalVideos);
        }
        _item.setTotalVideos(_tmpTotalVideos);
        final Long _tmpTotalPhotos;
        if (_cursor.isNull(_cursorIndexOfTotalPhotos)) {
          _tmpTotalPhotos = null;
        } else {
          _tmpTotalPhotos = _cursor.getLong(_cursorIndexOfTotalPhotos);
        }
        _item.setTotalPhotos(_tmpTotalPhotos);
        final Long _tmpTotalComments;
        if (_cursor.isNull(_cursorIndexOfTotalComments)) {
          _tmpTotalComments = null;
        } else {
          _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments);
        }
        _item.setTotalComments(_tmpTotalComments);
        final Long _tmpTotalLikes;
        if (_cursor.isNull(_cursorIndexOfTotalLikes)) {
          _tmpTotalLikes = null;
        } else {
          _tmpTotalLikes = _cursor.getLong(_cursorIndexOfTotalLikes);
        }
        _item.setTotalLikes(_tmpTotalLikes);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLogDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLogDate);
        }
        final Date _tmpLogDate;
        // Converts the stored Long back to a Date; a NULL column passes null to the converter.
        _tmpLogDate = __dateConverter.toDate(_tmp);
        _item.setLogDate(_tmpLogDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStatsModel> getUserStatByDate(final Long userId) {
    // limit 2 caps the result size, so callers that compare the latest two snapshots must handle
    // zero or one entries.
    final String _sql = "SELECT * FROM UserStatsModel WHERE userId = ? order by logDate DESC limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDateId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateId");
      final int _cursorIndexOfFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfFollowings = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "followings");
      final int _cursorIndexOfLostFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lostFollowers");
      final int _cursorIndexOfGainedFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gainedFollowers");
      final int _cursorIndexOfBlockingMeFollowers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blockingMeFollowers");
      final int _cursorIndexOfTotalPosts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalPosts");
      final int _cursorIndexOfTotalVideos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalVideos");
      final int _cursorIndexOfTotalPhotos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalPhotos");
      final int _cursorIndexOfTotalComments = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalComments");
      final int _cursorIndexOfTotalLikes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalLikes");
      final int _cursorIndexOfLogDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      // Presized from getCount, which is between 0 and 2 for this query.
      final List<UserStatsModel> _result = new ArrayList<UserStatsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStatsModel _item;
        // Row mapping is the same as in getUserStats, so a change to the column set has to be made
        // in both loops.
        _item = new UserStatsModel();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpDateId;
        _tmpDateId = _cursor.getLong(_cursorIndexOfDateId);
        _item.setDateId(_tmpDateId);
        final Long _tmpFollowers;
        if (_cursor.isNull(_cursorIndexOfFollowers)) {
          _tmpFollowers = null;
        } else {
          _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
        }
        _item.setFollowers(_tmpFollowers);
        final Long _tmpFollowings;
        if (_cursor.isNull(_cursorIndexOfFollowings)) {
          _tmpFollowings = null;
        } else {
          _tmpFollowings = _cursor.getLong(_cursorIndexOfFollowings);
        }
        _item.setFollowings(_tmpFollowings);
        final long _tmpLostFollowers;
        _tmpLostFollowers = _cursor.getLong(_cursorIndexOfLostFollowers);
        _item.setLostFollowers(_tmpLostFollowers);
        final long _tmpGainedFollowers;
        _tmpGainedFollowers = _cursor.getLong(_cursorIndexOfGainedFollowers);
        _item.setGainedFollowers(_tmpGainedFollowers);
        final long _tmpBlockingMeFollowers;
        _tmpBlockingMeFollowers = _cursor.getLong(_cursorIndexOfBlockingMeFollowers);
        _item.setBlockingMeFollowers(_tmpBlockingMeFollowers);
        final Long _tmpTotalPosts;
        if (_cursor.isNull(_cursorIndexOfTotalPosts)) {
          _tmpTotalPosts = null;
        } else {
          _tmpTotalPosts = _cursor.getLong(_cursorIndexOfTotalPosts);
        }
        _item.setTotalPosts(_tmpTotalPosts);
        final Long _tmpTotalVideos;
        if (_cursor.isNull(_cursorIndexOfTotalVideos)) {
          _tmpTotalVideos = null;
        } else {
          _tmpTotalVideos = _cursor.getLong(_cursorIndexOfTotalVideos);
        }
        _item.setTotalVideos(_tmpTotalVideos);
        final Long _tmpTotalPhotos;
        if (_cursor.isNull(_cursorIndexOfTotalPhotos)) {
          _tmpTotalPhotos = null;
        } else {
          _tmpTotalPhotos = _cursor.getLong(_cursorIndexOfTotalPhotos);
        }
        _item.setTotalPhotos(_tmpTotalPhotos);
        final Long _tmpTotalComments;
        if (_cursor.isNull(_cursorIndexOfTotalComments)) {
          _tmpTotalComments = null;
        } else {
          _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments);
        }
        _item.setTotalComments(_tmpTotalComments);
        final Long _tmpTotalLikes;
        if (_cursor.isNull(_cursorIndexOfTotalLikes)) {
          _tmpTotalLikes = null;
        } else {
          _tmpTotalLikes = _cursor.getLong(_cursorIndexOfTotalLikes);
        }
        _item.setTotalLikes(_tmpTotalLikes);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLogDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLogDate);
        }
        final Date _tmpLogDate;
        // The same converter instance used on write turns the stored Long back into a Date.
        _tmpLogDate = __dateConverter.toDate(_tmp);
        _item.setLogDate(_tmpLogDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled statement on every exit path, including exceptions
      // thrown during mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
