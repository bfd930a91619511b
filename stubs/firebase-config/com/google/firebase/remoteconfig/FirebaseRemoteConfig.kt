// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here). There is no Remote
// Config server: what it would serve is [serverValues], empty unless a test or try sets it. fetchAndActivate
// activates those values at once (true when that changed the active values); a key without an active value reads
// as its in-app default (setDefaultsAsync), else as the static value ("", false, 0). The typed reads parse the
// value the way Remote Config does. The settings are kept as given.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val activated = HashMap<String, String>()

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

    /** Fetches [serverValues] and activates them; true when the active values changed. */
    fun fetchAndActivate(): Task<Boolean> = synchronized(this) {
        val fetched = HashMap(serverValues)
        val changed = fetched != activated
        activated.clear()
        activated.putAll(fetched)
        Tasks.forResult(changed)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue = synchronized(this) {
        activated[key]?.let { return FirebaseRemoteConfigValue(it, VALUE_SOURCE_REMOTE) }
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
        const val VALUE_SOURCE_REMOTE = 2

        /** The values the Remote Config server would serve (key to value as text): the next fetch gets them. */
        val serverValues: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        private val single by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = single
    }
}
