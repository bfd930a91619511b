/*
 * Wraps one media entry; its nullable node holds a MediaNodeModel.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class MediaEdgeModel(

	var node: MediaNodeModel?
)
