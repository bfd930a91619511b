/*
 * Stores and reads downloaded posts and their per-file download rows through Room, with one table
 * for posts and one for downloads, where a download's post_id holds the uid of its post. Writes go
 * through adapters built once in the constructor, and each write runs in its own transaction that
 * commits only if the adapter call returns normally. getPostWithDownloads reads one post row by
 * uid, collects its uid into a LongSparseArray, then calls fetchRelationshipDownloadEntity to fill
 * the list of downloads for that key before building the result. getAllDownloadedPosts reads only
 * the post table and loads no download rows.
 */
package com.branolix.app.database;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.branolix.app.models.DownloadEntity;
import com.branolix.app.models.DownloadedPostEntityModel;
import com.branolix.app.models.PostWithDownloadsEntityModel;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Shared database handle; every method opens its transactions and cursors on it, and each
     * adapter below is bound to it.
     */
    private final RoomDatabase __db;
    /**
     * Inserts one post row; its statement is compiled on first use, and its bind step fills the
     * placeholders by position.
     */
    private final EntityInsertionAdapter<DownloadedPostEntityModel> __insertionAdapterOfDownloadedPostEntityModel;
    private final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;
    private final EntityDeletionOrUpdateAdapter<DownloadEntity> __deletionAdapterOfDownloadEntity;
    private final EntityDeletionOrUpdateAdapter<DownloadedPostEntityModel> __deletionAdapterOfDownloadedPostEntityModel;

    public DownloadDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDownloadedPostEntityModel = new EntityInsertionAdapter<DownloadedPostEntityModel>(database) {
            public String createQuery() {
                // The twelfth placeholder is wrapped in nullif, so a uid of 0 is stored as NULL
                // rather than 0, while any other uid is written as given; OR ABORT makes a
                // conflicting insert fail with an exception instead of replacing the row.
                return "INSERT OR ABORT INTO `DownloadedPostEntityModel` (`user_id`,`username`,`full_name`,`profile_picture`,`post_id`,`thumbnail_url`,`thumbnail_path`,`thumbnail_fetch_id`,`text`,`type`,`entry_url`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Placeholder numbers must match the column order in createQuery exactly; each
            // nullable field binds SQL NULL when absent, because binding a null String or an
            // unboxed null number would fail.
            public void bind(SupportSQLiteStatement statement, DownloadedPostEntityModel value) {
                if (value.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getUserId());
                }
                if (value.getUsername() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUsername());
                }
                if (value.getFullName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFullName());
                }
                if (value.getProfilePicture() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getProfilePicture());
                }
                if (value.getPostId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPostId());
                }
                if (value.getThumbnailUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getThumbnailUrl());
                }
                if (value.getThumbnailPath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getThumbnailPath());
                }
                if (value.getThumbnailFetchId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getThumbnailFetchId().longValue());
                }
                if (value.getText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getText());
                }
                if (value.getType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getType());
                }
                if (value.getEntryUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getEntryUrl());
                }
                // uid is a primitive int, so it needs no null check; 0 here turns into NULL
                // through the nullif in the statement.
                statement.bindLong(12, (long) value.getUid());
            }
        };
        this.__insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(database) {
            public String createQuery() {
                // Same pattern as the post insert: six columns, with uid 0 becoming NULL through
                // nullif, and a conflict aborting the insert.
                return "INSERT OR ABORT INTO `DownloadEntity` (`post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            public void bind(SupportSQLiteStatement statement, DownloadEntity value) {
                if (value.getPostId() == null) {
                    statement.bindNull(1);
                } else {
                    // getPostId is unboxed into a long here; the null branch above is what keeps
                    // this from throwing.
                    statement.bindLong(1, value.getPostId());
                }
                if (value.getSourceUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSourceUrl());
                }
                if (value.getSourcePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSourcePath());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                if (value.getFetchRequestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getFetchRequestId().longValue());
                }
                statement.bindLong(6, (long) value.getUid());
            }
        };
        this.__deletionAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(database) {
            public String createQuery() {
                // Deletion matches on uid alone, so every other field of the passed entity is
                // ignored, and an entity whose uid matches no row deletes nothing.
                return "DELETE FROM `DownloadEntity` WHERE `uid` = ?";
            }

            public void bind(SupportSQLiteStatement statement, DownloadEntity value) {
                statement.bindLong(1, (long) value.getUid());
            }
        };
        this.__deletionAdapterOfDownloadedPostEntityModel = new EntityDeletionOrUpdateAdapter<DownloadedPostEntityModel>(database) {
            public String createQuery() {
                return "DELETE FROM `DownloadedPostEntityModel` WHERE `uid` = ?";
            }

            public void bind(SupportSQLiteStatement statement, DownloadedPostEntityModel value) {
                statement.bindLong(1, (long) value.getUid());
            }
        };
    }

    /**
     * Runs the single insert inside a transaction and returns the row id reported by SQLite for
     * the new row.
     */
    public long insertDownloadedPostEntity(DownloadedPostEntityModel downloadedPost) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the insert back.
            long insertAndReturnId = this.__insertionAdapterOfDownloadedPostEntityModel.insertAndReturnId(downloadedPost);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All rows go in one transaction, so a failure on any element rolls back the ones already
     * inserted; an empty list commits a transaction that changes nothing.
     */
    public void insertAllDownloads(ArrayList<DownloadEntity> downloadList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter runs its insert statement once per element, binding each entity in turn.
            this.__insertionAdapterOfDownloadEntity.insert(downloadList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes each entity by uid in one transaction; either all matching rows are removed or, on
     * an exception, none are.
     */
    public void deleteAllDownloads(List<DownloadEntity> entityList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfDownloadEntity.handleMultiple(entityList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes only the post row; download rows whose post_id holds this post's uid are not deleted
     * by this method.
     */
    public void deleteDownloadedPost(DownloadedPostEntityModel downloadedPost) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfDownloadedPostEntityModel.handle(downloadedPost);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * postId is compared with the uid column of the post table, not with its post_id column; a
     * null argument binds NULL, which matches no row under the = comparison, so the result is
     * null.
     */
    public PostWithDownloadsEntityModel getPostWithDownloads(Integer postId) {
        PostWithDownloadsEntityModel postWithDownloadsEntityModel;
        Integer thumbnailFetchId;
        // Room's pooled query object with one bind slot; it is handed back to the pool in the
        // inner finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloadedpostentitymodel WHERE uid = ?", 1);
        if (postId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindLong(1, (long) postId.intValue());
        }
        this.__db.assertNotSuspendingTransaction();
        // The post read and the download read both run inside this one transaction, so writes made
        // in between cannot be seen by only one of the two reads.
        this.__db.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.__db, acquire, true, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "username");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "full_name");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "profile_picture");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "post_id");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_path");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_fetch_id");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "text");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "type");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "entry_url");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "uid");
                // Keyed by post uid, holding the download list for that post; it starts with an
                // empty list per key and fetchRelationshipDownloadEntity fills those same list
                // objects in place.
                LongSparseArray longSparseArray = new LongSparseArray();
                while (query.moveToNext()) {
                    // With the uid filter there is at most one key, but every row is scanned and a
                    // key is added only once, so a repeated uid would not create a second list.
                    long uid = query.getLong(columnIndexOrThrow12);
                    if (longSparseArray.get(uid) == null) {
                        longSparseArray.put(uid, new ArrayList());
                    }
                }
                // Rewinds the cursor to before the first row so the moveToFirst below can read the
                // same row again after the first pass.
                query.moveToPosition(-1);
                // Fills the lists in the map; it must run before the result is built because the
                // result takes the list read from the map.
                fetchRelationshipDownloadEntity(longSparseArray);
                // Only the first row is turned into a result; when the query finds no row, the
                // method returns null.
                if (query.moveToFirst()) {
                    DownloadedPostEntityModel downloadedPostEntityModel = null;
                    // The post object is built only if at least one column is non-null; when every
                    // column is NULL the result still holds a download list but a null post.
                    if (!query.isNull(columnIndexOrThrow) || !query.isNull(columnIndexOrThrow2) || !query.isNull(columnIndexOrThrow3) || !query.isNull(columnIndexOrThrow4) || !query.isNull(columnIndexOrThrow5) || !query.isNull(columnIndexOrThrow6) || !query.isNull(columnIndexOrThrow7) || !query.isNull(columnIndexOrThrow8) || !query.isNull(columnIndexOrThrow9) || !query.isNull(columnIndexOrThrow10) || !query.isNull(columnIndexOrThrow11) || !query.isNull(columnIndexOrThrow12)) {
                        Long userId = query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow));
                        String string = query.getString(columnIndexOrThrow2);
                        String string2 = query.getString(columnIndexOrThrow3);
                        String string3 = query.getString(columnIndexOrThrow4);
                        String string4 = query.getString(columnIndexOrThrow5);
                        String string5 = query.getString(columnIndexOrThrow6);
                        String string6 = query.getString(columnIndexOrThrow7);
                        if (query.isNull(columnIndexOrThrow8)) {
                            thumbnailFetchId = null;
                        } else {
                            thumbnailFetchId = Integer.valueOf(query.getInt(columnIndexOrThrow8));
                        }
                        String string7 = query.getString(columnIndexOrThrow9);
                        String string8 = query.getString(columnIndexOrThrow10);
                        String string9 = query.getString(columnIndexOrThrow11);
                        // uid is read with getInt, so it is not null-checked the way user_id and
                        // thumbnail_fetch_id are.
                        downloadedPostEntityModel = new DownloadedPostEntityModel(userId, string, string2, string3, string4, string5, string6, thumbnailFetchId, string7, string8, string9, query.getInt(columnIndexOrThrow12));
                    }
                    // Falls back to an empty list, so the downloads in the result are never null;
                    // for uid 7 with two download rows whose post_id is 7, this list holds those
                    // two entities.
                    ArrayList<DownloadEntity> arrayList = (ArrayList) longSparseArray.get(query.getLong(columnIndexOrThrow12));
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    postWithDownloadsEntityModel = new PostWithDownloadsEntityModel(downloadedPostEntityModel, arrayList);
                } else {
                    postWithDownloadsEntityModel = null;
                }
                // The transaction is marked successful only after the result is built; an
                // exception while reading skips this, and endTransaction then rolls back.
                this.__db.setTransactionSuccessful();
                return postWithDownloadsEntityModel;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Fills the list stored under each key with the DownloadEntity rows whose post_id equals that
     * key; it returns nothing and works only by adding to the lists already in the map.
     */
    private void fetchRelationshipDownloadEntity(LongSparseArray<ArrayList<DownloadEntity>> longSparseArray) {
        Integer fetchRequestId;
        Long postId;
        if (!longSparseArray.isEmpty()) {
            // SQLite limits the number of bound parameters, so large key sets are fetched in chunks
            if (longSparseArray.size() > 999) {
                // Example: 2500 keys are split into chunks of 999, 999 and 502; each chunk holds
                // the same list objects as the full map, so filling a chunk also fills the
                // caller's lists.
                LongSparseArray<ArrayList<DownloadEntity>> chunk = new LongSparseArray<>(999);
                int size = longSparseArray.size();
                int chunkSize = 0;
                int i = 0;
                while (i < size) {
                    chunk.put(longSparseArray.keyAt(i), longSparseArray.valueAt(i));
                    i++;
                    chunkSize++;
                    if (chunkSize == 999) {
                        fetchRelationshipDownloadEntity(chunk);
                        // A fresh map is needed for the next chunk because the recursive call
                        // above has already used the previous one.
                        chunk = new LongSparseArray<>(999);
                        chunkSize = 0;
                    }
                }
                // Sends the remaining keys that did not fill a whole chunk; when the key count is
                // an exact multiple of 999, this is skipped.
                if (chunkSize > 0) {
                    fetchRelationshipDownloadEntity(chunk);
                }
                // All keys have been handled by the recursive calls, so the single-query path
                // below must not run as well.
                return;
            }
            StringBuilder newStringBuilder = StringUtil.newStringBuilder();
            newStringBuilder.append("SELECT `post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid` FROM `DownloadEntity` WHERE `post_id` IN (");
            int size = longSparseArray.size();
            // Appends one placeholder per key, so three keys produce IN (?,?,?), and the bind
            // count passed to acquire matches.
            StringUtil.appendPlaceholders(newStringBuilder, size);
            newStringBuilder.append(")");
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
            int argIndex = 1;
            for (int i = 0; i < longSparseArray.size(); i++) {
                // Placeholders are numbered from 1, and keys are bound in the map's index order;
                // each key fills one slot.
                acquire.bindLong(argIndex, longSparseArray.keyAt(i));
                argIndex++;
            }
            // This query runs inside the caller's transaction when called from
            // getPostWithDownloads, so it sees the same data as the post read.
            Cursor query = DBUtil.query(this.__db, acquire, false, null);
            try {
                int columnIndex = CursorUtil.getColumnIndex(query, "post_id");
                // Without a post_id column no row can be matched to a key, so the method returns
                // early; the finally block still closes the cursor.
                if (columnIndex == -1) {
                    return;
                }
                int columnIndexOfPostId = CursorUtil.getColumnIndex(query, "post_id");
                int columnIndexOfSourceUrl = CursorUtil.getColumnIndex(query, "source_url");
                int columnIndexOfSourcePath = CursorUtil.getColumnIndex(query, "sourcePath");
                int columnIndexOfType = CursorUtil.getColumnIndex(query, "type");
                int columnIndexOfFetchRequestId = CursorUtil.getColumnIndex(query, "fetch_request_id");
                int columnIndexOfUid = CursorUtil.getColumnIndex(query, "uid");
                while (query.moveToNext()) {
                    // The post_id value selects which key's list gets the new entity; a row whose
                    // post_id is not one of the keys is skipped.
                    ArrayList<DownloadEntity> arrayList = longSparseArray.get(query.getLong(columnIndex));
                    if (arrayList != null) {
                        if (columnIndexOfPostId == -1 || query.isNull(columnIndexOfPostId)) {
                            postId = null;
                        } else {
                            postId = Long.valueOf(query.getLong(columnIndexOfPostId));
                        }
                        String sourceUrl = columnIndexOfSourceUrl == -1 ? null : query.getString(columnIndexOfSourceUrl);
                        String sourcePath = columnIndexOfSourcePath == -1 ? null : query.getString(columnIndexOfSourcePath);
                        String type = columnIndexOfType == -1 ? null : query.getString(columnIndexOfType);
                        if (columnIndexOfFetchRequestId == -1 || query.isNull(columnIndexOfFetchRequestId)) {
                            fetchRequestId = null;
                        } else {
                            fetchRequestId = Integer.valueOf(query.getInt(columnIndexOfFetchRequestId));
                        }
                        // Any column missing from the cursor falls back to null for nullable
                        // fields and 0 for uid instead of throwing.
                        arrayList.add(new DownloadEntity(postId, sourceUrl, sourcePath, type, fetchRequestId, columnIndexOfUid == -1 ? 0 : query.getInt(columnIndexOfUid)));
                    }
                }
            } finally {
                query.close();
            }
        }
    }

    /**
     * Reads every post row without download rows and without opening a transaction, returning an
     * empty list when the table is empty.
     */
    public List<DownloadedPostEntityModel> getAllDownloadedPosts() {
        // Orders by uid descending, so the post with the highest uid comes first in the returned
        // list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloadedpostentitymodel order by uid desc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "username");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "full_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "profile_picture");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "post_id");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_path");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_fetch_id");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "text");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "entry_url");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "uid");
            // The list is sized from the cursor's row count, and one entity is added per row.
            List<DownloadedPostEntityModel> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Long userId;
                if (query.isNull(columnIndexOrThrow)) {
                    userId = null;
                } else {
                    userId = Long.valueOf(query.getLong(columnIndexOrThrow));
                }
                String string = query.getString(columnIndexOrThrow2);
                String string2 = query.getString(columnIndexOrThrow3);
                String string3 = query.getString(columnIndexOrThrow4);
                String string4 = query.getString(columnIndexOrThrow5);
                String string5 = query.getString(columnIndexOrThrow6);
                String string6 = query.getString(columnIndexOrThrow7);
                // A NULL thumbnail_fetch_id becomes a null Integer instead of the 0 that getInt
                // would return for a NULL value.
                Integer thumbnailFetchId = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                arrayList.add(new DownloadedPostEntityModel(userId, string, string2, string3, string4, string5, string6, thumbnailFetchId, query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12)));
            }
            return arrayList;
        } finally {
            query.close();
            // The query object goes back to Room's pool only after the cursor has been closed, on
            // both normal return and exception.
            acquire.release();
        }
    }
}
