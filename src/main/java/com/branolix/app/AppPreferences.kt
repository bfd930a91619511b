/*
 * Holds app-wide database and storage instances as lateinit properties; they must be assigned
 * before any read, or access throws UninitializedPropertyAccessException.
 */
package com.branolix.app

import android.annotation.SuppressLint
import com.branolix.app.database.FollowerStatisticsDatabase
import com.branolix.app.database.storage.AppStorage

object AppPreferences {
    @SuppressLint("StaticFieldLeak")
    lateinit var db : FollowerStatisticsDatabase
    @SuppressLint("StaticFieldLeak")
    lateinit var appStorage : AppStorage
}
