/*
 * Wraps one VerifyDataModel, created eagerly, so data is never null but can be replaced.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class VerifyRequestModel {
    var data = VerifyDataModel()
}
