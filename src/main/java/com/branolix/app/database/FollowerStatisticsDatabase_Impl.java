/*
 * Builds the Room database for three tables: search history keyed by a user and an owner, and
 * downloaded posts and download records, each keyed by an autoincrement uid. createOpenHelper
 * hands Room a delegate that creates, drops, validates and opens the schema. onOpen stores the
 * connection and starts the invalidation tracker, which watches the tables named in
 * createInvalidationTracker. The two DAO accessors each build one implementation on first use, and
 * every one of them shares this database instance. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.branolix.app.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FollowerStatisticsDatabase_Impl extends FollowerStatisticsDatabase {
  /**
   * Cached DAO, built on the first call to searchHistoryDao(). It is volatile so that a thread
   * reading a non-null value outside the lock sees a fully constructed object.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  /**
   * Same lazy, volatile cache, used by downloadDao().
   */
  private volatile DownloadDao _downloadDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Version 2 is passed here; the identity hash written into room_master_table must match the
    // first hash argument below, or opening an existing file is treated as a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets a repeated create pass without error. This table has no single key:
        // the pair (userId, ownerUserId) is the primary key, so one user can appear once per
        // owner.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntityModel` (`userId` INTEGER NOT NULL, `userName` TEXT, `fullName` TEXT, `profilePictureUrl` TEXT, `ownerUserId` INTEGER NOT NULL, `isBlockCheckSearch` INTEGER, PRIMARY KEY(`userId`, `ownerUserId`))");
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid, and SQLite does not
        // reuse a value even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedPostEntityModel` (`user_id` INTEGER, `username` TEXT, `full_name` TEXT, `profile_picture` TEXT, `post_id` TEXT, `thumbnail_url` TEXT, `thumbnail_path` TEXT, `thumbnail_fetch_id` INTEGER, `text` TEXT, `type` TEXT, `entry_url` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEntity` (`post_id` INTEGER, `source_url` TEXT, `sourcePath` TEXT, `type` TEXT, `fetch_request_id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id keeps room_master_table to a single row, which INSERT OR REPLACE
        // overwrites rather than duplicates.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cef95a44457186955ca8d22aa04a9b41')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops all three tables for a destructive migration, then notifies each registered
        // callback. Room then rebuilds the tables through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntityModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadedPostEntityModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadEntity`");
        // The callback list may be null, so it is guarded here and again in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The connection is stored before tracker set-up and before the onOpen callbacks run, so
        // both see an open database through this instance.
        mDatabase = _db;
        // Starts change tracking, on this connection, for the three tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations run. This schema declares no FTS
        // tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. For each table it reads the real structure with TableInfo.read and
      // compares it with the expected columns. The first mismatch returns a failed result that
      // names the table and shows both descriptions. The result is valid only if all three tables
      // match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSearchHistoryEntityModel = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // Column arguments are: name, type affinity, NOT NULL flag, position in the primary key (0
        // if not part of it), default value and a source flag. Here userId is key position 1 and
        // ownerUserId is position 2, which matches PRIMARY KEY(userId, ownerUserId).
        _columnsSearchHistoryEntityModel.put("userId", new androidx.room.util.TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsSearchHistoryEntityModel.put("userName", new androidx.room.util.TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsSearchHistoryEntityModel.put("fullName", new androidx.room.util.TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsSearchHistoryEntityModel.put("profilePictureUrl", new androidx.room.util.TableInfo.Column("profilePictureUrl", "TEXT", false, 0, null, 1));
        _columnsSearchHistoryEntityModel.put("ownerUserId", new androidx.room.util.TableInfo.Column("ownerUserId", "INTEGER", true, 2, null, 1));
        // A nullable INTEGER, because the Boolean it stores can be absent. The DAO writes null as
        // NULL, true as 1 and false as 0.
        _columnsSearchHistoryEntityModel.put("isBlockCheckSearch", new androidx.room.util.TableInfo.Column("isBlockCheckSearch", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSearchHistoryEntityModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSearchHistoryEntityModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSearchHistoryEntityModel = new androidx.room.util.TableInfo("SearchHistoryEntityModel", _columnsSearchHistoryEntityModel, _foreignKeysSearchHistoryEntityModel, _indicesSearchHistoryEntityModel);
        final androidx.room.util.TableInfo _existingSearchHistoryEntityModel = androidx.room.util.TableInfo.read(_db, "SearchHistoryEntityModel");
        if (! _infoSearchHistoryEntityModel.equals(_existingSearchHistoryEntityModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistoryEntityModel(com.branolix.app.models.SearchHistoryEntityModel).\n"
                  + " Expected:\n" + _infoSearchHistoryEntityModel + "\n"
                  + " Found:\n" + _existingSearchHistoryEntityModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadedPostEntityModel = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsDownloadedPostEntityModel.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("full_name", new androidx.room.util.TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("profile_picture", new androidx.room.util.TableInfo.Column("profile_picture", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("post_id", new androidx.room.util.TableInfo.Column("post_id", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("thumbnail_url", new androidx.room.util.TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("thumbnail_path", new androidx.room.util.TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("thumbnail_fetch_id", new androidx.room.util.TableInfo.Column("thumbnail_fetch_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloadedPostEntityModel.put("entry_url", new androidx.room.util.TableInfo.Column("entry_url", "TEXT", false, 0, null, 1));
        // uid is the only NOT NULL column in this table and its only key column.
        _columnsDownloadedPostEntityModel.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadedPostEntityModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadedPostEntityModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDownloadedPostEntityModel = new androidx.room.util.TableInfo("DownloadedPostEntityModel", _columnsDownloadedPostEntityModel, _foreignKeysDownloadedPostEntityModel, _indicesDownloadedPostEntityModel);
        final androidx.room.util.TableInfo _existingDownloadedPostEntityModel = androidx.room.util.TableInfo.read(_db, "DownloadedPostEntityModel");
        if (! _infoDownloadedPostEntityModel.equals(_existingDownloadedPostEntityModel)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadedPostEntityModel(com.branolix.app.models.DownloadedPostEntityModel).\n"
                  + " Expected:\n" + _infoDownloadedPostEntityModel + "\n"
                  + " Found:\n" + _existingDownloadedPostEntityModel);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // post_id is INTEGER here, while DownloadedPostEntityModel declares post_id as TEXT.
        _columnsDownloadEntity.put("post_id", new androidx.room.util.TableInfo.Column("post_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("source_url", new androidx.room.util.TableInfo.Column("source_url", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("sourcePath", new androidx.room.util.TableInfo.Column("sourcePath", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("fetch_request_id", new androidx.room.util.TableInfo.Column("fetch_request_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDownloadEntity = new androidx.room.util.TableInfo("DownloadEntity", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
        final androidx.room.util.TableInfo _existingDownloadEntity = androidx.room.util.TableInfo.read(_db, "DownloadEntity");
        if (! _infoDownloadEntity.equals(_existingDownloadEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadEntity(com.branolix.app.models.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadEntity + "\n"
                  + " Found:\n" + _existingDownloadEntity);
        }
        // Reached only when all three tables matched their expected structure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cef95a44457186955ca8d22aa04a9b41", "81b615bfa8a8dc448520acc29cb102a4");
    // Packs the file name and the delegate callback into a configuration. The factory taken from
    // config turns it into the helper that opens the file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. The varargs
    // name the tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistoryEntityModel","DownloadedPostEntityModel","DownloadEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting rows and vacuuming can take a long time.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction, so either all three tables are emptied or, if a delete throws, none
      // are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistoryEntityModel`");
      _db.execSQL("DELETE FROM `DownloadedPostEntityModel`");
      _db.execSQL("DELETE FROM `DownloadEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete threw. The FULL checkpoint writes the write-ahead-log pages back
      // into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, endTransaction leaves that transaction open and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Double-checked locking: the unlocked read avoids synchronising once the field is set, and
    // the second check inside the lock stops two threads from each building an instance.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public DownloadDao downloadDao() {
    // Same double-checked pattern as searchHistoryDao(), guarding the DownloadDao cache.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }
}
