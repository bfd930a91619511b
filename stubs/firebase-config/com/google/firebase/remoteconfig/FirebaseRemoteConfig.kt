// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here). There is no Remote
// Config server: the values are the in-app defaults (setDefaultsAsync), fetchAndActivate completes without
// activating anything, so the defaults stay in force, and the typed reads parse the value the way Remote Config
// does (a key without a default reads as the static value: "", false, 0). The settings are kept as given.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()

    @Volatile
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Values are kept as strings, as Remote Config keeps them; byte arrays as UTF-8 text. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this) {
            this.defaults.clear()
            for ((key, value) in defaults) {
                this.defaults[key] = if (value is ByteArray) String(value, Charsets.UTF_8) else value.toString()
            }
        }
        return Tasks.forResult(null)
    }

    /** No server to fetch from: nothing new is activated (false), and the defaults stay in force. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = synchronized(this) {
        defaults[key]?.let { return FirebaseRemoteConfigValue(it, VALUE_SOURCE_DEFAULT) }
        FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()
    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()
    fun getLong(key: String): Long = getValue(key).asLong()
    fun getDouble(key: String): Double = getValue(key).asDouble()

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1

        private val single by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = single
    }
}
