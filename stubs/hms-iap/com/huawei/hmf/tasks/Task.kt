// Stand-in for Huawei HMS's task type (com.huawei.hmf.tasks, part of HMS Core, not served here), as returned by the
// HMS IAP stand-in: a task that is already complete, with a result or an exception; its listeners are called on the
// main thread.
package com.huawei.hmf.tasks

import android.os.Handler
import android.os.Looper

class Task<TResult> private constructor(private val value: TResult?, val exception: Exception?) {
    val isComplete: Boolean get() = true
    val isSuccessful: Boolean get() = exception == null
    val result: TResult? get() = value

    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> {
        if (exception == null) main.post { listener.onSuccess(value) }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        exception?.let { e -> main.post { listener.onFailure(e) } }
        return this
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())

        internal fun <T> forResult(value: T): Task<T> = Task(value, null)
        internal fun <T> forException(e: Exception): Task<T> = Task(null, e)
    }
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult?)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
