/*
 * Pairs an id with a profile picture URL; either may be null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class OtherPreviewUser(
    var id: String?,
    var profile_pic_url: String?
)
