/*
 * Callbacks for closing and for clicks with a controller and item position.
 */
package com.branolix.app.progress

import android.view.View

interface MomentzListener {
    fun onClose()
    fun onItemClick(view: View, controller: StoryController, itemPosition: Int)
}
