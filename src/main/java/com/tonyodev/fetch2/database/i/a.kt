package com.tonyodev.fetch2.database.i

import androidx.room.migration.Migration

/**
 * Shared base for the Room migrations here; it only passes the version range on.
 */
abstract class a(startVersion: Int,
                 endVersion: Int) : Migration(startVersion, endVersion)
