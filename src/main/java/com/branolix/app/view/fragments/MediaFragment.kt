/*
 * Builds the media menu: two groups, best posts and worst posts, with four ranking choices each,
 * shown in a RecyclerView. Tapping a choice records it in selectedMenuType and opens the media
 * list with it. Premium users go there at once; others go through a purchase dialog whose callback
 * navigates the same way. A loading bar shows while stored task ids exist or while
 * BaseActivity.loadingState is true. It hides when that state turns false or when onMainTasksIdle
 * is called.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.MenuParentAdapter
import com.branolix.app.enums.MenuActionType
import com.branolix.app.models.MenuItemModel
import com.branolix.app.models.MenuParentItemModel
import com.branolix.app.view.activities.BaseActivity
import java.util.UUID

class MediaFragment : BaseFragment() {
   private var viewCache: HashMap<*, *>? = null
   var selectedMenuType: MenuActionType? = null
   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {

      // A non-null rootView is returned as is, so the layout, observer and menu setup below run
      // only when it is null.
      if (rootView != null) {
         return rootView
      }

      val rootView = inflater.inflate(R.layout.fragment_media, container, false)
      runWhenReady(EmptyMenuAction)
      // The activity is the lifecycle owner here, so this observer stays registered until the
      // activity is destroyed, not just until this view is.
      BaseActivity.loadingState.observe(
         requireActivity(),
         MenuLoadingObserver(rootView)
      )

      // Show the loading bar while any media-related background task is still running
      if (AppPreferences.appStorage.getObject("RunningTaskForMedia", UUID::class.java, null) != null
         || AppPreferences.appStorage.getObject("RunningTaskForLikedFeeds", UUID::class.java, null) != null
         || AppPreferences.appStorage.getObject("RunningTaskForTaggedFeeds", UUID::class.java, null) != null
      ) {
         val viewById =
            rootView.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)
         viewById.visibility = View.VISIBLE
      }

      // Groups appear in the order they are added to menuList: best posts first, worst posts
      // second.
      val menuList = arrayListOf<MenuParentItemModel>()

      val bestPostsMenu = MenuParentItemModel().apply {
         title = getString(R.string.media_title_best_post)
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_most_liked),
               MenuActionType.MOST_LIKE
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_most_commented),
               MenuActionType.MOST_COMMENT
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_most_viewed),
               MenuActionType.MOST_VIEWED
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_most_liked_and_commented),
               MenuActionType.MOST_LIKE_AND_COMMENT
            )
         )
      }

      val worstPostsMenu = MenuParentItemModel().apply {
         title = getString(R.string.media_title_worst_post)
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_least_liked),
               MenuActionType.LEAST_LIKE
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_least_commented),
               MenuActionType.LEAST_COMMENT
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_least_viewed),
               MenuActionType.LEAST_VIEWED
            )
         )
         menus.add(
            MenuItemModel(
               getString(R.string.media_title_least_liked_and_commented),
               MenuActionType.LEAST_LIKE_AND_COMMENT
            )
         )
      }

      menuList.add(bestPostsMenu)

      menuList.add(worstPostsMenu)

      val mediaMenuAdapter = MenuParentAdapter(menuList) {
         // Stored before branching so the dialog callback, which runs later, can read the tapped
         // type.
         selectedMenuType = it
         // Premium status comes only from the stored IS_USER_PREMIUM flag, which defaults to false
         // when unset.
         if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)) {
            val bundle = bundleOf("menuType" to it)
            findNavController().navigate(
               R.id.action_mediaFragment_to_mediaListFragment,
               bundle
            )
         } else {
            PurchaseDialogFragment.create(true, NoopBooleanAction) {
               // Any exception from navigating is caught and dropped, so the callback never throws
               // and the user stays on this screen.
               try {
                  val bundle = bundleOf("menuType" to selectedMenuType)
                  findNavController().navigate(
                     R.id.action_mediaFragment_to_mediaListFragment,
                     bundle
                  )
               } catch (e: Exception) {

               }
            }.show(childFragmentManager, "show")
         }
      }

      rootView.findViewById<RecyclerView>(ViewIds.recyclerview_media_menu).adapter = mediaMenuAdapter

      return rootView
   }

   /**
    * A function object that does nothing, passed to runWhenReady.
    */
   object EmptyMenuAction : () -> Unit {
      override fun invoke() {
         doNothing()
      }

      fun doNothing() {}
   }

   /**
    * A function object that takes a Boolean and ignores it, passed as the purchase dialog's second
    * argument.
    */
   object NoopBooleanAction : (Boolean) -> Unit {
      override fun invoke(p1: Boolean) {
         onDismissed(p1)
      }

      fun onDismissed(success: Boolean) {}
   }

   /**
    * Keeps the root view directly. A null value leaves the bar unchanged, true shows it, and false
    * removes it from layout with GONE.
    */
   class MenuLoadingObserver(val view: View) : Observer<Boolean> {
      override fun onChanged(t: Boolean?) {
         t?.let {
            if (it) {
               val viewById = view.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)
               viewById.visibility = View.VISIBLE
            } else {
               val viewById = view.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)
               viewById.visibility = View.GONE
            }
         }
      }

   }

   /**
    * Hides the bar once the main tasks go idle. If no view exists, view is null and nothing
    * happens.
    */
   override fun onMainTasksIdle() {
      view?.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)?.visibility = View.GONE
   }

   override fun clearViewCache() {
      viewCache?.clear()
   }

   override fun onDestroyView() {
      super.onDestroyView()
      clearViewCache()
   }

}
