/*
 * Wraps one liker entry; its nullable node holds a LikersNodeModel.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class LikersEdgeModel(

	var node: LikersNodeModel?
)
