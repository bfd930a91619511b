/*
 * Defines the SQLite schema of thirteen tables and the Room plumbing that creates, validates,
 * tracks and empties them, and hands out seven DAO objects. createOpenHelper wraps a
 * RoomOpenHelper delegate whose hooks Room calls while opening the file: createAllTables on a
 * fresh file, dropAllTables before a destructive rebuild, and onValidateSchema to compare each
 * table's expected shape with what is on disk. onOpen stores the open database and starts the
 * invalidation tracker, which createInvalidationTracker builds over the same thirteen table names.
 * clearAllTables empties every table in one transaction and then compacts the file. Each DAO
 * getter builds its implementation once, passing this database, and returns that cached instance
 * afterwards.
 */
package com.pritador.instalib.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room database of the analysed accounts. Tables are named after the entity classes and their
 * columns after the entities' Kotlin fields, as every DAO implementation reads and writes them.
 */
public final class InstaLibDatabase_Impl extends InstaLibDatabase {
  /**
   * Each of the seven DAO fields stays null until its getter first runs. The fields are volatile
   * because the getters read them without a lock, and volatile lets that unlocked read see an
   * instance that another thread finished building inside the synchronized block.
   */
  private volatile AppUserDao _appUserDao;

  private volatile EngagedUserDao _engagedUserDao;

  private volatile StoryDao _storyDao;

  private volatile MediaDao _mediaDao;

  private volatile UserStatsDao _userStatsDao;

  private volatile NotificationDao _notificationDao;

  private volatile StalkerCandidateDao _stalkerCandidateDao;

