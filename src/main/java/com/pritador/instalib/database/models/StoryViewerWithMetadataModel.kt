/*
 * Bundles a story viewer record with optional user metadata and engagement data; only the viewer
 * record is required.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class StoryViewerWithMetadataModel(
    var userMetadataModel: InstaUserMetadataModel?,
    var engagedUserModel: EngagedUserModel?,
    var storyViewer: StoryViewerModel
) : Serializable
