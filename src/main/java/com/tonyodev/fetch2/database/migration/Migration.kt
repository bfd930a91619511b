/*
 * Subclasses Room's Migration, passing the start and end versions straight through.
 */
package com.tonyodev.fetch2.database.migration

abstract class Migration(startVersion: Int,
                         endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion)
