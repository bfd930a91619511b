/*
 * Serializable location record whose id and name start null, while coordinates start at 0.0.
 */
package com.pritador.instalib.models

import java.io.Serializable

class LocationItemModel : Serializable{
    var id: String? = null
    var name: String? = null
    var lat: Double = 0.0
    var lng: Double = 0.0
}
