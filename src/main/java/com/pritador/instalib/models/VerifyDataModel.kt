/*
 * Holds the mutable package name and license key that VerifyRequestModel carries as its data.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class VerifyDataModel {
    var package_name = ""
    var license_key = ""
}
