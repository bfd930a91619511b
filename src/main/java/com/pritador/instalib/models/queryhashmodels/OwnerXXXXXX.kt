/*
 * The smallest owner type, with only a nullable string id and username.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class OwnerXXXXXX(
    var id: String?,
    var username: String?
)
