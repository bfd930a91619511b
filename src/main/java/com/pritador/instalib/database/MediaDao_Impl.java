/*
 * Implements MediaDao on a Room database, storing media posts, the users who liked them and the
 * users who commented on them in three tables, and reading them back as model objects or per-user
 * counts. The constructor builds one insertion or update adapter per entity and write mode, plus
 * six reusable DELETE statements. Every write method borrows one of these inside its own begin,
 * mark-successful, end transaction. Every read method acquires a pooled query, binds each argument
 * as a value or SQL NULL, and copies the cursor column by column into fresh models. It then closes
 * the cursor and returns the query to the pool in a finally block. Each adapter's bind order must
 * match its SQL column list one for one, and the column names read back must match those the
 * tables expose.
 */
package com.pritador.instalib.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.pritador.instalib.database.models.MediaCommenterModel;
import com.pritador.instalib.database.models.MediaDeletedUserModel;
import com.pritador.instalib.database.models.MediaLikerModel;
import com.pritador.instalib.database.models.MediaModel;
import com.pritador.instalib.database.models.UserCounterModel;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor, so an instance is tied to the database
 * handle it was built with. Adapters and shared statements compile their SQL the first time they
 * are acquired, not here.
 */
public final class MediaDao_Impl implements MediaDao {
    /**
     * Database that every adapter and statement is bound to; it also opens, marks and ends the
     * transaction around each write and runs each query.
     */
    private final RoomDatabase __db;
    /**
     * Despite the insert name, this adapter's SQL is INSERT OR REPLACE. A comment row that
     * collides with an existing row on the table's key replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<MediaCommenterModel> __insertAdapterOfMediaCommenterModel;
    /**
     * Liker insert uses OR ABORT, so a key collision throws to the caller instead of replacing. A
     * uid of 0 is turned into NULL by the SQL.
     */
    private final EntityInsertionAdapter<MediaLikerModel> __insertAdapterOfMediaLikerModel;
    /**
     * Single-row MediaModel insert with OR ABORT. insert(MediaModel) uses it so it can hand back
     * the new row id.
     */
    private final EntityInsertionAdapter<MediaModel> __insertAdapterOfMediaModel;
    /**
     * Batch MediaModel writer with OR REPLACE, used only by insertMedias. It binds exactly like
     * the plain adapter, so a column added or reordered must be changed in both bind bodies.
     */
    private final EntityInsertionAdapter<MediaModel> __insertOrReplaceAdapterOfMediaModel;
    /**
     * Update adapters find their row by key taken from the model itself. Commenters use the pair
     * commentId and userId; media and likers use uid.
     */
    private final EntityDeletionOrUpdateAdapter<MediaCommenterModel> __updateAdapterOfMediaCommenterModel;
    private final EntityDeletionOrUpdateAdapter<MediaLikerModel> __updateAdapterOfMediaLikerModel;
    private final EntityDeletionOrUpdateAdapter<MediaModel> __updateAdapterOfMediaModel;
    /**
     * Whole-table deletes for the three tables. They take no arguments and are shared across calls
     * through acquire and release.
     */
    private final SharedSQLiteStatement deleteAllCommnentersStatement;
    private final SharedSQLiteStatement deleteAllLikersStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Per-media deletes, one for each table, each binding a single mediaId argument.
     */
    private final SharedSQLiteStatement deleteByMediaIdStatement;
    private final SharedSQLiteStatement deleteCommentsByMediaIdStatement;
    private final SharedSQLiteStatement deleteLikesByMediaIdStatement;

