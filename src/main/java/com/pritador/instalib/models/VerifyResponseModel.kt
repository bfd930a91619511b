/*
 * Carries a read-only result that starts as a fresh VerifyResultModel, so it is never null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class VerifyResponseModel {
    val result = VerifyResultModel()
}
