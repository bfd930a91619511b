/*
 * Opens one private SharedPreferences file at construction and exposes it as prefs for callers to
 * read and write.
 */
package com.branolix.app.utils

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    private val PRIVATE_MODE = Context.MODE_PRIVATE
    private val prefName = "appcenter-app-private"
    val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences(prefName, PRIVATE_MODE)
    }
}
