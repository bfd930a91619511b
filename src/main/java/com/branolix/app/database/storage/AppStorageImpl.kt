/*
 * Implements AppStorage on the SharedPreferences held by AppPreferences. Ints are written as
 * strings and objects as Gson JSON strings. The int, long, string and object getters all read a
 * string and convert it, falling back to the default when the key is absent or the read throws.
 * Writes go through apply, which updates memory at once and writes to disk in the background.
 */
package com.branolix.app.database.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.branolix.app.utils.AppPreferences

class AppStorageImpl(context: Context) : AppStorage {

    private var appPreferences = AppPreferences(context)
    var gson = Gson()

    // Numbers are stored as strings and parsed when read
    override fun storeInt(key: String, value: Int) {
        return storeString(key, value.toString())
    }

    override fun storeBoolean(key: String, value: Boolean) {
        val editor: SharedPreferences.Editor = appPreferences.prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun storeString(key: String, value: String) {
        val editor: SharedPreferences.Editor = appPreferences.prefs.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun <T> storeObject(key: String, value: T) {
        val json = gson.toJson(value)
        return storeString(key, json)
    }

    override fun getInt(key: String, defaultValue: Int?): Int? {
        var strValue: String? = null
        try {
            // A null default turns a missing key into null. A read that throws, such as for a key
            // stored with a non-string type, is caught and treated the same way.
            strValue = appPreferences.prefs.getString(key, null)
        } catch (ex: Exception) {
        }

        if (strValue == null)
            return defaultValue
        else
            return strValue.toInt()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            // If the key holds a non-boolean value, SharedPreferences throws ClassCastException,
            // and defaultValue is returned.
            return appPreferences.prefs.getBoolean(key, defaultValue)
        } catch (ex: Exception) {
            defaultValue
        }
    }

    override fun getLong(key: String, defaultValue: Long?): Long? {
        var strValue: String? = null
        try {
            strValue = appPreferences.prefs.getString(key, null)
        } catch (ex: Exception) {
        }

        if (strValue == null)
            return defaultValue
        else
            return try {
                // A stored value that is not a valid long, for example "abc", yields 0 rather than
                // defaultValue.
                strValue.toLong()
            } catch (ex: Exception) {
                0
            }
    }

    override fun getString(key: String, defaultValue: String?): String? {
        var value: String? = null
        try {
            value = appPreferences.prefs.getString(key, null)
        } catch (ex: Exception) {
        }

        if (value == null)
            return defaultValue
        else
            return value
    }

    override fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T?): T? {
        var jsonValue: String? = null
        try {
            jsonValue = appPreferences.prefs.getString(key, null)
        } catch (ex: Exception) {
        }

        if (jsonValue == null)
            return defaultValue
        else
            return gson.fromJson(jsonValue, clazz)
    }

    override fun remove(key: String) {
        val editor: SharedPreferences.Editor = appPreferences.prefs.edit()
        editor.remove(key)
        editor.apply()
    }

}
