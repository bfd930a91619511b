/*
 * Wraps a single nullable graphql payload, so callers must handle the case where it is absent.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class AnonymousUserInfoResponseModel(

	val graphql: Graphql?
)
