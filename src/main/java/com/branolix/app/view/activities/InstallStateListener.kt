/*
 * Adapts a Kotlin function to Play Core's InstallStateUpdatedListener, passing each install state
 * update straight to the callback.
 */
package com.branolix.app.view.activities

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

internal class InstallStateListener(
    private val callback: (InstallState) -> Unit
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        callback(state)
    }
}
