/*
 * Mutable data class holding a place's address, coordinates and identifiers; every field is
 * nullable, so missing values stay null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Location (
    var address: String?,
    var city: String?,
    var external_source: String?,
    var facebook_places_id: Long?,
    var lat: Double?,
    var lng: Double?,
    var name: String?,
    var pk: Long?,
    var short_name: String?
)
