/*
 * Mutable record of a searched user's id, picture URL and names, plus an owner id and a nullable
 * flag.
 */
package com.branolix.app.models

import androidx.annotation.Keep

@Keep
class SearchHistoryEntityModel {
    var userId: Long = 0
    var profilePictureUrl: String? = null
    var userName: String? = null
    var fullName: String? = null
    var ownerUserId: Long = 0

    var isBlockCheckSearch: Boolean? = false
}
