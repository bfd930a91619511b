/*
 * Key-value storage contract for ints, booleans, strings and objects. Each getter returns the
 * given default when no value can be read.
 */
package com.branolix.app.database.storage

interface AppStorage {
    fun storeInt(key: String, value: Int)
    fun storeBoolean(key: String, value: Boolean)
    fun storeString(key: String, value: String)
    fun <T> storeObject(key: String, value: T)
    fun getInt(key: String, defaultValue: Int?): Int?
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getLong(key: String, defaultValue: Long?): Long?
    fun getString(key: String, defaultValue: String?): String?
    fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T?): T?
    fun remove(key: String)
}
