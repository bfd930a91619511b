/*
 * Stores an account's stories and their viewers in Room, and reads them back as story lists,
 * viewer lists and per-viewer view counts. Each write runs its adapter or shared statement inside
 * its own transaction, which rolls back if the call throws. Each read binds one parameter, maps
 * cursor columns found by name into models, and then closes the cursor and releases the statement.
 * Viewer reads LEFT JOIN the owner's relationship rows and the users' profile rows, and read those
 * parts through helpers of EngagedUserDao_Impl. Calling archiveAllStories before insertStories
 * leaves only the rewritten stories active.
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

import com.pritador.instalib.database.converters.DateConverter;
import com.pritador.instalib.database.models.EngagedUserModel;
import com.pritador.instalib.database.models.InstaUserMetadataModel;
import com.pritador.instalib.database.models.StoryModel;
import com.pritador.instalib.database.models.StoryViewerModel;
import com.pritador.instalib.database.models.StoryViewerWithMetadataModel;
import com.pritador.instalib.database.models.UserStoryViewCountModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stories of an account (StoryModel, keyed by storyId, userId being the story's owner) and who
 * viewed them (StoryViewerModel, one row per story and viewer, ownerUserId being the story's owner).
 */
@SuppressWarnings("unchecked")
public final class StoryDao_Impl implements StoryDao {
  /**
   * The database that every statement here runs on and that opens each transaction.
   */
  private final RoomDatabase __db;

  /**
   * Replaces whole story rows; it shares __bindStoryModel with the update adapter, so both queries
   * must list the ten columns in the same order.
   */
  private final EntityInsertionAdapter<StoryModel> __insertionAdapterOfStoryModel;

  /**
   * Writes viewer rows; a repeated row replaces the stored one rather than adding a second.
   */
  private final EntityInsertionAdapter<StoryViewerModel> __insertionAdapterOfStoryViewerModel;

  /**
   * Rewrites a stored story matched by storyId; it binds one extra parameter for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<StoryModel> __updateAdapterOfStoryModel;

  /**
   * One compiled archive statement, reused across calls; every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfArchiveAllStories;

  /**
   * Turns logDate into a nullable Long for storage and back into a Date when read.
   */
  private final DateConverter __dateConverter = new DateConverter();

