package com.branolix.app.utils

import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks the store's signature of purchase data against the app's public key (SHA256withRSA).
 */
object SignatureUtils {
    /** False for missing data, signature or key, and for any signature that does not verify. */
    fun verify(content: String?, sign: String?, publicKey: String?): Boolean {
        // Empty strings are rejected along with nulls, so an empty key or signature never reaches
        // the crypto calls.
        if (content.isNullOrEmpty() || sign.isNullOrEmpty() || publicKey.isNullOrEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            val signature = Signature.getInstance("SHA256WithRSA")
            signature.initVerify(key)
            // The signature covers these exact UTF-8 bytes, so the content must arrive exactly as
            // the store signed it.
            signature.update(content.toByteArray(Charsets.UTF_8))
            signature.verify(Base64.decode(sign, Base64.DEFAULT))
        } catch (e: Exception) {
            // Bad Base64, a malformed key and a signature of the wrong size all end here and count
            // as not verified.
            Log.e("SignatureUtils", "verify failed: ${e.message}")
            false
        }
    }
}
