// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions, not served here): callables
// run in the app, as there is no Functions backend. The one callable the app has, the billing check
// "verifySubscription", cannot reach Google Play's purchase records, so it answers a well-formed request "not
// verified" (status 402) unless a test has entered its purchase token in paidPurchaseTokens (status 200, as the
// backend answers a purchase Google Play holds as paid), and a request without sku_id or purchase_token "bad
// request" (status 400); a name with no callable fails with NOT_FOUND, as the backend would.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFunctions private constructor() {
    private val callables: Map<String, (Any?) -> Any?> = mapOf("verifySubscription" to ::verifySubscription)

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name, callables[name])

    private fun verifySubscription(data: Any?): Any? {
        val request = data as? Map<*, *>
        val missing = listOf("sku_id", "purchase_token").filter { (request?.get(it) as? String).isNullOrEmpty() }
        return if (missing.isNotEmpty()) {
            hashMapOf("status" to 400, "verified" to false, "message" to "missing ${missing.joinToString()}")
        } else if (request!!["purchase_token"] in paidPurchaseTokens) {
            hashMapOf("status" to 200, "verified" to true, "message" to "purchase verified")
        } else {
            hashMapOf("status" to 402, "verified" to false, "message" to "purchase not verified")
        }
    }

    companion object {
        private val single by lazy { FirebaseFunctions() }

        /** Purchase tokens Google Play holds as paid for: only a test enters one; empty, nothing verifies. */
        val paidPurchaseTokens: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun getInstance(): FirebaseFunctions = single
    }
}

class HttpsCallableReference internal constructor(private val name: String, private val callable: ((Any?) -> Any?)?) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        val run = callable
            ?: return Tasks.forException(FirebaseFunctionsException("NOT_FOUND: no callable $name", FirebaseFunctionsException.Code.NOT_FOUND))
        return Tasks.forResult(HttpsCallableResult(run(data)))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code) : Exception(message) {
    /**
     * Only NOT_FOUND here; Firebase's Code also has others, such as INTERNAL and UNAVAILABLE.
     */
    enum class Code { NOT_FOUND }
}
