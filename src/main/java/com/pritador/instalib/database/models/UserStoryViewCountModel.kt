/*
 * Mutable record pairing one user's profile fields with an integer views tally, with @Keep marking
 * it to be kept during code shrinking.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class UserStoryViewCountModel {

    var userId: Long = 0
    var userName: String? = null
    var fullName: String? = null
    var profilePictureUrl: String? = null
    var isVerified: Boolean? = false
    var isPrivate: Boolean? = false

    var views: Int = 0
}
