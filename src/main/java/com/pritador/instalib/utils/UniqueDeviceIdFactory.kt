/*
 * Returns a stable id for the device. When the Android ID is usable, the id is a name-based UUID
 * derived from it. Otherwise it is a random UUID created once and kept in shared preferences, so
 * later calls return the same value.
 */
package com.pritador.instalib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.annotation.Keep
import java.io.UnsupportedEncodingException
import java.util.UUID

@Keep
object UniqueDeviceIdFactory {

    /**
     * An Android ID equal to this value is handled the same as a missing one.
     */
    private const val EMULATOR_ANDROID_ID = "9774d56d682e549c"
    private const val PREF_USER = "PREF_USER"
    private const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"


    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @Keep
    fun getUniqueDeviceId(context: Context): String? {
        var uniqueId: String? = null

        val androidId = getAndroidId(context)
        if (androidId == null || EMULATOR_ANDROID_ID == androidId) {
            // No usable Android ID: fall back to a random id stored in preferences
            val prefs: SharedPreferences =
                context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE)

            uniqueId = prefs.getString(
                PREF_UNIQUE_ID,
                null
            )
            // Created only on the first fallback call. apply saves in the background, but the new
            // value is returned right away and read back on later calls.
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                val editor = prefs.edit()
                editor.putString(PREF_UNIQUE_ID, uniqueId)
                editor.apply()
            }
        } else {
            try {
                // nameUUIDFromBytes builds a version 3 UUID from an MD5 hash of the bytes, so the
                // same Android ID always gives the same id.
                uniqueId = UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8"))).toString()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return uniqueId
    }
}
