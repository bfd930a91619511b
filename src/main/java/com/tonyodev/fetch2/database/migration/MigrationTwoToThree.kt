/*
 * Upgrades the schema from version 2 to 3 by adding a non-null _enqueue_action column to requests,
 * which existing rows fill with REPLACE_EXISTING's value.
 */
package com.tonyodev.fetch2.database.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationTwoToThree : Migration(2, 3) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE 'requests' " +
                "ADD COLUMN '_enqueue_action' INTEGER " +
                "NOT NULL DEFAULT ${com.tonyodev.fetch2.EnqueueAction.REPLACE_EXISTING.getValue()}")
    }

}
