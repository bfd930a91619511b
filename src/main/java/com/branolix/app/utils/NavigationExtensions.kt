/*
 * Gives a bottom navigation bar one NavHostFragment per graph, created or found again by tag, and
 * keeps exactly the selected one attached. Setup runs with commitNow so every host is settled
 * before the listeners are installed. Later tab switches are back-stack transactions named by the
 * first tab's tag, and a back-stack listener moves the selection back to the first tab once that
 * entry is popped. The listeners share selectedItemTag and isOnFirstFragment, which only the item
 * listener updates.
 */
package com.branolix.app.utils

import android.content.Intent
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.core.util.set
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Bottom navigation with one back stack per tab: each graph of [navGraphIds] gets its own
 * NavHostFragment in [containerId] (the menu item ids are the graphs' ids). Selecting a tab attaches
 * its host and detaches the others, so every tab keeps its own screens; Back on another tab first
 * returns to the first tab. The LiveData holds the NavController of the tab shown.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    // Maps each graph id, which must equal a menu item id, to its host's tag; the listeners find
    // hosts only through this map.
    val graphIdToTagMap = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstFragmentGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)
        val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
        val graphId = navHostFragment.navController.graph.id
        if (index == 0) firstFragmentGraphId = graphId
        graphIdToTagMap[graphId] = fragmentTag

        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            // The host becomes primary navigation fragment here only when it is the first tab's.
            attachNavHostFragment(fragmentManager, navHostFragment, index == 0)
        } else {
            detachNavHostFragment(fragmentManager, navHostFragment)
        }
    }

    var selectedItemTag = graphIdToTagMap[selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
    // Read by the back-stack listener and updated by the item listener below.
    var isOnFirstFragment = selectedItemTag == firstFragmentTag

    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) return@setOnItemSelectedListener false
        val newlySelectedItemTag = graphIdToTagMap[item.itemId]
        if (selectedItemTag == newlySelectedItemTag) return@setOnItemSelectedListener false

        // Back from any other tab leads to the first one: its host stays below on the back stack.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The cast fails if a menu item id matches none of the graphs.
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        // Choosing the first tab needs no transaction: the pop above already restored its attached
        // state.
        if (firstFragmentTag != newlySelectedItemTag) {
            fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
                .apply {
                    // Detaches every other host, the first tab's included, so only the chosen tab
                    // has views.
                    graphIdToTagMap.forEach { _, fragmentTagIter ->
                        if (fragmentTagIter != newlySelectedItemTag) {
                            detach(fragmentManager.findFragmentByTag(fragmentTagIter)!!)
                        }
                    }
                }
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedItemTag = newlySelectedItemTag
        isOnFirstFragment = selectedItemTag == firstFragmentTag
        // Set before the commit, which runs later, has taken effect.
        selectedNavController.value = selectedFragment.navController
        true
    }

    // Reselecting a tab brings it back to its start screen.
    setOnItemReselectedListener { item ->
        val selectedFragment = fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment
        val navController = selectedFragment.navController
        // Keeps the start destination itself (inclusive false) and pops everything above it.
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // A deep link of the launching intent opens in the tab whose graph has it.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val navHostFragment = obtainNavHostFragment(fragmentManager, getFragmentTag(index), navGraphId, containerId)
        // Every graph is tried, so if several handle the intent the last one decides the
        // selection; handleDeepLink also navigates inside that tab.
        if (navHostFragment.navController.handleDeepLink(intent) && selectedItemId != navHostFragment.navController.graph.id) {
            selectedItemId = navHostFragment.navController.graph.id
        }
    }

    fragmentManager.addOnBackStackChangedListener {
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            // The first tab's entry was popped by Back: selecting it runs the item listener, which
            // updates the shared state.
            selectedItemId = firstFragmentGraphId
        }
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.navigate(controller.graph.id)
            }
        }
    }
    return selectedNavController
}

private fun detachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
    fragmentManager.beginTransaction()
        .detach(navHostFragment)
        .commitNow()
}

private fun attachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment, isPrimaryNavFragment: Boolean) {
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .apply {
            if (isPrimaryNavFragment) setPrimaryNavigationFragment(navHostFragment)
        }
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // Reusing a found host keeps its own back stack, e.g. after a configuration change.
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    existingFragment?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

/**
 * Compares entry names only, so any entry added under the first tab's tag counts.
 */
private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    for (index in 0 until backStackEntryCount) {
        if (getBackStackEntryAt(index).name == backStackName) return true
    }
    return false
}

private fun getFragmentTag(index: Int) = "bottomNavigation#$index"
