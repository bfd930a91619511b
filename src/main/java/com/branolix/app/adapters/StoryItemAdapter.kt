/*
 * Binds a nullable list of story items to a horizontal RecyclerView, one
 * item_horizontal_story_list row per entry, and a null list gives zero rows. Each bind takes the
 * last image candidate of the item and loads it as a rounded image using the corner_radius
 * dimension. It then shows the item's total viewer count and passes row taps to onClickItem.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.loadRoundedImage
import com.pritador.instalib.models.StoryItemModel

class StoryItemAdapter(
    private val storyItems: List<StoryItemModel>?,
    val onClickItem: (StoryItemModel?) -> Unit
) : RecyclerView.Adapter<StoryItemAdapter.StoryItemHolder>() {

    class StoryItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryItemHolder {

        return StoryItemHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_horizontal_story_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StoryItemHolder, position: Int) {
        val candidates = storyItems?.get(position)?.image_versions2?.candidates
        val candidatesCount = candidates?.size ?: 0
        // The image load is skipped when the item, its image versions or its candidates are null
        // or empty, so candidatesCount - 1 never becomes -1; with 3 candidates the url comes from
        // index 2.
        if (candidatesCount > 0) {
           // uses the last image candidate
           loadRoundedImage(
                    holder.rootView.findViewById<ImageView>(ViewIds.img_post),
                    candidates?.get(candidatesCount - 1)?.url,
                        holder.rootView.context.resources.getDimensionPixelSize(R.dimen.corner_radius),
                        DiskCacheStrategy.ALL
            )
        }
        // A null item or count sets this text to the string "null", because toString on a nullable
        // receiver returns that.
        holder.rootView.findViewById<TextView>(ViewIds.story_view_count).text =
                storyItems?.get(position)?.total_viewer_count.toString()
        holder.rootView.setOnClickListener { onClickItem(storyItems?.get(position)) }
    }

    override fun getItemCount(): Int = storyItems?.size ?: 0
}
