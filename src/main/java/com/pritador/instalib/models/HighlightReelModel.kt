/*
 * Holds nullable reel fields that all start as null, and is Serializable, so an instance can be
 * written to a Java object stream.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class HighlightReelModel : Serializable {

    var id: String? = null
    var title: String? = null
    var thumbnailUrl: String? = null
    var croppedThumbnailUrl: String? = null
    var __typename: String? = null

}