  /**
   * Builds the helper object only; the file is not opened here. It opens on the first
   * getWritableDatabase or getReadableDatabase call, and that call triggers the delegate hooks
   * below.
   */
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Version 6, as declared on InstaLibDatabase. The identity hash written into room_master_table must
    // match the first hash argument below, or opening an existing file is treated as a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      // Runs when the file has no schema yet, and again after dropAllTables during a destructive
      // rebuild. IF NOT EXISTS makes a second run harmless. Columns marked NOT NULL reject a null
      // on insert with a constraint error. Columns without the mark accept nulls.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The uid is an AUTOINCREMENT rowid, so SQLite never hands out a uid that was used before,
        // even after a delete. Nothing in the schema stops two rows from sharing the same userId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppUserModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `userName` TEXT, `email` TEXT, `fullName` TEXT, `profilePictureUrl` TEXT, `isDefault` INTEGER NOT NULL, `cookie` TEXT, `isDataInit` INTEGER NOT NULL)");
        // One relationship row per user and owner account: the follow flags and engagement counters
        // the repository writes for each snapshot.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EngagedUserModel` (`userId` INTEGER NOT NULL, `ownerUserId` INTEGER NOT NULL, `isFollower` INTEGER NOT NULL, `isUnfollower` INTEGER NOT NULL, `isYouFollowing` INTEGER NOT NULL, `isBestFriend` INTEGER NOT NULL, `isBlockMe` INTEGER NOT NULL, `likedPostsCount` INTEGER NOT NULL, `youLikedPostsCount` INTEGER NOT NULL, `commentedPostsCount` INTEGER NOT NULL, `youCommentedPostsCount` INTEGER NOT NULL, `storiesWatchedCount` INTEGER NOT NULL, `taggedPostsCount` INTEGER NOT NULL, `taggedYouPostsCount` INTEGER NOT NULL, `isNewFollower` INTEGER NOT NULL, PRIMARY KEY(`userId`, `ownerUserId`))");
        // Only the surrogate uid is unique. The schema allows duplicate ownerUserId and userId
        // pairs, so any de-duplication must happen in the code that inserts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EngagedUserBookmarkedModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ownerUserId` INTEGER, `userId` INTEGER)");
        // A user's profile, once per userId whichever owner account it came from.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InstaUserMetadataModel` (`userId` INTEGER, `userName` TEXT, `fullName` TEXT, `profilePictureUrl` TEXT, `isPrivate` INTEGER, `isVerified` INTEGER, `isAccountDeletedOrDisabled` INTEGER, PRIMARY KEY(`userId`))");
        // Like the bookmark table, this keys rows by an autoincrement uid only, so the same userId
        // may be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MassBlockUserModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER)");
        // Keyed by the TEXT storyId. expireAt, viewCount and both flags are NOT NULL, so an insert
        // must supply them. type, userId, the duration and the URLs may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryModel` (`storyId` TEXT NOT NULL, `userId` INTEGER, `type` INTEGER, `expireAt` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `videoDuration` REAL, `sourceUrl` TEXT, `thumbnailUrl` TEXT, `isArchived` INTEGER NOT NULL, `isRefreshViewsAfterArchive` INTEGER NOT NULL, PRIMARY KEY(`storyId`))");
        // One row per story and viewer, so fetching a viewer list again counts nobody twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryViewerModel` (`ownerUserId` INTEGER, `userId` INTEGER NOT NULL, `storyId` TEXT NOT NULL, `logDate` INTEGER NOT NULL, PRIMARY KEY(`storyId`, `userId`))");
        // The uid is the only key. mediaId is neither unique nor NOT NULL, so several rows can
        // describe the same media item, for example under different ownerUserId values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` TEXT, `userId` INTEGER, `ownerUserId` INTEGER, `isTaggedYou` INTEGER NOT NULL, `isSaved` INTEGER NOT NULL, `type` TEXT, `thumbnailUrl` TEXT, `shortcode` TEXT, `likeCount` INTEGER, `commentCount` INTEGER, `viewCount` INTEGER, `isDelete` INTEGER, `lastUpdateDate` INTEGER NOT NULL, `takenAt` INTEGER, `isDeleted` INTEGER NOT NULL)");
        // Keyed by (commentId, userId), the key MediaDao_Impl updates by.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaCommenterModel` (`commentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `mediaId` TEXT, `commentText` TEXT, `ownerUserId` INTEGER, `isDelete` INTEGER, `createdAt` INTEGER, PRIMARY KEY(`commentId`, `userId`))");
        // There is no key on mediaId and userId together, so recording the same like twice adds a
        // second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaLikerModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` TEXT, `userId` INTEGER, `ownerUserId` INTEGER, `isDelete` INTEGER)");
        // The composite key allows at most one row per userId and dateId. A second insert for the
        // same pair either fails or replaces the row, depending on the conflict strategy of the
        // DAO that writes it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserStatsModel` (`userId` INTEGER NOT NULL, `dateId` INTEGER NOT NULL, `followers` INTEGER, `followings` INTEGER, `lostFollowers` INTEGER NOT NULL, `gainedFollowers` INTEGER NOT NULL, `blockingMeFollowers` INTEGER NOT NULL, `totalPosts` INTEGER, `totalVideos` INTEGER, `totalPhotos` INTEGER, `totalComments` INTEGER, `totalLikes` INTEGER, `logDate` INTEGER NOT NULL, PRIMARY KEY(`userId`, `dateId`))");
        // type is NOT NULL and ownerUserId is nullable. Rows are identified only by the
        // autoincrement uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationEntityModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ownerUserId` INTEGER, `type` INTEGER NOT NULL)");
        // One row per user and owner account. isSeen and logDate are NOT NULL, so they must be set
        // whenever a candidate row is inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StalkerCandidateEntityModel` (`userId` INTEGER NOT NULL, `ownerUserId` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `logDate` INTEGER NOT NULL, PRIMARY KEY(`userId`, `ownerUserId`))");
        // room_master_table is not one of the entity tables. It is never dropped or cleared by
        // this class, and it holds the identity hash Room checks on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads back the single row with id 42. INSERT OR REPLACE keeps it as one row when
        // createAllTables runs again after a rebuild.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c9c31fbd107ee357a76bd98d30bd990')");
      }

      // Room calls this when it must rebuild the schema without a migration path, and then runs
      // createAllTables. Every row in the thirteen entity tables is lost. room_master_table is
      // left in place and gets rewritten by createAllTables.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AppUserModel`");
        _db.execSQL("DROP TABLE IF EXISTS `EngagedUserModel`");
        _db.execSQL("DROP TABLE IF EXISTS `EngagedUserBookmarkedModel`");
        _db.execSQL("DROP TABLE IF EXISTS `InstaUserMetadataModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MassBlockUserModel`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryViewerModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaCommenterModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaLikerModel`");
        _db.execSQL("DROP TABLE IF EXISTS `UserStatsModel`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationEntityModel`");
        _db.execSQL("DROP TABLE IF EXISTS `StalkerCandidateEntityModel`");
        // mCallbacks is null when no callbacks were registered on the builder, hence the check.
        // The loop reads the size once, so callbacks added while it runs are not visited.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist when this runs, because createAllTables runs first. This hook
      // only forwards the event to registered callbacks, in registration order.
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database is stored before the tracker starts and before the callbacks run, so code
        // reached from either of them that goes through this RoomDatabase finds an open database.
        mDatabase = _db;
        // The callbacks run after this line, so they see a database whose invalidation tracker is
        // already set up.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops any trigger that Room made to keep full-text tables in sync. This schema declares no
      // full-text tables, so the call finds none unless the file holds such triggers from some
      // other source.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: there are no full-text tables whose triggers need rebuilding, and there are no
      // views.
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      // Room calls this to decide whether the tables on disk match the entities. Tables are
      // checked in a fixed order, and the method returns at the first mismatch, so a report names
      // only that one table even if later tables differ too. Returning true lets the open go
      // ahead.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The capacity 9 equals the column count and only sizes the map. Each Column takes the
        // name, SQL type, whether it is NOT NULL, its position in the primary key (0 when it is
        // not part of the key), and a default value, which is null for every column here.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAppUserModel = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        // uid is NOT NULL and is the first and only key column, matching `uid` INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL in createAllTables.
        _columnsAppUserModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsAppUserModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsAppUserModel.put("userName", new androidx.room.util.TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsAppUserModel.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsAppUserModel.put("fullName", new androidx.room.util.TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsAppUserModel.put("profilePictureUrl", new androidx.room.util.TableInfo.Column("profilePictureUrl", "TEXT", false, 0, null, 1));
        // The NOT NULL flag here must agree with the CREATE statement. If only one side changes,
        // every open of an existing file fails validation.
        _columnsAppUserModel.put("isDefault", new androidx.room.util.TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1));
        _columnsAppUserModel.put("cookie", new androidx.room.util.TableInfo.Column("cookie", "TEXT", false, 0, null, 1));
        _columnsAppUserModel.put("isDataInit", new androidx.room.util.TableInfo.Column("isDataInit", "INTEGER", true, 0, null, 1));
        // The empty foreign-key and index sets say the table has neither. Adding an index to the
        // entity means changing both the CREATE statement and this set.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAppUserModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAppUserModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAppUserModel = new androidx.room.util.TableInfo("AppUserModel", _columnsAppUserModel, _foreignKeysAppUserModel, _indicesAppUserModel);
        // Reads the table's real shape from the open file. A missing table comes back with no
        // columns, so the comparison below fails and the message shows what was found.
        final androidx.room.util.TableInfo _existingAppUserModel = androidx.room.util.TableInfo.read(_db, "AppUserModel");
        // The check is strict: a renamed column, a changed type, a changed NOT NULL flag or a
        // changed key order all make the two descriptions unequal.
        if (! _infoAppUserModel.equals(_existingAppUserModel)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions, so the failing difference can be read straight from the error.
          return new RoomOpenHelper.ValidationResult(false, "AppUserModel(com.pritador.instalib.database.models.AppUserModel).\n"
                  + " Expected:\n" + _infoAppUserModel + "\n"
                  + " Found:\n" + _existingAppUserModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEngagedUserModel = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
        // The key positions 1 and 2 follow the order of PRIMARY KEY(`userId`, `ownerUserId`) in
        // the CREATE statement. Swapping them on only one side fails validation.
        _columnsEngagedUserModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsEngagedUserModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", true, 2, null, 1));
        _columnsEngagedUserModel.put("isFollower", new androidx.room.util.TableInfo.Column("isFollower", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("isUnfollower", new androidx.room.util.TableInfo.Column("isUnfollower", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("isYouFollowing", new androidx.room.util.TableInfo.Column("isYouFollowing", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("isBestFriend", new androidx.room.util.TableInfo.Column("isBestFriend", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("isBlockMe", new androidx.room.util.TableInfo.Column("isBlockMe", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("likedPostsCount", new androidx.room.util.TableInfo.Column("likedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("youLikedPostsCount", new androidx.room.util.TableInfo.Column("youLikedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("commentedPostsCount", new androidx.room.util.TableInfo.Column("commentedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("youCommentedPostsCount", new androidx.room.util.TableInfo.Column("youCommentedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("storiesWatchedCount", new androidx.room.util.TableInfo.Column("storiesWatchedCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("taggedPostsCount", new androidx.room.util.TableInfo.Column("taggedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("taggedYouPostsCount", new androidx.room.util.TableInfo.Column("taggedYouPostsCount", "INTEGER", true, 0, null, 1));
        _columnsEngagedUserModel.put("isNewFollower", new androidx.room.util.TableInfo.Column("isNewFollower", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEngagedUserModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEngagedUserModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoEngagedUserModel = new androidx.room.util.TableInfo("EngagedUserModel", _columnsEngagedUserModel, _foreignKeysEngagedUserModel, _indicesEngagedUserModel);
        final androidx.room.util.TableInfo _existingEngagedUserModel = androidx.room.util.TableInfo.read(_db, "EngagedUserModel");
        if (! _infoEngagedUserModel.equals(_existingEngagedUserModel)) {
          return new RoomOpenHelper.ValidationResult(false, "EngagedUserModel(com.pritador.instalib.database.models.EngagedUserModel).\n"
                  + " Expected:\n" + _infoEngagedUserModel + "\n"
                  + " Found:\n" + _existingEngagedUserModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEngagedUserBookmarkedModel = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        // Only uid is NOT NULL here. ownerUserId and userId stay nullable, exactly as the CREATE
        // statement declares them.
        _columnsEngagedUserBookmarkedModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsEngagedUserBookmarkedModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        _columnsEngagedUserBookmarkedModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEngagedUserBookmarkedModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEngagedUserBookmarkedModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoEngagedUserBookmarkedModel = new androidx.room.util.TableInfo("EngagedUserBookmarkedModel", _columnsEngagedUserBookmarkedModel, _foreignKeysEngagedUserBookmarkedModel, _indicesEngagedUserBookmarkedModel);
        final androidx.room.util.TableInfo _existingEngagedUserBookmarkedModel = androidx.room.util.TableInfo.read(_db, "EngagedUserBookmarkedModel");
        if (! _infoEngagedUserBookmarkedModel.equals(_existingEngagedUserBookmarkedModel)) {
          return new RoomOpenHelper.ValidationResult(false, "EngagedUserBookmarkedModel(com.pritador.instalib.database.models.EngagedUserBookmarkedModel).\n"
                  + " Expected:\n" + _infoEngagedUserBookmarkedModel + "\n"
                  + " Found:\n" + _existingEngagedUserBookmarkedModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsInstaUserMetadataModel = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        // userId is key position 1 but not NOT NULL, matching its CREATE statement. Because the
        // one-column key has type INTEGER, SQLite uses it as the rowid, so inserting a null userId
        // stores a newly assigned number instead of null.
        _columnsInstaUserMetadataModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 1, null, 1));
        _columnsInstaUserMetadataModel.put("userName", new androidx.room.util.TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsInstaUserMetadataModel.put("fullName", new androidx.room.util.TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsInstaUserMetadataModel.put("profilePictureUrl", new androidx.room.util.TableInfo.Column("profilePictureUrl", "TEXT", false, 0, null, 1));
        _columnsInstaUserMetadataModel.put("isPrivate", new androidx.room.util.TableInfo.Column("isPrivate", "INTEGER", false, 0, null, 1));
        _columnsInstaUserMetadataModel.put("isVerified", new androidx.room.util.TableInfo.Column("isVerified", "INTEGER", false, 0, null, 1));
        _columnsInstaUserMetadataModel.put("isAccountDeletedOrDisabled", new androidx.room.util.TableInfo.Column("isAccountDeletedOrDisabled", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysInstaUserMetadataModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesInstaUserMetadataModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoInstaUserMetadataModel = new androidx.room.util.TableInfo("InstaUserMetadataModel", _columnsInstaUserMetadataModel, _foreignKeysInstaUserMetadataModel, _indicesInstaUserMetadataModel);
        final androidx.room.util.TableInfo _existingInstaUserMetadataModel = androidx.room.util.TableInfo.read(_db, "InstaUserMetadataModel");
        if (! _infoInstaUserMetadataModel.equals(_existingInstaUserMetadataModel)) {
          return new RoomOpenHelper.ValidationResult(false, "InstaUserMetadataModel(com.pritador.instalib.database.models.InstaUserMetadataModel).\n"
                  + " Expected:\n" + _infoInstaUserMetadataModel + "\n"
                  + " Found:\n" + _existingInstaUserMetadataModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMassBlockUserModel = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        // The table is just the autoincrement key plus one nullable userId, so the expected map
        // has two entries.
        _columnsMassBlockUserModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMassBlockUserModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMassBlockUserModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMassBlockUserModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMassBlockUserModel = new androidx.room.util.TableInfo("MassBlockUserModel", _columnsMassBlockUserModel, _foreignKeysMassBlockUserModel, _indicesMassBlockUserModel);
        final androidx.room.util.TableInfo _existingMassBlockUserModel = androidx.room.util.TableInfo.read(_db, "MassBlockUserModel");
        if (! _infoMassBlockUserModel.equals(_existingMassBlockUserModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MassBlockUserModel(com.pritador.instalib.database.models.MassBlockUserModel).\n"
                  + " Expected:\n" + _infoMassBlockUserModel + "\n"
                  + " Found:\n" + _existingMassBlockUserModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStoryModel = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        // storyId is a TEXT key that must not be null. Unlike an INTEGER key, it is not a rowid
        // alias, so SQLite assigns nothing when it is missing and the insert fails.
        _columnsStoryModel.put("storyId", new androidx.room.util.TableInfo.Column("storyId", "TEXT", true, 1, null, 1));
        _columnsStoryModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsStoryModel.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsStoryModel.put("expireAt", new androidx.room.util.TableInfo.Column("expireAt", "INTEGER", true, 0, null, 1));
        _columnsStoryModel.put("viewCount", new androidx.room.util.TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        // videoDuration is the only REAL column in the schema. Changing its field to an integer
        // type would change this entry and the CREATE statement together.
        _columnsStoryModel.put("videoDuration", new androidx.room.util.TableInfo.Column("videoDuration", "REAL", false, 0, null, 1));
        _columnsStoryModel.put("sourceUrl", new androidx.room.util.TableInfo.Column("sourceUrl", "TEXT", false, 0, null, 1));
        _columnsStoryModel.put("thumbnailUrl", new androidx.room.util.TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsStoryModel.put("isArchived", new androidx.room.util.TableInfo.Column("isArchived", "INTEGER", true, 0, null, 1));
        _columnsStoryModel.put("isRefreshViewsAfterArchive", new androidx.room.util.TableInfo.Column("isRefreshViewsAfterArchive", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStoryModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStoryModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStoryModel = new androidx.room.util.TableInfo("StoryModel", _columnsStoryModel, _foreignKeysStoryModel, _indicesStoryModel);
        final androidx.room.util.TableInfo _existingStoryModel = androidx.room.util.TableInfo.read(_db, "StoryModel");
        if (! _infoStoryModel.equals(_existingStoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryModel(com.pritador.instalib.database.models.StoryModel).\n"
                  + " Expected:\n" + _infoStoryModel + "\n"
                  + " Found:\n" + _existingStoryModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStoryViewerModel = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        // ownerUserId has key position 0 and can be null: it is stored with each viewer row but
        // plays no part in uniqueness.
        _columnsStoryViewerModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        // userId comes before storyId in the column list but is key position 2. Positions follow
        // the PRIMARY KEY(`storyId`, `userId`) clause, not the column order.
        _columnsStoryViewerModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
        _columnsStoryViewerModel.put("storyId", new androidx.room.util.TableInfo.Column("storyId", "TEXT", true, 1, null, 1));
        _columnsStoryViewerModel.put("logDate", new androidx.room.util.TableInfo.Column("logDate", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStoryViewerModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStoryViewerModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStoryViewerModel = new androidx.room.util.TableInfo("StoryViewerModel", _columnsStoryViewerModel, _foreignKeysStoryViewerModel, _indicesStoryViewerModel);
        final androidx.room.util.TableInfo _existingStoryViewerModel = androidx.room.util.TableInfo.read(_db, "StoryViewerModel");
        if (! _infoStoryViewerModel.equals(_existingStoryViewerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryViewerModel(com.pritador.instalib.database.models.StoryViewerModel).\n"
                  + " Expected:\n" + _infoStoryViewerModel + "\n"
                  + " Found:\n" + _existingStoryViewerModel);
        }
        // Sixteen columns. Only uid, the two tag and save flags, lastUpdateDate and isDeleted are
        // NOT NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaModel = new HashMap<String, androidx.room.util.TableInfo.Column>(16);
        _columnsMediaModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMediaModel.put("mediaId", new androidx.room.util.TableInfo.Column("mediaId", "TEXT", false, 0, null, 1));
        _columnsMediaModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("isTaggedYou", new androidx.room.util.TableInfo.Column("isTaggedYou", "INTEGER", true, 0, null, 1));
        _columnsMediaModel.put("isSaved", new androidx.room.util.TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1));
        _columnsMediaModel.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMediaModel.put("thumbnailUrl", new androidx.room.util.TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsMediaModel.put("shortcode", new androidx.room.util.TableInfo.Column("shortcode", "TEXT", false, 0, null, 1));
        _columnsMediaModel.put("likeCount", new androidx.room.util.TableInfo.Column("likeCount", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("commentCount", new androidx.room.util.TableInfo.Column("commentCount", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("viewCount", new androidx.room.util.TableInfo.Column("viewCount", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("isDelete", new androidx.room.util.TableInfo.Column("isDelete", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("lastUpdateDate", new androidx.room.util.TableInfo.Column("lastUpdateDate", "INTEGER", true, 0, null, 1));
        _columnsMediaModel.put("takenAt", new androidx.room.util.TableInfo.Column("takenAt", "INTEGER", false, 0, null, 1));
        _columnsMediaModel.put("isDeleted", new androidx.room.util.TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMediaModel = new androidx.room.util.TableInfo("MediaModel", _columnsMediaModel, _foreignKeysMediaModel, _indicesMediaModel);
        final androidx.room.util.TableInfo _existingMediaModel = androidx.room.util.TableInfo.read(_db, "MediaModel");
        if (! _infoMediaModel.equals(_existingMediaModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaModel(com.pritador.instalib.database.models.MediaModel).\n"
                  + " Expected:\n" + _infoMediaModel + "\n"
                  + " Found:\n" + _existingMediaModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaCommenterModel = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        // commentId and userId form the key in that order. mediaId and the other columns are
        // nullable and are not part of uniqueness.
        _columnsMediaCommenterModel.put("commentId", new androidx.room.util.TableInfo.Column("commentId", "INTEGER", true, 1, null, 1));
        _columnsMediaCommenterModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
        _columnsMediaCommenterModel.put("mediaId", new androidx.room.util.TableInfo.Column("mediaId", "TEXT", false, 0, null, 1));
        _columnsMediaCommenterModel.put("commentText", new androidx.room.util.TableInfo.Column("commentText", "TEXT", false, 0, null, 1));
        _columnsMediaCommenterModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        _columnsMediaCommenterModel.put("isDelete", new androidx.room.util.TableInfo.Column("isDelete", "INTEGER", false, 0, null, 1));
        _columnsMediaCommenterModel.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaCommenterModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaCommenterModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMediaCommenterModel = new androidx.room.util.TableInfo("MediaCommenterModel", _columnsMediaCommenterModel, _foreignKeysMediaCommenterModel, _indicesMediaCommenterModel);
        final androidx.room.util.TableInfo _existingMediaCommenterModel = androidx.room.util.TableInfo.read(_db, "MediaCommenterModel");
        if (! _infoMediaCommenterModel.equals(_existingMediaCommenterModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaCommenterModel(com.pritador.instalib.database.models.MediaCommenterModel).\n"
                  + " Expected:\n" + _infoMediaCommenterModel + "\n"
                  + " Found:\n" + _existingMediaCommenterModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaLikerModel = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // As with the other uid tables, the key is only the surrogate id. The other four columns
        // are nullable.
        _columnsMediaLikerModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMediaLikerModel.put("mediaId", new androidx.room.util.TableInfo.Column("mediaId", "TEXT", false, 0, null, 1));
        _columnsMediaLikerModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsMediaLikerModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        _columnsMediaLikerModel.put("isDelete", new androidx.room.util.TableInfo.Column("isDelete", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaLikerModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaLikerModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMediaLikerModel = new androidx.room.util.TableInfo("MediaLikerModel", _columnsMediaLikerModel, _foreignKeysMediaLikerModel, _indicesMediaLikerModel);
        final androidx.room.util.TableInfo _existingMediaLikerModel = androidx.room.util.TableInfo.read(_db, "MediaLikerModel");
        if (! _infoMediaLikerModel.equals(_existingMediaLikerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaLikerModel(com.pritador.instalib.database.models.MediaLikerModel).\n"
                  + " Expected:\n" + _infoMediaLikerModel + "\n"
                  + " Found:\n" + _existingMediaLikerModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUserStatsModel = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        // userId and dateId take key positions 1 and 2. The counters that are NOT NULL (lost,
        // gained, blocking and logDate) must always be written, while the other totals may be
        // null.
        _columnsUserStatsModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsUserStatsModel.put("dateId", new androidx.room.util.TableInfo.Column("dateId", "INTEGER", true, 2, null, 1));
        _columnsUserStatsModel.put("followers", new androidx.room.util.TableInfo.Column("followers", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("followings", new androidx.room.util.TableInfo.Column("followings", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("lostFollowers", new androidx.room.util.TableInfo.Column("lostFollowers", "INTEGER", true, 0, null, 1));
        _columnsUserStatsModel.put("gainedFollowers", new androidx.room.util.TableInfo.Column("gainedFollowers", "INTEGER", true, 0, null, 1));
        _columnsUserStatsModel.put("blockingMeFollowers", new androidx.room.util.TableInfo.Column("blockingMeFollowers", "INTEGER", true, 0, null, 1));
        _columnsUserStatsModel.put("totalPosts", new androidx.room.util.TableInfo.Column("totalPosts", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("totalVideos", new androidx.room.util.TableInfo.Column("totalVideos", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("totalPhotos", new androidx.room.util.TableInfo.Column("totalPhotos", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("totalComments", new androidx.room.util.TableInfo.Column("totalComments", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("totalLikes", new androidx.room.util.TableInfo.Column("totalLikes", "INTEGER", false, 0, null, 1));
        _columnsUserStatsModel.put("logDate", new androidx.room.util.TableInfo.Column("logDate", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUserStatsModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUserStatsModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoUserStatsModel = new androidx.room.util.TableInfo("UserStatsModel", _columnsUserStatsModel, _foreignKeysUserStatsModel, _indicesUserStatsModel);
        final androidx.room.util.TableInfo _existingUserStatsModel = androidx.room.util.TableInfo.read(_db, "UserStatsModel");
        if (! _infoUserStatsModel.equals(_existingUserStatsModel)) {
          return new RoomOpenHelper.ValidationResult(false, "UserStatsModel(com.pritador.instalib.database.models.UserStatsModel).\n"
                  + " Expected:\n" + _infoUserStatsModel + "\n"
                  + " Found:\n" + _existingUserStatsModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsNotificationEntityModel = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        // uid is the key and type is NOT NULL, matching the three-column CREATE statement.
        _columnsNotificationEntityModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsNotificationEntityModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", false, 0, null, 1));
        _columnsNotificationEntityModel.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysNotificationEntityModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesNotificationEntityModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoNotificationEntityModel = new androidx.room.util.TableInfo("NotificationEntityModel", _columnsNotificationEntityModel, _foreignKeysNotificationEntityModel, _indicesNotificationEntityModel);
        final androidx.room.util.TableInfo _existingNotificationEntityModel = androidx.room.util.TableInfo.read(_db, "NotificationEntityModel");
        if (! _infoNotificationEntityModel.equals(_existingNotificationEntityModel)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationEntityModel(com.pritador.instalib.database.models.NotificationEntityModel).\n"
                  + " Expected:\n" + _infoNotificationEntityModel + "\n"
                  + " Found:\n" + _existingNotificationEntityModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStalkerCandidateEntityModel = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        // userId and ownerUserId take key positions 1 and 2, the same layout as EngagedUserModel,
        // so each pair appears at most once.
        _columnsStalkerCandidateEntityModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsStalkerCandidateEntityModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", true, 2, null, 1));
        _columnsStalkerCandidateEntityModel.put("isSeen", new androidx.room.util.TableInfo.Column("isSeen", "INTEGER", true, 0, null, 1));
        _columnsStalkerCandidateEntityModel.put("logDate", new androidx.room.util.TableInfo.Column("logDate", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStalkerCandidateEntityModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStalkerCandidateEntityModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStalkerCandidateEntityModel = new androidx.room.util.TableInfo("StalkerCandidateEntityModel", _columnsStalkerCandidateEntityModel, _foreignKeysStalkerCandidateEntityModel, _indicesStalkerCandidateEntityModel);
        final androidx.room.util.TableInfo _existingStalkerCandidateEntityModel = androidx.room.util.TableInfo.read(_db, "StalkerCandidateEntityModel");
        if (! _infoStalkerCandidateEntityModel.equals(_existingStalkerCandidateEntityModel)) {
          return new RoomOpenHelper.ValidationResult(false, "StalkerCandidateEntityModel(com.pritador.instalib.database.models.StalkerCandidateEntityModel).\n"
                  + " Expected:\n" + _infoStalkerCandidateEntityModel + "\n"
                  + " Found:\n" + _existingStalkerCandidateEntityModel);
        }
        // Reached only when all thirteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4c9c31fbd107ee357a76bd98d30bd990", "9c295c5be6e47582f010cb08e7f8d88a");
    // The file name comes from the builder's configuration. A null name gives an in-memory
    // database that disappears when it is closed.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory is whichever one the builder set. The helper it returns keeps _openCallback, and
    // that is how the delegate hooks above get called.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches writes to the listed tables so that observable queries on them can re-run.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The map is empty because no table here is a full-text table with a content shadow.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // The map is empty because the schema defines no views.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here produce invalidation events. A new entity table left out of this list
    // would never notify observers of its changes. room_master_table is not tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppUserModel","EngagedUserModel","EngagedUserBookmarkedModel","InstaUserMetadataModel","MassBlockUserModel","StoryModel","StoryViewerModel","MediaModel","MediaCommenterModel","MediaLikerModel","UserStatsModel","NotificationEntityModel","StalkerCandidateEntityModel");
  }

  /**
   * Empties every entity table but keeps the schema and room_master_table intact.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes run in one transaction. If any of them throws,
      // setTransactionSuccessful is never reached and endTransaction rolls all of them back.
      super.beginTransaction();
      // No foreign keys are declared, so the delete order does not matter. DELETE does not reset
      // AUTOINCREMENT counters: if the last AppUserModel uid was 57, the next insert after
      // clearing still gets 58.
      _db.execSQL("DELETE FROM `AppUserModel`");
      _db.execSQL("DELETE FROM `EngagedUserModel`");
      _db.execSQL("DELETE FROM `EngagedUserBookmarkedModel`");
      _db.execSQL("DELETE FROM `InstaUserMetadataModel`");
      _db.execSQL("DELETE FROM `MassBlockUserModel`");
      _db.execSQL("DELETE FROM `StoryModel`");
      _db.execSQL("DELETE FROM `StoryViewerModel`");
      _db.execSQL("DELETE FROM `MediaModel`");
      _db.execSQL("DELETE FROM `MediaCommenterModel`");
      _db.execSQL("DELETE FROM `MediaLikerModel`");
      _db.execSQL("DELETE FROM `UserStatsModel`");
      _db.execSQL("DELETE FROM `NotificationEntityModel`");
      _db.execSQL("DELETE FROM `StalkerCandidateEntityModel`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether the deletes succeeded or not, so the checkpoint and vacuum below also run
      // after a rollback.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction above closed only the nested one, inTransaction stays true,
      // and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the pages freed by the deletes are given back and the file
        // shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the same AppUserDao_Impl for the life of this database. The first call builds it,
   * passing this database so the DAO runs its queries through it.
   */
  @Override
  public AppUserDao appUserDao() {
    // Fast path: once the field is set, callers skip the lock entirely.
    if (_appUserDao != null) {
      return _appUserDao;
    } else {
      // The lock is this database object, the same one used by all seven getters, so a first call
      // to one getter can briefly block a first call to another.
      synchronized(this) {
        // Checking again inside the lock matters. If two threads both saw null above, the second
        // one to enter finds the instance the first one built and returns it, so only one is ever
        // created.
        if(_appUserDao == null) {
          _appUserDao = new AppUserDao_Impl(this);
        }
        return _appUserDao;
      }
    }
  }

  /**
   * Builds EngagedUserDao_Impl once and then returns it, with the same unlocked check, locked
   * re-check and shared monitor as appUserDao.
   */
  @Override
  public EngagedUserDao engagedUserDao() {
    if (_engagedUserDao != null) {
      return _engagedUserDao;
    } else {
      synchronized(this) {
        if(_engagedUserDao == null) {
          _engagedUserDao = new EngagedUserDao_Impl(this);
        }
        return _engagedUserDao;
      }
    }
  }

  /**
   * Returns the cached StoryDao_Impl, building it on the first call under the database's monitor
   * so that concurrent first callers share a single instance.
   */
  @Override
  public StoryDao storyDao() {
    if (_storyDao != null) {
      return _storyDao;
    } else {
      synchronized(this) {
        if(_storyDao == null) {
          _storyDao = new StoryDao_Impl(this);
        }
        return _storyDao;
      }
    }
  }

  /**
   * Lazily creates MediaDao_Impl once. Later calls read the volatile field without locking.
   */
  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  /**
   * Builds UserStatsDao_Impl on first use and hands the same instance to every later caller.
   */
  @Override
  public UserStatsDao userStatsDao() {
    if (_userStatsDao != null) {
      return _userStatsDao;
    } else {
      synchronized(this) {
        if(_userStatsDao == null) {
          _userStatsDao = new UserStatsDao_Impl(this);
        }
        return _userStatsDao;
      }
    }
  }

  /**
   * Creates NotificationDao_Impl once under the shared lock and returns the cached one afterwards.
   */
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Builds StalkerCandidateDao_Impl on the first call, using the same double-checked pattern, and
   * returns that one instance from then on.
   */
  @Override
  public StalkerCandidateDao stalkerCandidateDao() {
    if (_stalkerCandidateDao != null) {
      return _stalkerCandidateDao;
    } else {
      synchronized(this) {
        if(_stalkerCandidateDao == null) {
          _stalkerCandidateDao = new StalkerCandidateDao_Impl(this);
        }
        return _stalkerCandidateDao;
      }
    }
  }
}
