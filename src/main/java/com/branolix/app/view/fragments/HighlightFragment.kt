/*
 * Shows the items of one highlight reel in a three-column grid and opens a tapped item in
 * PostViewActivity. onCreateView reads the user and the reel from the fragment arguments before
 * loading starts. The reel id picks which items load, and the user data fills the post that opens
 * on tap. Each list the view model emits replaces the grid's adapter.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.HighlightItemAdapter
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.FeedNodeModel
import com.pritador.instalib.models.HighlightReelModel
import com.pritador.instalib.models.HightlightItemModel

class HighlightFragment : BaseFragment() {
   private var viewCache: HashMap<*, *>? = null
   private var highlightReel: HighlightReelModel? = null
   /**
    * Set from the "user" argument. If that argument is missing it stays null, and opened posts
    * carry no user fields.
    */
   var userMetadata: InstaUserMetadataModel? = null

   override fun onMainTasksIdle() {}

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val root = inflater.inflate(R.layout.fragment_highlight, container, false)
      val layoutManager = GridLayoutManager(context, 3)
      var userHighlightItemsRecyclerView = root.findViewById<RecyclerView>(ViewIds.userHighlightItemsRecyclerView)
      userHighlightItemsRecyclerView.layoutManager = layoutManager
      // Both arguments are read as Serializable. A missing key gives null, and a null reel passes
      // a null id to the loader.
      userMetadata = arguments?.getSerializable("user") as InstaUserMetadataModel?
      highlightReel = arguments?.getSerializable("highlight") as HighlightReelModel?
      loadHighlightItems(highlightReel?.id)
      root.findViewById<ImageView>(ViewIds.nav_menu).setOnClickListener(object : View.OnClickListener {
         override fun onClick(view: View?) {
            // The nav_menu icon hands off to the activity's back handling, the same as the system
            // back key.
            requireActivity().onBackPressed()
         }
      })
      return root
   }

   private fun loadHighlightItems(id: String?) {
      viewModel.getUserHighlightedStories(id)
         .observe(viewLifecycleOwner, object : Observer<ArrayList<HightlightItemModel>> {
            override fun onChanged(t: ArrayList<HightlightItemModel>?) {
               // The view is looked up when the list arrives. If the fragment has no view, the
               // safe calls skip the update. Otherwise each new list builds a fresh adapter.
               view?.findViewById<RecyclerView>(ViewIds.userHighlightItemsRecyclerView)?.adapter =
                  HighlightItemAdapter(t) {
                     // Copies the tapped item's media fields and the reel owner's profile into the
                     // FeedNodeModel sent as "postData". A null item or a null userMetadata leaves
                     // those fields null.
                     val feedNodeModel = FeedNodeModel()
                     feedNodeModel.sourceUrl = it?.sourceUrl
                     feedNodeModel.__typename = it?.__typename
                     feedNodeModel.id = it?.id
                     feedNodeModel.isVideo = it?.isVideo
                     feedNodeModel.thumbnailUrl = it?.thumbnailUrl
                     feedNodeModel.timestamp = it?.timestamp
                     feedNodeModel.userProfilePicture = userMetadata?.profilePictureUrl
                     feedNodeModel.userId = userMetadata?.userId
                     feedNodeModel.userName = userMetadata?.userName
                     feedNodeModel.fullName = userMetadata?.fullName
                     val intent = Intent(context, PostViewActivity::class.java)
                     intent.putExtra("postData", feedNodeModel)
                     startActivity(intent)
                  }
            }
         })
   }

   override fun clearViewCache() {
      viewCache?.clear()
   }

   override fun onDestroyView() {
      super.onDestroyView()
      clearViewCache()
   }
}
