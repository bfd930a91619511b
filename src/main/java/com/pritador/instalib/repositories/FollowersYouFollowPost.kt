package com.pritador.instalib.repositories

import androidx.lifecycle.t
import com.pritador.instalib.database.models.AppUserModel
import kotlin.jvm.internal.Ref

class FollowersYouFollowPost(private val data: Ref.ObjectRef<t<List<AppUserModel>>>, private val user: List<AppUserModel>) {
    /**
     * Posts user as given, with no thread switch, so it runs on the caller's thread.
     */
    fun post() {
        data.element.p(user)
    }
}
