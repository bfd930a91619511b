/*
 * Shows media items as a horizontal strip of rounded thumbnails with like and comment counts, and
 * reports taps through onClickItem. The holder keeps only the root view, so child views are looked
 * up again on every bind.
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
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.database.models.MediaModel

class HorizontalPostAdapter(private val mediaItems: List<MediaModel>?, val onClickItem:(MediaModel?)->Unit) :
    RecyclerView.Adapter<HorizontalPostAdapter.PostViewHolder>() {

    class PostViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_horizontal_post_view,parent,false)
        return PostViewHolder(view)
    }

    override fun getItemCount() = mediaItems?.size?:0

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val img = holder.rootView.findViewById<ImageView>(ViewIds.img_post)
        val url = mediaItems?.get(position)?.thumbnailUrl
        // getDimension returns pixels as a Float, and toInt truncates, so 8.6 becomes 8.
        val cornerRadius= holder.rootView.resources.getDimension(R.dimen.corner_radius).toInt()
        DensityUtils.loadRoundedImage(img,url, cornerRadius, DiskCacheStrategy.ALL)

        val likeCount = holder.rootView.findViewById<TextView>(ViewIds.txt_like_count)
        // Calling toString on a null count, or on a null item, shows the text null instead of a
        // number.
        likeCount.text = mediaItems?.get(position)?.likeCount.toString()

        val commentCount = holder.rootView.findViewById<TextView>(ViewIds.txt_comment_count)
        commentCount.text = mediaItems?.get(position)?.commentCount.toString()

        // Unlike DownloadedPostsAdapter, this captures the position and reads the item from the
        // list when tapped, not at bind time.
        holder.rootView.setOnClickListener {
            onClickItem(mediaItems?.get(position))
        }

    }
}
