/*
 * Bundles a bookmark with the user's metadata and engagement record; only the bookmark is
 * required, and either lookup may be null.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EngagedUserBookmarkedWithMetadataModel(
    var userMetadataModel: InstaUserMetadataModel?,
    var engagedUserModel: EngagedUserModel?,
    var engagedUserBookmarkedModel: EngagedUserBookmarkedModel
) : Serializable
