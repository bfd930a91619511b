/*
 * Stores and reads account rows of the AppUserModel table through Room, mapping each model field
 * to a fixed column position. The constructor builds one insertion adapter, two deletion/update
 * adapters and two shared statements, all tied to the same RoomDatabase. Each public method first
 * runs Room's check against being inside a suspending transaction. Writes are wrapped in
 * beginTransaction, setTransactionSuccessful and endTransaction, so a thrown error rolls them
 * back. Borrowed statements, queries and cursors are returned in finally blocks, and reads copy
 * cursor rows into new AppUserModel objects, turning the 0/1 integer columns back into booleans.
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

import com.pritador.instalib.database.models.AppUserModel;

import java.util.ArrayList;
import java.util.List;

public final class AppUserDao_Impl implements AppUserDao {
    /**
     * Database whose transactions wrap every write and whose queries feed every read in this
     * class.
     */
    private final RoomDatabase __db;
    /**
     * Deletes by uid only; every other field of the passed model is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<AppUserModel> __deletionAdapterOfAppUserModel;
    private final EntityInsertionAdapter<AppUserModel> __insertionAdapterOfAppUserModel;
    /**
     * Compiled once and reused: acquire() borrows the statement and release() hands it back, so
     * the two calls must stay paired even when execution throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAllDefaultToFalse;
    private final EntityDeletionOrUpdateAdapter<AppUserModel> __updateAdapterOfAppUserModel;

    public AppUserDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Binds positions 1 to 9 in the same order as the column list in createQuery; the two must
        // stay in step when a column is added or moved.
        this.__insertionAdapterOfAppUserModel = new EntityInsertionAdapter<AppUserModel>(database) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, AppUserModel appUserModel) {
                // A uid of 0 passes through nullif(?, 0) in the query and is stored as NULL, so a
                // fresh model with uid 0 does not insert the literal key 0; any other uid is
                // inserted as given.
                stmt.bindLong(1, appUserModel.getUid());
                // userId is a boxed Long, so null has to be bound explicitly as SQL NULL; the
                // string columns below follow the same pattern.
                if (appUserModel.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, appUserModel.getUserId());
                }
                if (appUserModel.getUserName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, appUserModel.getUserName());
                }
                if (appUserModel.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, appUserModel.getEmail());
                }
                if (appUserModel.getFullName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, appUserModel.getFullName());
                }
                if (appUserModel.getProfilePictureUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, appUserModel.getProfilePictureUrl());
                }
                // Booleans are stored as integers, true as 1 and false as 0, which the readers
                // below turn back with != 0.
                stmt.bindLong(7, appUserModel.isDefault() ? 1 : 0);
                if (appUserModel.getCookie() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, appUserModel.getCookie());
                }
                stmt.bindLong(9, appUserModel.isDataInit() ? 1 : 0);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement rather than
                // replace the existing row.
                return "INSERT OR ABORT INTO `AppUserModel` (`uid`,`userId`,`userName`,`email`,`fullName`,`profilePictureUrl`,`isDefault`,`cookie`,`isDataInit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfAppUserModel = new EntityDeletionOrUpdateAdapter<AppUserModel>(database) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, AppUserModel appUserModel) {
                // Only the key is bound, matching the single placeholder in the DELETE; a uid with
                // no row deletes nothing and raises no error.
                stmt.bindLong(1, appUserModel.getUid());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `AppUserModel` WHERE `uid` = ?";
            }
        };
        this.__updateAdapterOfAppUserModel = new EntityDeletionOrUpdateAdapter<AppUserModel>(database) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, AppUserModel appUserModel) {
                // Position 1 sets uid to the same value that position 10 matches in the WHERE
                // clause, so the key itself never changes through this adapter.
                stmt.bindLong(1, appUserModel.getUid());
                if (appUserModel.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, appUserModel.getUserId());
                }
                if (appUserModel.getUserName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, appUserModel.getUserName());
                }
                if (appUserModel.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, appUserModel.getEmail());
                }
                if (appUserModel.getFullName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, appUserModel.getFullName());
                }
                if (appUserModel.getProfilePictureUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, appUserModel.getProfilePictureUrl());
                }
                stmt.bindLong(7, appUserModel.isDefault() ? 1 : 0);
                if (appUserModel.getCookie() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, appUserModel.getCookie());
                }
                stmt.bindLong(9, appUserModel.isDataInit() ? 1 : 0);
                stmt.bindLong(10, appUserModel.getUid());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE OR ABORT `AppUserModel` SET `uid` = ?,`userId` = ?,`userName` = ?,`email` = ?,`fullName` = ?,`profilePictureUrl` = ?,`isDefault` = ?,`cookie` = ?,`isDataInit` = ? WHERE `uid` = ?";
            }
        };
        this.__preparedStmtOfUpdateAllDefaultToFalse = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Has no placeholders, so nothing is bound before execution; afterwards no row has
                // isDefault = 1, and getDefaultUser returns null until a row is flagged again.
                return "UPDATE appusermodel SET isDefault = 0";
            }
        };
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The single bound value is matched against the uid column, not userId.
                return "DELETE FROM appusermodel WHERE uid = ?";
            }
        };
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public void delete(AppUserModel appUserModel) {
        // handle returns the count of deleted rows, which is dropped here; if it throws,
        // endTransaction runs without setTransactionSuccessful and the delete is rolled back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfAppUserModel.handle(appUserModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public void deleteByUserId(Long userId) {
        this.__db.assertNotSuspendingTransaction();
        // The value is bound before the transaction starts; a null userId binds NULL, and since
        // uid = NULL is never true, nothing is deleted.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByUserId.acquire();
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction inside the finally block, so the shared statement goes
            // back even when the delete throws.
            this.__preparedStmtOfDeleteByUserId.release(statement);
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public List<AppUserModel> getAllUsers() {
        // No bind arguments; the acquired query object is handed back through release() in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM appusermodel", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws before any row is read.
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int fullNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
            int profilePictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUrl");
            int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
            int cookieIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cookie");
            int isDataInitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDataInit");
            // Sized to the row count up front; an empty table yields an empty list, never null.
            ArrayList<AppUserModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppUserModel appUserModel = new AppUserModel();
                appUserModel.setUid(cursor.getInt(uidIndex));
                // isNull is checked first so a NULL userId stays null instead of being read as a
                // number.
                appUserModel.setUserId(cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex)));
                appUserModel.setUserName(cursor.getString(userNameIndex));
                appUserModel.setEmail(cursor.getString(emailIndex));
                appUserModel.setFullName(cursor.getString(fullNameIndex));
                appUserModel.setProfilePictureUrl(cursor.getString(profilePictureUrlIndex));
                // Any non-zero value reads as true; for example, a stored 1 gives true and 0 gives
                // false.
                appUserModel.setDefault(cursor.getInt(isDefaultIndex) != 0);
                appUserModel.setCookie(cursor.getString(cookieIndex));
                appUserModel.setDataInit(cursor.getInt(isDataInitIndex) != 0);
                arrayList.add(appUserModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public AppUserModel getDefaultUser() {
        AppUserModel appUserModel;
        // If several rows carry isDefault = 1, only the first row the cursor returns is used, and
        // with no ORDER BY the choice of that row is not fixed here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM appusermodel WHERE isDefault = 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int fullNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
            int profilePictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUrl");
            int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
            int cookieIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cookie");
            int isDataInitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDataInit");
            // moveToFirst is false on an empty result, so the method returns null rather than
            // throwing.
            if (cursor.moveToFirst()) {
                appUserModel = new AppUserModel();
                appUserModel.setUid(cursor.getInt(uidIndex));
                appUserModel.setUserId(cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex)));
                appUserModel.setUserName(cursor.getString(userNameIndex));
                appUserModel.setEmail(cursor.getString(emailIndex));
                appUserModel.setFullName(cursor.getString(fullNameIndex));
                appUserModel.setProfilePictureUrl(cursor.getString(profilePictureUrlIndex));
                appUserModel.setDefault(cursor.getInt(isDefaultIndex) != 0);
                appUserModel.setCookie(cursor.getString(cookieIndex));
                appUserModel.setDataInit(cursor.getInt(isDataInitIndex) != 0);
            } else {
                appUserModel = null;
            }
            return appUserModel;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public AppUserModel getUserById(String id) {
        AppUserModel appUserModel;
        // The id is bound as text even though userId is read back as a long; a null id binds NULL,
        // which matches no row, so the result is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM appusermodel WHERE userId = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int fullNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
            int profilePictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUrl");
            int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
            int cookieIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cookie");
            int isDataInitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDataInit");
            if (cursor.moveToFirst()) {
                appUserModel = new AppUserModel();
                appUserModel.setUid(cursor.getInt(uidIndex));
                appUserModel.setUserId(cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex)));
                appUserModel.setUserName(cursor.getString(userNameIndex));
                appUserModel.setEmail(cursor.getString(emailIndex));
                appUserModel.setFullName(cursor.getString(fullNameIndex));
                appUserModel.setProfilePictureUrl(cursor.getString(profilePictureUrlIndex));
                appUserModel.setDefault(cursor.getInt(isDefaultIndex) != 0);
                appUserModel.setCookie(cursor.getString(cookieIndex));
                appUserModel.setDataInit(cursor.getInt(isDataInitIndex) != 0);
            } else {
                appUserModel = null;
            }
            return appUserModel;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public long insert(AppUserModel appUserModel) {
        // The returned id comes from insertAndReturnId; if the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfAppUserModel.insertAndReturnId(appUserModel);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public void updateAllDefaultToFalse() {
        this.__db.assertNotSuspendingTransaction();
        // Follows the same acquire, transaction and release order as deleteByUserId, with nothing
        // to bind.
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateAllDefaultToFalse.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateAllDefaultToFalse.release(statement);
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public void updateUser(AppUserModel appUserModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the UPDATE once for this model, matched by uid; a model whose uid has no
            // row changes nothing and raises no error.
            this.__updateAdapterOfAppUserModel.handle(appUserModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pritador.instalib.database.AppUserDao
    public void updateUsers(List<AppUserModel> userList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Every model in the list is updated inside one transaction, so if any update throws,
            // the earlier updates in the list are rolled back too.
            this.__updateAdapterOfAppUserModel.handleMultiple(userList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
