/*
 * Wraps one tagged-user entry; its nullable node holds a TaggedUser.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class TaggedUserEdge(

	var node: TaggedUser?
)
