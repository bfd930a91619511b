/*
 * Observer for friendship-status lists that ignores every value it receives.
 */
package com.branolix.app.view.fragments

import androidx.lifecycle.Observer
import com.pritador.instalib.models.FriendshipShowManyItemModel

internal val NoOpObserver = Observer<List<FriendshipShowManyItemModel>> { _ -> }