  public StoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryModel = new EntityInsertionAdapter<StoryModel>(__db) {
      @Override
      public String createQuery() {
        // Stories still up are written again on every refresh; the stored row is replaced.
        return "INSERT OR REPLACE INTO `StoryModel` (`storyId`,`userId`,`type`,`expireAt`,`viewCount`,`videoDuration`,`sourceUrl`,`thumbnailUrl`,`isArchived`,`isRefreshViewsAfterArchive`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryModel value) {
        __bindStoryModel(stmt, value);
      }
    };
    this.__insertionAdapterOfStoryViewerModel = new EntityInsertionAdapter<StoryViewerModel>(__db) {
      @Override
      public String createQuery() {
        // A viewer is stored once per story, however often the viewer list is fetched again.
        return "INSERT OR REPLACE INTO `StoryViewerModel` (`ownerUserId`,`userId`,`storyId`,`logDate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryViewerModel value) {
        // A null owner is stored as NULL; such rows never match the SQL equality tests on
        // ownerUserId in the joins and count queries below.
        if (value.getOwnerUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getOwnerUserId());
        }
        stmt.bindLong(2, value.getUserId());
        // storyId is bound without a null check, unlike the nullable columns around it.
        stmt.bindString(3, value.getStoryId());
        final Long _tmp = __dateConverter.fromDate(value.getLogDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__updateAdapterOfStoryModel = new EntityDeletionOrUpdateAdapter<StoryModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 11 is bound to the same storyId as parameter 1, so the key stays unchanged; a
        // story not yet stored matches no row and nothing is written.
        return "UPDATE OR ABORT `StoryModel` SET `storyId` = ?,`userId` = ?,`type` = ?,`expireAt` = ?,`viewCount` = ?,`videoDuration` = ?,`sourceUrl` = ?,`thumbnailUrl` = ?,`isArchived` = ?,`isRefreshViewsAfterArchive` = ? WHERE `storyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryModel value) {
        __bindStoryModel(stmt, value);
        // Fills the WHERE placeholder that follows the ten SET values bound just above.
        stmt.bindString(11, value.getStoryId());
      }
    };
    this.__preparedStmtOfArchiveAllStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Runs before the stories still up are written again: every stored story counts as
        // archived until it is written again as active.
        return "UPDATE StoryModel SET isArchived = 1 WHERE isArchived = 0";
      }
    };
  }

  /**
   * Binds the ten StoryModel columns in query order, writing NULL for each null field; for
   * example, isArchived true becomes 1 at index 9.
   */
  private static void __bindStoryModel(SupportSQLiteStatement stmt, StoryModel value) {
    stmt.bindString(1, value.getStoryId());
    if (value.getUserId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getUserId());
    }
    if (value.getType() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getType());
    }
    // expireAt and viewCount are bound without a null check, unlike the nullable columns.
    stmt.bindLong(4, value.getExpireAt());
    stmt.bindLong(5, value.getViewCount());
    if (value.getVideoDuration() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindDouble(6, value.getVideoDuration());
    }
    if (value.getSourceUrl() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getSourceUrl());
    }
    if (value.getThumbnailUrl() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getThumbnailUrl());
    }
    // Booleans are stored as 1 or 0, and __queryStories reads any non-zero value back as true.
    stmt.bindLong(9, value.isArchived() ? 1 : 0);
    stmt.bindLong(10, value.isRefreshViewsAfterArchive() ? 1 : 0);
  }

  @Override
  public void insertStories(final List<StoryModel> stories) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so a failure partway leaves none of it stored.
    __db.beginTransaction();
    try {
      // An empty list inserts nothing and commits an empty transaction.
      __insertionAdapterOfStoryModel.insert(stories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllViewers(final List<StoryViewerModel> viewers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoryViewerModel.insert(viewers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStory(final StoryModel story) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is ignored, so a missed update goes
      // unnoticed.
      __updateAdapterOfStoryModel.handle(story);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void archiveAllStories() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally, so it goes
    // back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfArchiveAllStories.acquire();
    __db.beginTransaction();
    try {
      // There is no userId filter, so stories of every owner are flagged, and rows already
      // archived are skipped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfArchiveAllStories.release(_stmt);
    }
  }

  @Override
  public List<StoryModel> getActiveStories(final Long userId) {
    // A null userId is bound as NULL, and since "userId = NULL" is never true the result is empty.
    return __queryStories("SELECT * FROM StoryModel WHERE userId = ? AND isArchived = 0", userId);
  }

  @Override
  public List<StoryModel> getArchivedStories(final Long userId) {
    return __queryStories("SELECT * FROM StoryModel WHERE userId = ? AND isArchived = 1", userId);
  }

  @Override
  public List<StoryModel> getMostViewedStories(final Long userId) {
    // Returns at most 20 stories, and the order among equal viewCounts is not fixed.
    return __queryStories("SELECT * FROM StoryModel WHERE userId = ? ORDER BY viewCount DESC LIMIT 20", userId);
  }

  @Override
  public List<StoryModel> getLeastViewedStories(final Long userId) {
    return __queryStories("SELECT * FROM StoryModel WHERE userId = ? ORDER BY viewCount ASC LIMIT 20", userId);
  }

  @Override
  public StoryModel getStoryById(final String id) {
    // storyId is the key, so this matches at most one row.
    final String _sql = "SELECT * FROM StoryModel WHERE storyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<StoryModel> _list = __queryStories(_statement);
    // Returns null when the id matches no row.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<StoryViewerWithMetadataModel> getStoryViewers(final String storyId) {
    // The viewers of one story, each with the story owner's relationship row for the viewer and
    // the viewer's profile when they exist.
    final String _sql = "SELECT v.*, e.userId AS engagedUserId, e.ownerUserId AS engagedOwnerUserId, e.isFollower, e.isUnfollower, e.isYouFollowing, e.isBestFriend, e.isBlockMe, e.likedPostsCount, e.youLikedPostsCount, e.commentedPostsCount, e.youCommentedPostsCount, e.storiesWatchedCount, e.taggedPostsCount, e.taggedYouPostsCount, e.isNewFollower, u.userId AS metadataUserId, u.userName, u.fullName, u.profilePictureUrl, u.isPrivate, u.isVerified, u.isAccountDeletedOrDisabled FROM StoryViewerModel v LEFT JOIN EngagedUserModel e ON e.userId = v.userId AND e.ownerUserId = v.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = v.userId WHERE v.storyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (storyId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, storyId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
      // "userId" names only v.userId here, because the joined userId columns are aliased in the
      // SQL.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
      // The joined columns are found by their aliases, since the two tables share the names userId
      // and ownerUserId with the viewer row.
      final int[] _engagedColumns = EngagedUserDao_Impl.__engagedUserModelColumns(_cursor, "engagedUserId", "engagedOwnerUserId");
      final int[] _metadataColumns = EngagedUserDao_Impl.__instaUserMetadataModelColumns(_cursor, "metadataUserId");
      final List<StoryViewerWithMetadataModel> _result = new ArrayList<StoryViewerWithMetadataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoryViewerModel _tmpViewer = new StoryViewerModel();
        _tmpViewer.setOwnerUserId(_cursor.isNull(_cursorIndexOfOwnerUserId) ? null : _cursor.getLong(_cursorIndexOfOwnerUserId));
        _tmpViewer.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _tmpViewer.setStoryId(_cursor.getString(_cursorIndexOfStoryId));
        final Long _tmp = _cursor.isNull(_cursorIndexOfLogDate) ? null : _cursor.getLong(_cursorIndexOfLogDate);
        final Date _tmpLogDate = __dateConverter.toDate(_tmp);
        _tmpViewer.setLogDate(_tmpLogDate);
        // The joined parts stay null when their row is missing.
        final EngagedUserModel _tmpEngaged = _cursor.isNull(_engagedColumns[0]) ? null : EngagedUserDao_Impl.__readEngagedUserModel(_cursor, _engagedColumns);
        final InstaUserMetadataModel _tmpMetadata = _cursor.isNull(_metadataColumns[0]) ? null : EngagedUserDao_Impl.__readInstaUserMetadataModel(_cursor, _metadataColumns);
        // The constructor takes its parts in this order: metadata, relationship, viewer.
        _result.add(new StoryViewerWithMetadataModel(_tmpMetadata, _tmpEngaged, _tmpViewer));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStoryViewCountModel> getFollowerMostViewedCount(final Long userId) {
    // Followers of the owner who viewed the owner's stories, by the number of stories each viewed,
    // most first.
    return __queryViewCounts("SELECT v.userId, u.userName, u.fullName, u.profilePictureUrl, u.isVerified, u.isPrivate, count(*) AS views FROM StoryViewerModel v LEFT JOIN EngagedUserModel e ON e.userId = v.userId AND e.ownerUserId = v.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = v.userId WHERE v.ownerUserId = ? AND e.isFollower = 1 GROUP BY v.userId ORDER BY views DESC LIMIT 25", userId);
  }

  @Override
  public List<UserStoryViewCountModel> getFollowerLeastViewedCount(final Long userId) {
    // Only followers with at least one stored view appear, because rows start from
    // StoryViewerModel; those who viewed nothing are absent rather than counted as 0.
    return __queryViewCounts("SELECT v.userId, u.userName, u.fullName, u.profilePictureUrl, u.isVerified, u.isPrivate, count(*) AS views FROM StoryViewerModel v LEFT JOIN EngagedUserModel e ON e.userId = v.userId AND e.ownerUserId = v.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = v.userId WHERE v.ownerUserId = ? AND e.isFollower = 1 GROUP BY v.userId ORDER BY views ASC LIMIT 25", userId);
  }

  @Override
  public List<UserStoryViewCountModel> getNotFollowMeMostViewedCount(final Long userId) {
    // Viewers who do not follow the owner, including viewers with no relationship row.
    return __queryViewCounts("SELECT v.userId, u.userName, u.fullName, u.profilePictureUrl, u.isVerified, u.isPrivate, count(*) AS views FROM StoryViewerModel v LEFT JOIN EngagedUserModel e ON e.userId = v.userId AND e.ownerUserId = v.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = v.userId WHERE v.ownerUserId = ? AND ifnull(e.isFollower, 0) = 0 GROUP BY v.userId ORDER BY views DESC LIMIT 25", userId);
  }

  @Override
  public List<UserStoryViewCountModel> getNotFolloweLeastViewedCount(final Long userId) {
    // ifnull counts a missing relationship row as not following, so unknown viewers are included
    // here.
    return __queryViewCounts("SELECT v.userId, u.userName, u.fullName, u.profilePictureUrl, u.isVerified, u.isPrivate, count(*) AS views FROM StoryViewerModel v LEFT JOIN EngagedUserModel e ON e.userId = v.userId AND e.ownerUserId = v.ownerUserId LEFT JOIN InstaUserMetadataModel u ON u.userId = v.userId WHERE v.ownerUserId = ? AND ifnull(e.isFollower, 0) = 0 GROUP BY v.userId ORDER BY views ASC LIMIT 25", userId);
  }

  /**
   * Binds the owner id as the single parameter, or NULL when it is null, and hands the statement
   * to the row mapper.
   */
  private List<StoryModel> __queryStories(final String _sql, final Long userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    return __queryStories(_statement);
  }

  /**
   * Columns are found by name, so the column order of SELECT * does not matter; the statement is
   * released in finally after the cursor is read.
   */
  private List<StoryModel> __queryStories(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expireAt");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfIsRefreshViewsAfterArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isRefreshViewsAfterArchive");
      final List<StoryModel> _result = new ArrayList<StoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoryModel _item = new StoryModel();
        _item.setStoryId(_cursor.getString(_cursorIndexOfStoryId));
        // userId and type are nullable, so a NULL column becomes null instead of the 0 that
        // getLong or getInt would give.
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getLong(_cursorIndexOfUserId));
        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getInt(_cursorIndexOfType));
        _item.setExpireAt(_cursor.getLong(_cursorIndexOfExpireAt));
        _item.setViewCount(_cursor.getInt(_cursorIndexOfViewCount));
        _item.setVideoDuration(_cursor.isNull(_cursorIndexOfVideoDuration) ? null : _cursor.getDouble(_cursorIndexOfVideoDuration));
        _item.setSourceUrl(_cursor.getString(_cursorIndexOfSourceUrl));
        _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
        // A stored 1 or 0 becomes true or false.
        _item.setArchived(_cursor.getInt(_cursorIndexOfIsArchived) != 0);
        _item.setRefreshViewsAfterArchive(_cursor.getInt(_cursorIndexOfIsRefreshViewsAfterArchive) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the grouped rows into view-count models, binding the owner id the same way as
   * __queryStories.
   */
  private List<UserStoryViewCountModel> __queryViewCounts(final String _sql, final Long userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureUrl");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final List<UserStoryViewCountModel> _result = new ArrayList<UserStoryViewCountModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStoryViewCountModel _item = new UserStoryViewCountModel();
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        // The name and picture columns come from the profile LEFT JOIN, so they are null when the
        // viewer has no profile row.
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _item.setProfilePictureUrl(_cursor.getString(_cursorIndexOfProfilePictureUrl));
        // isVerified and isPrivate stay null rather than false when no profile row was joined.
        _item.setVerified(_cursor.isNull(_cursorIndexOfIsVerified) ? null : _cursor.getInt(_cursorIndexOfIsVerified) != 0);
        _item.setPrivate(_cursor.isNull(_cursorIndexOfIsPrivate) ? null : _cursor.getInt(_cursorIndexOfIsPrivate) != 0);
        // views is the per-viewer count(*) from the GROUP BY, so it is at least 1.
        _item.setViews(_cursor.getInt(_cursorIndexOfViews));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
