/*
 * Signals that an operation finished without a result, or failed with an exception.
 */
package com.branolix.app.utils.iap

interface VoidCallback {
    fun onSuccess()
    fun onFailure(e: Exception?)
}
