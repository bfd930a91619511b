/*
 * Fills item_story_selection_list cells with story thumbnails from a non-null list, one cell per
 * story. The holder looks up img_post once when it is created. Each bind then only loads the
 * thumbnail url into that stored ImageView with Glide's ALL disk strategy.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.utils.loadImage
import com.pritador.instalib.database.models.StoryModel

class StoryThumbnailAdapter(private val data: List<StoryModel>) :
        RecyclerView.Adapter<StoryThumbnailAdapter.ThumbnailHolder>() {

    class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_post)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        val view =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_story_selection_list, parent, false)
        return ThumbnailHolder(view)
    }

    /**
     * No null checks are needed here because data is non-null and position runs from 0 until
     * data.size.
     */
    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        loadImage(
                holder.imageView,
                data[position].thumbnailUrl,
                DiskCacheStrategy.ALL
        )
    }

    override fun getItemCount(): Int = data.size
}
