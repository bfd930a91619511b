/*
 * Holds a numeric status and a message that outside code can read but not set.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class VerifyResultModel {
    var status = 0
        private set
    val message = ""
}
