/*
 * Pairs a user's metadata with its engagement record; unlike the bookmarked variant, neither part
 * may be null.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EngagedUserWithMetadataModel(
    var userMetadataModel: InstaUserMetadataModel,
    var engagedUserModel: EngagedUserModel
) : Serializable
