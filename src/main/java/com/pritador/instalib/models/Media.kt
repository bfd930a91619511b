package com.pritador.instalib.models

/** A v1 media item, as in [MediaItemModel]. */
typealias Media = MediaItemModel
