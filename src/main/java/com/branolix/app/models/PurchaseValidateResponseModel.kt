/*
 * Holds a status code and message, defaulting to 0 and empty.
 */
package com.branolix.app.models

class PurchaseValidateResponseModel {
    var status: Int = 0
    var message: String = ""
}
