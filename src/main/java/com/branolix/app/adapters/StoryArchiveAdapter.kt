/*
 * Shows archived stories as thumbnails with their view counts and passes the tapped StoryModel to
 * onClickItem. Rows are bound straight from the data list given to the constructor.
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
import com.branolix.app.utils.loadImage
import com.pritador.instalib.database.models.StoryModel

class StoryArchiveAdapter(val data: List<StoryModel>, val onClickItem: (storyModel: StoryModel) -> Unit
) : RecyclerView.Adapter<StoryArchiveAdapter.StoryArchiveHolder>() {
    /**
     * The thumbnail and count views are looked up once for each holder, so binding does not repeat
     * findViewById.
     */
    class StoryArchiveHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val thumbnail : ImageView = itemView.findViewById(R.id.img_post)
        val viewCount =itemView.findViewById<TextView>(R.id.story_view_count)
    }

    override fun onBindViewHolder(holder: StoryArchiveHolder, position: Int) {
        // DiskCacheStrategy.ALL asks Glide to cache the thumbnail on disk.
        holder.thumbnail.loadImage(data[position].thumbnailUrl,DiskCacheStrategy.ALL)
        holder.viewCount.text = data[position].viewCount.toString()
        // The click handler uses the position captured at bind time, so it opens whichever story
        // was bound at that position.
        holder.thumbnail.setOnClickListener{
            onClickItem(data[position])
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryArchiveHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_story_archive_list, parent, false)
        return StoryArchiveHolder(v)
    }
    override fun getItemCount()= data.size
}