    /**
     * Builds every adapter and statement against the same database handle. The SQL text is
     * supplied lazily through each createQuery override when the statement is first needed.
     */
    public MediaDao_Impl(RoomDatabase databaseHandle) {
        this.__db = databaseHandle;
        // Binds a MediaModel to the sixteen placeholders in column order: 1 uid, 2 mediaId, 3
        // userId, 4 ownerUserId, 5 isTaggedYou, 6 isSaved, 7 type, 8 thumbnailUrl, 9 shortcode, 10
        // to 12 the three counts, 13 isDelete, 14 lastUpdateDate, 15 takenAt, 16 isDeleted.
        // Reordering the bind calls or the column list without the other would write values into
        // the wrong columns without any error.
        this.__insertAdapterOfMediaModel = new EntityInsertionAdapter<MediaModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaModel mediaModel) {
                // uid is bound even when it is 0. The SQL wraps this slot in nullif(?, 0), so a 0
                // reaches the table as NULL.
                sqlStatement.bindLong(1, mediaModel.getUid());
                // Each nullable field follows the same pattern: a Java null becomes SQL NULL
                // through bindNull. Otherwise the value is bound with the matching type, string or
                // long.
                if (mediaModel.getMediaId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, mediaModel.getMediaId());
                }
                if (mediaModel.getUserId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, mediaModel.getUserId());
                }
                if (mediaModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, mediaModel.getOwnerUserId());
                }
                // Primitive booleans have no null state and are stored as 1 or 0. The readers turn
                // any nonzero value back into true, so a stored 2 would also read as true.
                sqlStatement.bindLong(5, mediaModel.isTaggedYou() ? 1L : 0L);
                sqlStatement.bindLong(6, mediaModel.isSaved() ? 1L : 0L);
                if (mediaModel.getType() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, mediaModel.getType());
                }
                if (mediaModel.getThumbnailUrl() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, mediaModel.getThumbnailUrl());
                }
                if (mediaModel.getShortcode() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, mediaModel.getShortcode());
                }
                if (mediaModel.getLikeCount() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    // Integer counts are unboxed and bound as longs. A null count stays NULL, and
                    // the ranking queries treat NULL differently from 0: it fails every > 0 test
                    // and turns any sum it takes part in into NULL.
                    sqlStatement.bindLong(10, mediaModel.getLikeCount().intValue());
                }
                if (mediaModel.getCommentCount() == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindLong(11, mediaModel.getCommentCount().intValue());
                }
                if (mediaModel.getViewCount() == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindLong(12, mediaModel.getViewCount().intValue());
                }
                // isDelete is a three-state Boolean: null binds NULL, TRUE binds 1, FALSE binds 0.
                // The count and listing queries test isDelete = 0 or isDelete = 1, so a row saved
                // with null matches neither.
                Integer deleteFlag = mediaModel.isDelete() == null ? null : mediaModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindLong(13, deleteFlag.intValue());
                }
                // lastUpdateDate is a primitive long and is bound unconditionally, so this column
                // never receives NULL from this adapter.
                sqlStatement.bindLong(14, mediaModel.getLastUpdateDate());
                if (mediaModel.getTakenAt() == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindLong(15, mediaModel.getTakenAt());
                }
                // isDeleted is a separate column from isDelete at index 13. The most-commented,
                // most-liked and most-viewed queries filter on this one.
                sqlStatement.bindLong(16, mediaModel.isDeleted() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a key collision undo this statement and raise an exception.
                // nullif(?, 0) gives NULL when the bound uid is 0 and the uid itself otherwise.
                // For example, uid 42 stores 42, while uid 0 stores NULL, which for an integer
                // primary key lets SQLite assign the next rowid.
                return "INSERT OR ABORT INTO `MediaModel` (`uid`,`mediaId`,`userId`,`ownerUserId`,`isTaggedYou`,`isSaved`,`type`,`thumbnailUrl`,`shortcode`,`likeCount`,`commentCount`,`viewCount`,`isDelete`,`lastUpdateDate`,`takenAt`,`isDeleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Identical bindings to the plain MediaModel insert; only the conflict clause in
        // createQuery differs.
        this.__insertOrReplaceAdapterOfMediaModel = new EntityInsertionAdapter<MediaModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaModel mediaModel) {
                sqlStatement.bindLong(1, mediaModel.getUid());
                if (mediaModel.getMediaId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, mediaModel.getMediaId());
                }
                if (mediaModel.getUserId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, mediaModel.getUserId());
                }
                if (mediaModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, mediaModel.getOwnerUserId());
                }
                sqlStatement.bindLong(5, mediaModel.isTaggedYou() ? 1L : 0L);
                sqlStatement.bindLong(6, mediaModel.isSaved() ? 1L : 0L);
                if (mediaModel.getType() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, mediaModel.getType());
                }
                if (mediaModel.getThumbnailUrl() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, mediaModel.getThumbnailUrl());
                }
                if (mediaModel.getShortcode() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, mediaModel.getShortcode());
                }
                if (mediaModel.getLikeCount() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, mediaModel.getLikeCount().intValue());
                }
                if (mediaModel.getCommentCount() == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindLong(11, mediaModel.getCommentCount().intValue());
                }
                if (mediaModel.getViewCount() == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindLong(12, mediaModel.getViewCount().intValue());
                }
                Integer deleteFlag = mediaModel.isDelete() == null ? null : mediaModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindLong(13, deleteFlag.intValue());
                }
                sqlStatement.bindLong(14, mediaModel.getLastUpdateDate());
                if (mediaModel.getTakenAt() == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindLong(15, mediaModel.getTakenAt());
                }
                sqlStatement.bindLong(16, mediaModel.isDeleted() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row that conflicts on a unique or primary key,
                // then inserts this one. A model carrying its stored uid therefore overwrites that
                // row in place. A model with uid 0 still becomes NULL through nullif, so it gets a
                // fresh key and replaces a row only if it collides on another unique constraint
                // the table may define.
                return "INSERT OR REPLACE INTO `MediaModel` (`uid`,`mediaId`,`userId`,`ownerUserId`,`isTaggedYou`,`isSaved`,`type`,`thumbnailUrl`,`shortcode`,`likeCount`,`commentCount`,`viewCount`,`isDelete`,`lastUpdateDate`,`takenAt`,`isDeleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the seven commenter columns. commentId and userId are bound with bindLong and no
        // null check, and there is no nullif here, so a commentId of 0 is stored as 0.
        this.__insertAdapterOfMediaCommenterModel = new EntityInsertionAdapter<MediaCommenterModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaCommenterModel mediaCommenterModel) {
                sqlStatement.bindLong(1, mediaCommenterModel.getCommentId());
                sqlStatement.bindLong(2, mediaCommenterModel.getUserId());
                if (mediaCommenterModel.getMediaId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, mediaCommenterModel.getMediaId());
                }
                if (mediaCommenterModel.getCommentText() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, mediaCommenterModel.getCommentText());
                }
                if (mediaCommenterModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, mediaCommenterModel.getOwnerUserId());
                }
                // Same three-state encoding of isDelete as the media adapters, here at index 6.
                Integer deleteFlag = mediaCommenterModel.isDelete() == null ? null : mediaCommenterModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, deleteFlag.intValue());
                }
                // createdAt is nullable and stays NULL when the model has none.
                if (mediaCommenterModel.getCreatedAt() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindLong(7, mediaCommenterModel.getCreatedAt());
                }
            }

            @Override
            public String createQuery() {
                // This adapter backs insert(MediaCommenterModel), but its SQL replaces on
                // conflict. Two inserts with the same commentId and userId, the pair the update
                // adapter uses to find a row, leave one row holding the second call's values if
                // that pair is the table's key.
                return "INSERT OR REPLACE INTO `MediaCommenterModel` (`commentId`,`userId`,`mediaId`,`commentText`,`ownerUserId`,`isDelete`,`createdAt`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Binds the five liker columns. uid goes through the same nullif(?, 0) mapping as
        // MediaModel.
        this.__insertAdapterOfMediaLikerModel = new EntityInsertionAdapter<MediaLikerModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaLikerModel mediaLikerModel) {
                sqlStatement.bindLong(1, mediaLikerModel.getUid());
                if (mediaLikerModel.getMediaId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, mediaLikerModel.getMediaId());
                }
                if (mediaLikerModel.getUserId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, mediaLikerModel.getUserId());
                }
                if (mediaLikerModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, mediaLikerModel.getOwnerUserId());
                }
                // Same three-state isDelete encoding at index 5. The liker counts and liker-id
                // lists later keep only rows where this is 0.
                Integer deleteFlag = mediaLikerModel.isDelete() == null ? null : mediaLikerModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, deleteFlag.intValue());
                }
            }

            @Override
            public String createQuery() {
                // A liker row that collides on key makes insert(MediaLikerModel) throw. A caller
                // that can meet the same like twice can look it up with getLikerUserByMediaId
                // first and use updateMediaLiker when a row exists.
                return "INSERT OR ABORT INTO `MediaLikerModel` (`uid`,`mediaId`,`userId`,`ownerUserId`,`isDelete`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds the same sixteen SET values as the inserts, then binds uid again at index 17 for
        // the WHERE clause.
        this.__updateAdapterOfMediaModel = new EntityDeletionOrUpdateAdapter<MediaModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaModel mediaModel) {
                sqlStatement.bindLong(1, mediaModel.getUid());
                if (mediaModel.getMediaId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, mediaModel.getMediaId());
                }
                if (mediaModel.getUserId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, mediaModel.getUserId());
                }
                if (mediaModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, mediaModel.getOwnerUserId());
                }
                sqlStatement.bindLong(5, mediaModel.isTaggedYou() ? 1L : 0L);
                sqlStatement.bindLong(6, mediaModel.isSaved() ? 1L : 0L);
                if (mediaModel.getType() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, mediaModel.getType());
                }
                if (mediaModel.getThumbnailUrl() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, mediaModel.getThumbnailUrl());
                }
                if (mediaModel.getShortcode() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, mediaModel.getShortcode());
                }
                if (mediaModel.getLikeCount() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, mediaModel.getLikeCount().intValue());
                }
                if (mediaModel.getCommentCount() == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindLong(11, mediaModel.getCommentCount().intValue());
                }
                if (mediaModel.getViewCount() == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindLong(12, mediaModel.getViewCount().intValue());
                }
                Integer deleteFlag = mediaModel.isDelete() == null ? null : mediaModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindLong(13, deleteFlag.intValue());
                }
                sqlStatement.bindLong(14, mediaModel.getLastUpdateDate());
                if (mediaModel.getTakenAt() == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindLong(15, mediaModel.getTakenAt());
                }
                sqlStatement.bindLong(16, mediaModel.isDeleted() ? 1L : 0L);
                // This second copy of uid selects the row to change. SET also writes uid with the
                // same value, so the key itself does not move.
                sqlStatement.bindLong(17, mediaModel.getUid());
            }

            @Override
            public String createQuery() {
                // OR ABORT rolls back this statement and raises an exception on a constraint
                // violation. A model whose uid matches no row changes nothing and raises nothing.
                return "UPDATE OR ABORT `MediaModel` SET `uid` = ?,`mediaId` = ?,`userId` = ?,`ownerUserId` = ?,`isTaggedYou` = ?,`isSaved` = ?,`type` = ?,`thumbnailUrl` = ?,`shortcode` = ?,`likeCount` = ?,`commentCount` = ?,`viewCount` = ?,`isDelete` = ?,`lastUpdateDate` = ?,`takenAt` = ?,`isDeleted` = ? WHERE `uid` = ?";
            }
        };
        // Binds seven SET values in column order, then the key pair commentId and userId at 8 and
        // 9 for the WHERE clause.
        this.__updateAdapterOfMediaCommenterModel = new EntityDeletionOrUpdateAdapter<MediaCommenterModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaCommenterModel mediaCommenterModel) {
                sqlStatement.bindLong(1, mediaCommenterModel.getCommentId());
                sqlStatement.bindLong(2, mediaCommenterModel.getUserId());
                if (mediaCommenterModel.getMediaId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, mediaCommenterModel.getMediaId());
                }
                if (mediaCommenterModel.getCommentText() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, mediaCommenterModel.getCommentText());
                }
                if (mediaCommenterModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, mediaCommenterModel.getOwnerUserId());
                }
                Integer deleteFlag = mediaCommenterModel.isDelete() == null ? null : mediaCommenterModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, deleteFlag.intValue());
                }
                if (mediaCommenterModel.getCreatedAt() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindLong(7, mediaCommenterModel.getCreatedAt());
                }
                // The WHERE pair comes from the same model fields as the SET values, so the row
                // found is the one matching the model's current commentId and userId. For example,
                // changing a model's commentId from 5 to 6 and updating it targets the row (6,
                // userId), not the original (5, userId).
                sqlStatement.bindLong(8, mediaCommenterModel.getCommentId());
                sqlStatement.bindLong(9, mediaCommenterModel.getUserId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MediaCommenterModel` SET `commentId` = ?,`userId` = ?,`mediaId` = ?,`commentText` = ?,`ownerUserId` = ?,`isDelete` = ?,`createdAt` = ? WHERE `commentId` = ? AND `userId` = ?";
            }
        };
        // Binds the five liker SET values, then uid again at 6 to locate the row.
        this.__updateAdapterOfMediaLikerModel = new EntityDeletionOrUpdateAdapter<MediaLikerModel>(databaseHandle) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, MediaLikerModel mediaLikerModel) {
                sqlStatement.bindLong(1, mediaLikerModel.getUid());
                if (mediaLikerModel.getMediaId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, mediaLikerModel.getMediaId());
                }
                if (mediaLikerModel.getUserId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, mediaLikerModel.getUserId());
                }
                if (mediaLikerModel.getOwnerUserId() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, mediaLikerModel.getOwnerUserId());
                }
                // The update writes isDelete with the same three-state mapping. Setting it to TRUE
                // here is what makes a liker row count as deleted for getUsersDeleteLike and drop
                // out of the counts.
                Integer deleteFlag = mediaLikerModel.isDelete() == null ? null : mediaLikerModel.isDelete().booleanValue() ? 1 : 0;
                if (deleteFlag == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, deleteFlag.intValue());
                }
                sqlStatement.bindLong(6, mediaLikerModel.getUid());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MediaLikerModel` SET `uid` = ?,`mediaId` = ?,`userId` = ?,`ownerUserId` = ?,`isDelete` = ? WHERE `uid` = ?";
            }
        };
        // Table names in these statements are lower case, while the adapters write to MediaModel.
        // SQLite matches table names without regard to case, so both forms name the same tables.
        this.deleteByMediaIdStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM mediamodel WHERE mediaId = ?";
            }
        };
        // Removes every liker row recorded for one media, whatever its owner or delete flag.
        this.deleteLikesByMediaIdStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM medialikermodel WHERE mediaId = ?";
            }
        };
        // Removes every commenter row recorded for one media, whatever its owner or delete flag.
        this.deleteCommentsByMediaIdStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM mediacommentermodel WHERE mediaId = ?";
            }
        };
        // Empties the media table only. Liker and commenter rows stay until their own delete-all
        // statements run.
        this.deleteAllStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM mediamodel";
            }
        };
        this.deleteAllLikersStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM medialikermodel";
            }
        };
        this.deleteAllCommnentersStatement = new SharedSQLiteStatement(databaseHandle) {
            @Override
            public String createQuery() {
                return "DELETE FROM mediacommentermodel";
            }
        };
    }

    /**
     * Deletes every MediaModel row with this mediaId. The likes and comments of that media stay
     * unless deleteLikesByMediaId and deleteCommentsByMediaId are also called.
     */
    @Override
    public void deleteByMediaId(String mediaId) {
        // Room check that throws if this blocking call is made from inside a suspending
        // transaction. It runs before the statement is acquired, so a rejected call holds nothing.
        this.__db.assertNotSuspendingTransaction();
        // Borrows the compiled DELETE. If another caller already holds the cached statement, a new
        // one is compiled for this call.
        SupportSQLiteStatement statement = this.deleteByMediaIdStatement.acquire();
        // A null mediaId binds NULL, and mediaId = NULL is never true in SQL. A null argument
        // therefore deletes nothing rather than removing rows with a null mediaId.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        // The single DELETE runs in its own transaction. Inside an outer transaction on the same
        // database, Android nests it, so the delete commits or rolls back together with the outer
        // one.
        this.__db.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell whether
            // any row matched.
            statement.executeUpdateDelete();
            // Marking success before endTransaction is what makes it commit. If
            // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release happens in finally so a failed delete still hands the statement back.
            // Otherwise the cached statement would stay marked in use, and every later acquire
            // would compile a fresh one.
            this.deleteByMediaIdStatement.release(statement);
        }
    }

    /**
     * Clears all likes stored for one media. Calling this, deleteCommentsByMediaId and
     * deleteByMediaId one after another gives three separate transactions, so a failure between
     * them leaves partial data unless the caller wraps all three in one transaction.
     */
    @Override
    public void deleteLikesByMediaId(String mediaId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteLikesByMediaIdStatement.acquire();
        // Same null rule as deleteByMediaId: a null mediaId matches no liker row.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteLikesByMediaIdStatement.release(statement);
        }
    }

    /**
     * Clears all comments stored for one media, in its own transaction like the other per-media
     * deletes.
     */
    @Override
    public void deleteCommentsByMediaId(String mediaId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteCommentsByMediaIdStatement.acquire();
        // A null mediaId binds NULL and deletes nothing.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteCommentsByMediaIdStatement.release(statement);
        }
    }

    /**
     * Empties the media table in one statement. A full reset also needs deleteAllLikers and
     * deleteAllCommnenters, each committing separately.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // There are no placeholders, so the statement executes as soon as it is acquired and the
        // transaction begins.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * Removes every liker row for every owner and media.
     */
    @Override
    public void deleteAllLikers() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllLikersStatement.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteAllLikersStatement.release(statement);
        }
    }

    /**
     * Removes every commenter row for every owner and media.
     */
    @Override
    public void deleteAllCommnenters() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllCommnentersStatement.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteAllCommnentersStatement.release(statement);
        }
    }

    /**
     * Returns the row id SQLite reports for the new row. When uid was 0 and uid is the integer
     * primary key, this is the generated uid the caller can store back in the model.
     */
    @Override
    public long insert(MediaModel mediaModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A key collision throws from here. The return below and setTransactionSuccessful are
            // then skipped, and endTransaction rolls the insert back.
            long insertAndReturnId = this.__insertAdapterOfMediaModel.insertAndReturnId(mediaModel);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes the whole list through the replace adapter in one transaction. If any element fails,
     * none of the list is stored, and an empty list commits an empty transaction.
     */
    @Override
    public void insertMedias(List<MediaModel> medias) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its one compiled statement once per element, in list
            // order. A later element that collides with an earlier one in the same list replaces
            // it.
            this.__insertOrReplaceAdapterOfMediaModel.insert(medias);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the stored media whose uid matches the model. Fields left null in
     * the model overwrite stored values with NULL, so callers update a model read back from the
     * table rather than a partly filled one.
     */
    @Override
    public void updateMedia(MediaModel mediaModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is discarded here. A uid matching
            // no row is silently a no-op.
            this.__updateAdapterOfMediaModel.handle(mediaModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Rewrites the commenter row found by the model's commentId and userId in one transaction.
     */
    @Override
    public void updateMediaCommenter(MediaCommenterModel mediaCommenterModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfMediaCommenterModel.handle(mediaCommenterModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Rewrites the liker row found by the model's uid. This is how a like is flagged through
     * isDelete without removing the row.
     */
    @Override
    public void updateMediaLiker(MediaLikerModel mediaLikerModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfMediaLikerModel.handle(mediaLikerModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the row id of the inserted, or replacing, commenter row. Because the adapter
     * replaces on conflict, a repeat of an existing key does not throw here.
     */
    @Override
    public long insert(MediaCommenterModel mediaCommenterModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertAdapterOfMediaCommenterModel.insertAndReturnId(mediaCommenterModel);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the row id of the new liker row. A key collision throws, and the transaction rolls
     * back.
     */
    @Override
    public long insert(MediaLikerModel mediaLikerModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertAdapterOfMediaLikerModel.insertAndReturnId(mediaLikerModel);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns up to 50 of the owner's media with isDeleted = 0 and commentCount > 0, highest
     * commentCount first. A NULL commentCount fails the > 0 test, so such rows are left out. Rows
     * with equal counts have no defined order among themselves.
     */
    @Override
    public List<MediaModel> getMostCommentedMedias(Long ownerUserId) {
        // The second argument is the number of placeholders. The query object comes from a shared
        // pool and must be released once the cursor is done.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and commentCount > 0 and isDeleted = 0 ORDER BY commentCount DESC LIMIT 50", 1);
        // A null owner binds NULL, and ownerUserId = NULL is never true, so a null argument always
        // yields an empty list.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs the query directly on the database. false means the cursor is not copied into
        // memory first, and null means no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            // Each column index is resolved by name once, before the loop. A missing column, for
            // example after a rename, throws IllegalArgumentException before any row is read.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            // Pre-sizes the list to the row count, which is at most 50 here because of the LIMIT.
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                // uid is read with getInt, while the adapters bind it with bindLong.
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                // Nullable columns are checked with isNull first because getLong on a NULL column
                // returns a number, not null. This keeps NULL userId and ownerUserId as null in
                // the model.
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                // Booleans come back as true for any nonzero stored value, matching the 1 or 0
                // that the adapters write.
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                // Decodes isDelete into three states: NULL to null, 0 to FALSE, anything else to
                // TRUE.
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to the pool even if a column lookup
            // threw. The statement must not be touched after release, since the pool may hand it
            // to another caller.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns up to 50 of the owner's media with isDeleted = 0, ranked by likeCount descending.
     * For example, likeCount values 7, 3, NULL and 0 yield the rows with 7 then 3; the NULL and 0
     * rows fail likeCount > 0.
     */
    @Override
    public List<MediaModel> getMostLikedMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and likeCount > 0 and isDeleted = 0 ORDER BY likeCount DESC LIMIT 50", 1);
        // Null owner binds NULL and matches no row.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            // At most 50 rows come back, so this list never grows past its initial size.
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns up to 50 of the owner's media with isDeleted = 0 and viewCount > 0, most viewed
     * first. Media with a NULL view count are excluded like those with 0.
     */
    @Override
    public List<MediaModel> getMostViewedMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and viewCount > 0 and isDeleted = 0 ORDER BY viewCount DESC LIMIT 50", 1);
        // Null owner matches nothing, giving an empty list.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Filters on likeCount + commentCount > 0 but sorts on likes plus comments plus views. This
     * query has no isDeleted condition. In SQLite a sum with any NULL operand is NULL. A row with
     * likes 5 and comments NULL fails the filter. A row with likes 5, comments 2 and views NULL
     * passes (7 > 0), but its sort key is NULL, and DESC order places it after every row with a
     * numeric key.
     */
    @Override
    public List<MediaModel> getMostPopularMedias(Long ownerUserId) {
        // Worked ordering: a row with likes 5, comments 2 and views 10 has key 17. A row with
        // likes 1, comments 1 and views 100 has key 102 and is listed first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and (likeCount + commentCount) > 0 ORDER BY (likeCount + commentCount + viewCount) DESC LIMIT 50", 1);
        // Null owner binds NULL, so no row matches.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns up to 10 rows ranked by likes plus comments only, with views ignored, and no
     * isDeleted condition. For example, likes 3 and comments 4 (7) ranks above likes 6 and
     * comments 0 (6). A NULL in either count removes the row through the filter.
     */
    @Override
    public List<MediaModel> getTop5PopuplarMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ?  and (likeCount + commentCount) > 0 ORDER BY (likeCount + commentCount) DESC LIMIT 10", 1);
        // Null owner matches nothing.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Selects on userId rather than ownerUserId, with no ORDER BY and no LIMIT. It returns every
     * stored media for that user, including rows flagged through isDelete or isDeleted, in
     * whatever order SQLite produces.
     */
    @Override
    public List<MediaModel> getUserMedias(Long userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from mediamodel where userId = ?", 1);
        // Null userId binds NULL, and userId = NULL matches no row, so the list is empty.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Looks up one media by userId and mediaId. It returns null when nothing matches, and only the
     * first row SQLite produces when several match.
     */
    @Override
    public MediaModel getUserMedia(Long userId, String mediaId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from mediamodel where userId = ? and mediaId = ?", 2);
        // Either argument being null binds NULL and guarantees a null result.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        if (mediaId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, mediaId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            // Stays null unless moveToFirst finds a row. Callers must handle a null return, not an
            // exception, for a missing media.
            MediaModel mediaModel = null;
            if (cursor.moveToFirst()) {
                MediaModel mediaModel2 = new MediaModel();
                mediaModel2.setUid(cursor.getInt(columnIndex));
                mediaModel2.setMediaId(cursor.getString(columnIndex2));
                mediaModel2.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel2.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel2.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel2.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel2.setType(cursor.getString(columnIndex7));
                mediaModel2.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel2.setShortcode(cursor.getString(columnIndex9));
                mediaModel2.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel2.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel2.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel2.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel2.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel2.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel2.setDeleted(cursor.getInt(columnIndex16) != 0);
                mediaModel = mediaModel2;
            }
            return mediaModel;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Sorts the user's media by likeCount descending, then skips the first 10 rows and returns the
     * next 10, so positions 11 to 20. With 25 matching rows it returns rows 11 to 20; with 12
     * rows, rows 11 and 12; with 10 or fewer, an empty list. NULL like counts sort after all
     * numbers in descending order.
     */
    @Override
    public List<MediaModel> getTop10LikedMedias(Long userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from mediamodel where userId = ? order by likeCount desc limit 10 offset 10", 1);
        // A null userId matches no row.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Same offset window as getTop10LikedMedias but ranked by commentCount. It returns rows 11 to
     * 20 of the user's media ordered by comments, or fewer when the user has under 20 rows.
     */
    @Override
    public List<MediaModel> getTop10CommentMedias(Long userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from mediamodel where userId = ? order by commentCount desc limit 10 offset 10", 1);
        // A null userId matches no row.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Counts each user's liker rows on the owner's media where isDelete = 0. Rows with isDelete
     * NULL or 1 are not counted. For example, rows for users A, A and B give two entries: A with 2
     * and B with 1. There is no ORDER BY, so the order of entries is not defined.
     */
    @Override
    public List<UserCounterModel> getMediaLikerCounts(Long ownerUserId) {
        // count(*) counts rows, not distinct media, so a user with two liker rows on the same
        // media contributes 2.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT userId, count(*) AS count FROM MediaLikerModel where ownerUserId = ? and isDelete = 0 GROUP BY userId", 1);
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            // Only the two result columns exist, userId and the alias count. Renaming the alias in
            // the SQL requires the same change in this lookup.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "count");
            ArrayList<UserCounterModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserCounterModel userCounterModel = new UserCounterModel();
                // userId is read with plain getLong and no isNull check, unlike the nullable reads
                // elsewhere.
                userCounterModel.setUserId(cursor.getLong(columnIndex));
                userCounterModel.setCount(cursor.getLong(columnIndex2));
                arrayList.add(userCounterModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Same grouping as getMediaLikerCounts over commenter rows. It counts each user's non-deleted
     * comments on the owner's media, so three comments from one user give that user a count of 3.
     */
    @Override
    public List<UserCounterModel> getMediaCommentersCounts(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT userId, count(*) AS count FROM MediaCommenterModel where ownerUserId = ? and isDelete = 0 GROUP BY userId", 1);
        // A null owner binds NULL and yields an empty list.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "count");
            ArrayList<UserCounterModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserCounterModel userCounterModel = new UserCounterModel();
                userCounterModel.setUserId(cursor.getLong(columnIndex));
                userCounterModel.setCount(cursor.getLong(columnIndex2));
                arrayList.add(userCounterModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Finds a liker row by user and owner without regard to media or delete flag. If the user
     * liked several of the owner's media, only the first row SQLite returns is used; with no match
     * the result is null.
     */
    @Override
    public MediaLikerModel getLikerUser(Long userId, Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MediaLikerModel where userId = ? and ownerUserId = ?", 2);
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        if (ownerUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            MediaLikerModel mediaLikerModel = null;
            if (cursor.moveToFirst()) {
                MediaLikerModel mediaLikerModel2 = new MediaLikerModel();
                // The liker uid is read as a long here, while MediaModel's uid is read with
                // getInt.
                mediaLikerModel2.setUid(cursor.getLong(columnIndex));
                mediaLikerModel2.setMediaId(cursor.getString(columnIndex2));
                mediaLikerModel2.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaLikerModel2.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                // Three-state decode of isDelete, so a null return from isDelete means the column
                // held NULL.
                Integer isDeleteValue = cursor.isNull(columnIndex5) ? null : Integer.valueOf(cursor.getInt(columnIndex5));
                mediaLikerModel2.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaLikerModel = mediaLikerModel2;
            }
            return mediaLikerModel;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Finds one commenter row by user and owner. As with getLikerUser, only the first match is
     * returned, whatever media or delete flag it has, and null when none exist.
     */
    @Override
    public MediaCommenterModel getCommenterUser(Long userId, Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MediaCommenterModel where userId = ? and ownerUserId = ?", 2);
        // Either argument null means no row can match.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        if (ownerUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentText");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            MediaCommenterModel mediaCommenterModel = null;
            if (cursor.moveToFirst()) {
                MediaCommenterModel mediaCommenterModel2 = new MediaCommenterModel();
                // commentId and userId are read as plain longs, matching the unchecked bindLong
                // calls in the adapters.
                mediaCommenterModel2.setCommentId(cursor.getLong(columnIndex));
                mediaCommenterModel2.setUserId(cursor.getLong(columnIndex2));
                mediaCommenterModel2.setMediaId(cursor.getString(columnIndex3));
                mediaCommenterModel2.setCommentText(cursor.getString(columnIndex4));
                mediaCommenterModel2.setOwnerUserId(cursor.isNull(columnIndex5) ? null : Long.valueOf(cursor.getLong(columnIndex5)));
                Integer isDeleteValue = cursor.isNull(columnIndex6) ? null : Integer.valueOf(cursor.getInt(columnIndex6));
                mediaCommenterModel2.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaCommenterModel2.setCreatedAt(cursor.isNull(columnIndex7) ? null : Long.valueOf(cursor.getLong(columnIndex7)));
                mediaCommenterModel = mediaCommenterModel2;
            }
            return mediaCommenterModel;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Looks a comment up by its key pair, userId and commentId, the same pair the update adapter
     * uses. At most one row is expected, and null is returned when none exists.
     */
    @Override
    public MediaCommenterModel getCommenterUserByCommentId(Long userId, Long commentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MediaCommenterModel where userId = ? and commentId = ?", 2);
        // A null userId or commentId binds NULL and returns null.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        if (commentId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, commentId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentText");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            MediaCommenterModel mediaCommenterModel = null;
            if (cursor.moveToFirst()) {
                MediaCommenterModel mediaCommenterModel2 = new MediaCommenterModel();
                mediaCommenterModel2.setCommentId(cursor.getLong(columnIndex));
                mediaCommenterModel2.setUserId(cursor.getLong(columnIndex2));
                mediaCommenterModel2.setMediaId(cursor.getString(columnIndex3));
                mediaCommenterModel2.setCommentText(cursor.getString(columnIndex4));
                mediaCommenterModel2.setOwnerUserId(cursor.isNull(columnIndex5) ? null : Long.valueOf(cursor.getLong(columnIndex5)));
                Integer isDeleteValue = cursor.isNull(columnIndex6) ? null : Integer.valueOf(cursor.getInt(columnIndex6));
                mediaCommenterModel2.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaCommenterModel2.setCreatedAt(cursor.isNull(columnIndex7) ? null : Long.valueOf(cursor.getLong(columnIndex7)));
                mediaCommenterModel = mediaCommenterModel2;
            }
            return mediaCommenterModel;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Joins liker rows to user metadata on userId and keeps liker rows whose isDelete is 1 for the
     * given owner. The INNER JOIN drops likers with no metadata row. A user with two deleted likes
     * appears twice, once per liker row.
     */
    @Override
    public List<MediaDeletedUserModel> getUsersDeleteLike(Long ownerUserId) {
        // SELECT * returns the columns of both tables. The lookups below take mediaId from the
        // liker table and userName, fullName, profilePictureUrl and the three flags from the
        // metadata table.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM medialikermodel l INNER JOIN instausermetadatamodel u ON u.userId = l.userId WHERE isDelete = 1 and ownerUserId = ?", 1);
        // A null owner binds NULL and yields an empty list.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUrl");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isVerified");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isAccountDeletedOrDisabled");
            ArrayList<MediaDeletedUserModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaDeletedUserModel mediaDeletedUserModel = new MediaDeletedUserModel();
                mediaDeletedUserModel.setMediaId(cursor.getString(columnIndex));
                mediaDeletedUserModel.setUserId(cursor.isNull(columnIndex2) ? null : Long.valueOf(cursor.getLong(columnIndex2)));
                mediaDeletedUserModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaDeletedUserModel.setUserName(cursor.getString(columnIndex4));
                mediaDeletedUserModel.setFullName(cursor.getString(columnIndex5));
                mediaDeletedUserModel.setProfilePictureUrl(cursor.getString(columnIndex6));
                // isPrivate, isVerified and isAccountDeletedOrDisabled are decoded into three
                // states each, so NULL in the metadata table stays null in the model rather than
                // becoming false.
                Integer isPrivateValue = cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7));
                mediaDeletedUserModel.setPrivate(isPrivateValue == null ? null : Boolean.valueOf(isPrivateValue.intValue() != 0));
                Integer isVerifiedValue = cursor.isNull(columnIndex8) ? null : Integer.valueOf(cursor.getInt(columnIndex8));
                mediaDeletedUserModel.setVerified(isVerifiedValue == null ? null : Boolean.valueOf(isVerifiedValue.intValue() != 0));
                Integer isAccountDeletedValue = cursor.isNull(columnIndex9) ? null : Integer.valueOf(cursor.getInt(columnIndex9));
                mediaDeletedUserModel.setAccountDeletedOrDisabled(isAccountDeletedValue == null ? null : Boolean.valueOf(isAccountDeletedValue.intValue() != 0));
                arrayList.add(mediaDeletedUserModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Same join as getUsersDeleteLike over commenter rows. It lists each comment with isDelete = 1
     * on the owner's media together with the commenter's metadata, so one user can appear once per
     * flagged comment.
     */
    @Override
    public List<MediaDeletedUserModel> getUsersDeleteComment(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM mediacommentermodel l INNER JOIN instausermetadatamodel u ON u.userId = l.userId WHERE isDelete = 1 and ownerUserId = ?", 1);
        // A null owner binds NULL and yields an empty list.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUrl");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isVerified");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isAccountDeletedOrDisabled");
            // Each element pairs one flagged comment's mediaId with the commenter's profile
            // fields. The comment text itself is not read into this model.
            ArrayList<MediaDeletedUserModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaDeletedUserModel mediaDeletedUserModel = new MediaDeletedUserModel();
                mediaDeletedUserModel.setUserId(cursor.isNull(columnIndex) ? null : Long.valueOf(cursor.getLong(columnIndex)));
                mediaDeletedUserModel.setMediaId(cursor.getString(columnIndex2));
                mediaDeletedUserModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaDeletedUserModel.setUserName(cursor.getString(columnIndex4));
                mediaDeletedUserModel.setFullName(cursor.getString(columnIndex5));
                mediaDeletedUserModel.setProfilePictureUrl(cursor.getString(columnIndex6));
                Integer isPrivateValue = cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7));
                mediaDeletedUserModel.setPrivate(isPrivateValue == null ? null : Boolean.valueOf(isPrivateValue.intValue() != 0));
                Integer isVerifiedValue = cursor.isNull(columnIndex8) ? null : Integer.valueOf(cursor.getInt(columnIndex8));
                mediaDeletedUserModel.setVerified(isVerifiedValue == null ? null : Boolean.valueOf(isVerifiedValue.intValue() != 0));
                Integer isAccountDeletedValue = cursor.isNull(columnIndex9) ? null : Integer.valueOf(cursor.getInt(columnIndex9));
                mediaDeletedUserModel.setAccountDeletedOrDisabled(isAccountDeletedValue == null ? null : Boolean.valueOf(isAccountDeletedValue.intValue() != 0));
                arrayList.add(mediaDeletedUserModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Finds the liker row for one user on one media, whatever its owner or delete flag. This makes
     * it a lookup that can be done before insert(MediaLikerModel), which throws on a key
     * collision.
     */
    @Override
    public MediaLikerModel getLikerUserByMediaId(String mediaId, Long userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MediaLikerModel where mediaId = ? and userId = ?", 2);
        // A null mediaId or userId binds NULL and makes the result null.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, userId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            // Null unless a row exists. When several rows share this mediaId and userId, only the
            // first SQLite yields is returned.
            MediaLikerModel mediaLikerModel = null;
            if (cursor.moveToFirst()) {
                MediaLikerModel mediaLikerModel2 = new MediaLikerModel();
                mediaLikerModel2.setUid(cursor.getLong(columnIndex));
                mediaLikerModel2.setMediaId(cursor.getString(columnIndex2));
                mediaLikerModel2.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaLikerModel2.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                Integer isDeleteValue = cursor.isNull(columnIndex5) ? null : Integer.valueOf(cursor.getInt(columnIndex5));
                mediaLikerModel2.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaLikerModel = mediaLikerModel2;
            }
            return mediaLikerModel;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the userId of every non-deleted like on one media of one owner. There is no
     * DISTINCT, so a user with two liker rows on that media appears twice, and no ORDER BY, so the
     * order is not defined.
     */
    @Override
    public List<Long> getLikersUserIds(String mediaId, Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select userId from MediaLikerModel where mediaId = ? and ownerUserId = ? and isDelete = 0", 2);
        // Either argument null binds NULL and yields an empty list.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        if (ownerUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            ArrayList<Long> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is read directly because the SELECT names exactly one column. A NULL
                // userId becomes a null element rather than 0.
                arrayList.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns every non-deleted comment row on one media of one owner as full models. Rows with
     * isDelete NULL or 1 are left out by isDelete = 0.
     */
    @Override
    public List<MediaCommenterModel> getCommentersUsers(String mediaId, Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MediaCommenterModel where mediaId = ? and ownerUserId = ? and isDelete = 0", 2);
        // Either argument null matches no row.
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        if (ownerUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentText");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            ArrayList<MediaCommenterModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaCommenterModel mediaCommenterModel = new MediaCommenterModel();
                // Copies each row into a fresh model; the seven lookups above must match the
                // commenter columns.
                mediaCommenterModel.setCommentId(cursor.getLong(columnIndex));
                mediaCommenterModel.setUserId(cursor.getLong(columnIndex2));
                mediaCommenterModel.setMediaId(cursor.getString(columnIndex3));
                mediaCommenterModel.setCommentText(cursor.getString(columnIndex4));
                mediaCommenterModel.setOwnerUserId(cursor.isNull(columnIndex5) ? null : Long.valueOf(cursor.getLong(columnIndex5)));
                Integer isDeleteValue = cursor.isNull(columnIndex6) ? null : Integer.valueOf(cursor.getInt(columnIndex6));
                mediaCommenterModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaCommenterModel.setCreatedAt(cursor.isNull(columnIndex7) ? null : Long.valueOf(cursor.getLong(columnIndex7)));
                arrayList.add(mediaCommenterModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns up to 50 of the owner's media with likeCount > 0, fewest likes first, with no
     * isDeleted condition. Rows with 0 or NULL likes are excluded, so the first element has the
     * smallest positive count, for example 1 before 4 before 9.
     */
    @Override
    public List<MediaModel> getLeastLikedMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and likeCount > 0 ORDER BY likeCount ASC LIMIT 50", 1);
        // A null owner binds NULL and returns nothing.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Ascending view ranking over the owner's media with viewCount > 0, up to 50 rows, without an
     * isDeleted condition. A media with 0 or NULL views is never listed, even though it has the
     * fewest views.
     */
    @Override
    public List<MediaModel> getLeastViewedMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and viewCount > 0 ORDER BY viewCount ASC LIMIT 50", 1);
        // A null owner binds NULL and returns nothing.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Ascending comment ranking over the owner's media with commentCount > 0, up to 50 rows, no
     * isDeleted condition. For example, counts 2, 0 and 5 give the rows with 2 then 5.
     */
    @Override
    public List<MediaModel> getLeastCommentedMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and commentCount > 0 ORDER BY commentCount ASC LIMIT 50", 1);
        // A null owner binds NULL and returns nothing.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Ascending ranking by likes plus comments, up to 50 rows. A NULL in either count makes the
     * sum NULL, so such a row fails the > 0 filter and never appears. For example, likes 1 and
     * comments 0 (1) comes before likes 0 and comments 3 (3).
     */
    @Override
    public List<MediaModel> getLeastPopularMedias(Long ownerUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaModel WHERE ownerUserId= ? and (likeCount + commentCount) > 0 ORDER BY (likeCount + commentCount) ASC LIMIT 50", 1);
        // A null owner binds NULL and returns nothing.
        if (ownerUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the owner's media that the given user has a non-deleted like on. The join matches
     * liker rows by mediaId and owner. DISTINCT applies to the whole selected row, so two
     * identical liker rows for the same media and user still produce that media once.
     */
    @Override
    public List<MediaModel> getUserLikedMyMedias(Long userId, Long ownerUserId) {
        // The first placeholder is the liking user inside the ON clause, and the second is the
        // owner in WHERE. The extra column aliased A is not read back, so the uid lookup below
        // finds the MediaModel uid column.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select DISTINCT(m.uid) as A, m.* from MediaModel m inner JOIN MediaLikerModel l on l.mediaId = m.mediaId and l.ownerUserId = m.ownerUserId and l.userId= ? and l.isDelete=0 where l.ownerUserId= ?", 2);
        // A null userId or ownerUserId binds NULL, so no liker row matches and the list is empty.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId.longValue());
        }
        if (ownerUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, ownerUserId.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isTaggedYou");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortcode");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDelete");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateDate");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            // No ORDER BY and no LIMIT, so every matching media is returned in whatever order
            // SQLite produces.
            ArrayList<MediaModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUid(cursor.getInt(columnIndex));
                mediaModel.setMediaId(cursor.getString(columnIndex2));
                mediaModel.setUserId(cursor.isNull(columnIndex3) ? null : Long.valueOf(cursor.getLong(columnIndex3)));
                mediaModel.setOwnerUserId(cursor.isNull(columnIndex4) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                mediaModel.setTaggedYou(cursor.getInt(columnIndex5) != 0);
                mediaModel.setSaved(cursor.getInt(columnIndex6) != 0);
                mediaModel.setType(cursor.getString(columnIndex7));
                mediaModel.setThumbnailUrl(cursor.getString(columnIndex8));
                mediaModel.setShortcode(cursor.getString(columnIndex9));
                mediaModel.setLikeCount(cursor.isNull(columnIndex10) ? null : Integer.valueOf(cursor.getInt(columnIndex10)));
                mediaModel.setCommentCount(cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11)));
                mediaModel.setViewCount(cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)));
                Integer isDeleteValue = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                mediaModel.setDelete(isDeleteValue == null ? null : Boolean.valueOf(isDeleteValue.intValue() != 0));
                mediaModel.setLastUpdateDate(cursor.getLong(columnIndex14));
                mediaModel.setTakenAt(cursor.isNull(columnIndex15) ? null : Long.valueOf(cursor.getLong(columnIndex15)));
                mediaModel.setDeleted(cursor.getInt(columnIndex16) != 0);
                arrayList.add(mediaModel);
            }
            return arrayList;
        } finally {
            // Same cleanup as the other reads: close the cursor, then return the pooled query,
            // even when a column lookup has thrown.
            cursor.close();
            statement.release();
        }
    }
}
