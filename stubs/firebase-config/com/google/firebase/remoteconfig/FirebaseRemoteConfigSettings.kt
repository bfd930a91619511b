// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): the settings
// (minimum fetch interval) built by a Builder.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        /** 12 hours unless set. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L
            set(value) {
                require(value >= 0) { "Minimum interval between fetches has to be a non-negative number." }
                field = value
            }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
