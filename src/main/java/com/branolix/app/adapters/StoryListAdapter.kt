/*
 * Shows saved stories as item_story_list rows. Each row has its view count and a thumbnail loaded
 * through loadImage with Glide's ALL disk cache strategy. A video icon is hidden or shown by the
 * story type. A tap hands the row's model, read once at bind time, to onClickItem.
 */
package com.branolix.app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.inflate
import com.branolix.app.utils.loadImage
import com.pritador.instalib.database.models.StoryModel

class StoryListAdapter(
                private val items: List<StoryModel>?,
                val onClickItem: (StoryModel?) -> Unit
) : RecyclerView.Adapter<StoryListAdapter.StoryListHolder>() {


        class StoryListHolder(v: View) : RecyclerView.ViewHolder(v) {

        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): StoryListAdapter.StoryListHolder {
                return StoryListHolder(inflate(parent, R.layout.item_story_list, false))
        }

        override fun onBindViewHolder(holder: StoryListAdapter.StoryListHolder, position: Int) {
                val model = items?.get(position)
                holder.itemView.setOnClickListener { onClickItem(model) }
                // A null model or viewCount sets the text to null through the safe calls, not to
                // the string "null".
                holder.itemView.findViewById<TextView>(ViewIds.story_view_count).text = model?.viewCount?.toString()
                loadImage(
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imgview),
                        model?.thumbnailUrl,
                                DiskCacheStrategy.ALL
                )

                // Type 1 hides the video icon, and any other type, including a null model, shows
                // it. Both branches set visibility because recycled rows keep the previous row's
                // state.
                if (model?.type == 1) holder.itemView.findViewById<AppCompatImageView>(ViewIds.icon_video).visibility = View.GONE else holder.itemView.findViewById<AppCompatImageView>(ViewIds.icon_video).visibility = View.VISIBLE
        }

        override fun getItemCount(): Int = items?.size ?: 0
}
