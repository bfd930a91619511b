/*
 * Like OwnerX, but the id is a string and there is a __typename field; all are nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class OwnerXX(
    var __typename: String?,
    var id: String?,
    var profile_pic_url: String?,
    var username: String?
)
