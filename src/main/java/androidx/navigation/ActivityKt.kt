/*
 * Lets an Activity look up its NavController by view ID, delegating to
 * Navigation.findNavController.
 */
@file:JvmName("ActivityKt")

package androidx.navigation

import android.app.Activity

fun Activity.findNavController(viewId: Int): NavController = Navigation.findNavController(this, viewId)
