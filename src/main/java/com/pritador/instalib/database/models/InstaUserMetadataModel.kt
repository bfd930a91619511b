/*
 * Serializable profile snapshot of one user with every field nullable; the three Boolean flags
 * start at false rather than null.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class InstaUserMetadataModel : Serializable {
    var userId: Long? = null
    var userName: String? = null
    var fullName: String? = null
    var profilePictureUrl: String? = null
    var isPrivate: Boolean? = false
    var isVerified: Boolean? = false
    var isAccountDeletedOrDisabled: Boolean? = false
}
