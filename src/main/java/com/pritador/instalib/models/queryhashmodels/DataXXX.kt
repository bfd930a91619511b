/*
 * Like Data, but wraps a nullable UserX instead of a User.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class DataXXX(
    var user: UserX?
)
