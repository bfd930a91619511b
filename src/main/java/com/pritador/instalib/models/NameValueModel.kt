/*
 * Mutable name/value string pair; both default to an empty string, not null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class NameValueModel {
    var name: String = ""
    var value: String = ""
}
