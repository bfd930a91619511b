/*
 * Pairs one page of location users with a cursor string; both start null.
 */
package com.pritador.instalib.models

import java.util.ArrayList

class LocationUsersResponseModel {
    var cursor: String? = null
    var users: ArrayList<LocationUserObject>? = null
}
