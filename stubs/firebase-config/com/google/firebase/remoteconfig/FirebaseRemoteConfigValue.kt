// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): one value with its
// source (static, default or remote) and the typed readings of its text.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String, val source: Int) {

    fun asString(): String = value

    /** "1", "true", "t", "yes", "y", "on" are true; "0", "false", "f", "no", "n", "off" and "" are false. */
    fun asBoolean(): Boolean {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return false
        return when (value.trim().lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off", "" -> false
            else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
        }
    }

    fun asLong(): Long {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return 0L
        return value.trim().toLongOrNull()
            ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a long.")
    }

    fun asDouble(): Double {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return 0.0
        return value.trim().toDoubleOrNull()
            ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a double.")
    }
}
