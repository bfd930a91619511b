/*
 * Persists and queries per-user notification records in the NotificationEntityModel table through
 * Room. Each record holds an owner id and a type. The type is stored as an integer through one
 * shared NotoficationTypeConverter: fromNotificationType on insert and delete, toNotificationType
 * on read, so both directions must agree for rows to round-trip. Writes run as a single statement
 * inside a transaction that is committed only after it succeeds, and every shared statement, query
 * and cursor is handed back in a finally block.
 */
package com.pritador.instalib.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritador.instalib.database.converters.NotoficationTypeConverter;
import com.pritador.instalib.database.models.NotificationEntityModel;
import com.pritador.instalib.enums.NotificationTypes;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDao_Impl implements NotificationDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<NotificationEntityModel> __insertionAdapterOfNotificationEntityModel;
    /**
     * One converter instance serves the insert binding, the typed delete and the read mapping.
     */
    private final NotoficationTypeConverter __notoficationTypeConverter = new NotoficationTypeConverter();
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    /**
     * Two owner deletes exist: __preparedStmtOfDelete removes every record of an owner, and this
     * _1 variant also filters by type.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete_1;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NotificationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNotificationEntityModel = new EntityInsertionAdapter<NotificationEntityModel>(database) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, NotificationEntityModel notificationEntityModel) {
                // A uid of 0 becomes NULL through nullif(?, 0), so a new model with uid 0 does not
                // insert the literal key 0.
                stmt.bindLong(1, notificationEntityModel.getUid());
                if (notificationEntityModel.getOwnerUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, notificationEntityModel.getOwnerUserId());
                }
                // The enum is turned into a number here, and the column holds that number rather
                // than the enum itself.
                stmt.bindLong(3, __notoficationTypeConverter.fromNotificationType(notificationEntityModel.getType()));
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR ABORT INTO `NotificationEntityModel` (`uid`,`ownerUserId`,`type`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notificationentitymodel WHERE ownerUserId = ?";
            }
        };
        this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notificationentitymodel WHERE ownerUserId = ? and type = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notificationentitymodel";
            }
        };
    }

    @Override // com.pritador.instalib.database.NotificationDao
    public void delete(Long userId, NotificationTypes notificationTypes) {
        this.__db.assertNotSuspendingTransaction();
        // Both values are bound before the transaction starts; a null userId binds NULL, so
        // ownerUserId = NULL matches nothing and no record is removed.
        SupportSQLiteStatement statement = this.__preparedStmtOfDelete_1.acquire();
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, userId);
        }
        statement.bindLong(2, this.__notoficationTypeConverter.fromNotificationType(notificationTypes));
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete_1.release(statement);
        }
    }

    @Override // com.pritador.instalib.database.NotificationDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Has no placeholders and clears the records of every owner at once.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    @Override // com.pritador.instalib.database.NotificationDao
    public List<NotificationEntityModel> getNotifications(Long userId) {
        // Rows come back highest uid first; a null userId binds NULL and yields an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from notificationentitymodel where ownerUserId = ? order by uid desc", 1);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, userId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int ownerUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            ArrayList<NotificationEntityModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The owner and type go through the constructor while uid is set afterwards;
                // isNull keeps a NULL owner as null instead of reading it as a number.
                NotificationEntityModel notificationEntityModel = new NotificationEntityModel(cursor.isNull(ownerUserIdIndex) ? null : Long.valueOf(cursor.getLong(ownerUserIdIndex)), this.__notoficationTypeConverter.toNotificationType(cursor.getInt(typeIndex)));
                notificationEntityModel.setUid(cursor.getInt(uidIndex));
                arrayList.add(notificationEntityModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.pritador.instalib.database.NotificationDao
    public long insert(NotificationEntityModel notificationEntityModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The new row id from insertAndReturnId is returned; a constraint failure under OR
            // ABORT throws, and the transaction rolls back.
            long insertAndReturnId = this.__insertionAdapterOfNotificationEntityModel.insertAndReturnId(notificationEntityModel);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pritador.instalib.database.NotificationDao
    public void delete(Long userId) {
        this.__db.assertNotSuspendingTransaction();
        // Removes every type for the owner, and follows the same NULL rule as the typed delete, so
        // a null userId deletes nothing.
        SupportSQLiteStatement statement = this.__preparedStmtOfDelete.acquire();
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
            // Handed back to the shared statement even when the delete throws.
            this.__preparedStmtOfDelete.release(statement);
        }
    }
}
