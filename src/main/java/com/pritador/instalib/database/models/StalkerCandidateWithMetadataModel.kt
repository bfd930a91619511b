/*
 * Bundles a candidate record with its optional user metadata and engagement data, where only the
 * candidate record is required.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class StalkerCandidateWithMetadataModel(
    var userMetadataModel: InstaUserMetadataModel?,
    var engagedUserModel: EngagedUserModel?,
    var stalkerCandidateEntityModel: StalkerCandidateEntityModel
) :
    Serializable
