/*
 * Callbacks for app foreground and background transitions, plus a Boolean state query.
 */
package com.pritador.instalib

import androidx.annotation.Keep

@Keep
interface IAppLifecycle {
    fun onAppForegrounded()
    fun onAppBackgrounded()
    fun getCurrentState(): Boolean
}
