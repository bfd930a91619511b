/*
 * Shows downloaded posts in a RecyclerView and turns every tap into a callback instead of acting
 * on the post itself. The adapter sends whole-row clicks to onClickItem and the delete, repost and
 * share icons to onAction. The view holder fills in the thumbnail, avatar, username, caption and a
 * type badge, then attaches a popup-menu listener. That menu sends share, repost and delete to the
 * same onAction, but copies text to the clipboard and opens profiles itself. The list belongs to
 * the caller and is used by reference; removeItem edits it and notifies the view so rows and data
 * stay in step.
 */
package com.branolix.app.adapters

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.DownloadAction
import com.branolix.app.models.DownloadedPostEntityModel
import com.branolix.app.utils.DensityUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern

class DownloadedPostsAdapter(
    private val downloadedPosts: ArrayList<DownloadedPostEntityModel>?,
    val onClickItem:(DownloadedPostEntityModel?) -> Unit,
    val onAction:(DownloadedPostEntityModel?, DownloadAction) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the same list instance the adapter renders, so edits made through it do not appear
     * until the caller notifies the adapter.
     */
    fun getDownloadedPosts() = downloadedPosts

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DownloadedPostViewHolder(
            DensityUtils.inflate(
                parent,
                R.layout.item_download_list,
                false
            ),
            onAction
        )
    }

    /**
     * A null list counts as zero rows, so onBindViewHolder is never called in that case.
     */
    override fun getItemCount() = downloadedPosts?.size?:0

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as DownloadedPostViewHolder
        val downloadedPost = downloadedPosts?.get(position)

        // Listeners are set again on every bind because recycled holders keep the previous row's
        // listeners. Each lambda captures this row's model rather than its position.
        holder.itemView.setOnClickListener {
            onClickItem(downloadedPost)
        }

        // These three icons trigger the same actions as the share, repost and delete menu entries;
        // both paths end in onAction.
        holder.itemView.findViewById<ImageView>(ViewIds.img_delete).setOnClickListener {
            onAction(downloadedPost, DownloadAction.DELETE)
        }

        holder.itemView.findViewById<ImageView>(ViewIds.img_zf).setOnClickListener {
            onAction(downloadedPost, DownloadAction.REPOST)
        }

        holder.itemView.findViewById<ImageView>(ViewIds.img_share).setOnClickListener {
            onAction(downloadedPost, DownloadAction.SHARE)
        }

        viewHolder.bind(downloadedPost)
    }

    /**
     * Holds onAction so that MoreMenuClickListener can reach it through the holder.
     */
    class DownloadedPostViewHolder(private var rootView: View, val onAction:(DownloadedPostEntityModel?, DownloadAction) -> Unit) : RecyclerView.ViewHolder(rootView) {
        fun bind(downloadedPostEntityModel: DownloadedPostEntityModel?) {
            DensityUtils.loadImage(rootView.findViewById<ImageView>(ViewIds.imgview), downloadedPostEntityModel?.thumbnailPath)
            DensityUtils.loadImage(rootView.findViewById<CircleImageView>(ViewIds.img_item_feed_head), downloadedPostEntityModel?.profilePicture)
            rootView.findViewById<TextView>(ViewIds.tv_item_feed_username).text =
                downloadedPostEntityModel?.username
            rootView.findViewById<TextView>(ViewIds.expandable_text).text =
                downloadedPostEntityModel?.text
            // Badge choice: GraphVideo and GraphStoryVideo get the camera icon, GraphSidecar gets
            // the list icon, and any other type, including a null model, hides the badge. Setting
            // GONE explicitly stops a recycled row from keeping the previous row's badge.
            if (downloadedPostEntityModel?.type == "GraphVideo" || downloadedPostEntityModel?.type == "GraphStoryVideo") {
                rootView.findViewById<ImageView>(ViewIds.icon_video).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.icon_video)
                    .setImageResource(R.drawable.ic_videocam_black_24dp)
            } else if (downloadedPostEntityModel?.type == "GraphSidecar") {
                rootView.findViewById<ImageView>(ViewIds.icon_video).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.icon_video)
                    .setImageResource(R.drawable.ic_post_list_white_24dp)
            } else {
                rootView.findViewById<ImageView>(ViewIds.icon_video).visibility = View.GONE
            }

            // A new listener is created on each bind so the menu acts on the model currently shown
            // in this row.
            rootView.findViewById<ImageView>(ViewIds.icon_more)
                .setOnClickListener(MoreMenuClickListener(this, downloadedPostEntityModel))
        }

        // Opens the profile in the Instagram app, or in a browser when the app is missing
        private fun launchInstagram(username: String?, context: Context) {
            // String concatenation turns a null username into the literal text null in the URL.
            val uri = Uri.parse("http://instagram.com/_u/" + username)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.instagram.android")
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/" + username)
                    )
                )
            }
        }

        /**
         * Builds and shows a new menu on every click; nothing is cached between clicks.
         */
        private class MoreMenuClickListener constructor(
            private val viewHolder: DownloadedPostViewHolder,
            private val entityModel: DownloadedPostEntityModel?
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                val menu = MenuBuilder(viewHolder.rootView.context)
                menu.setCallback(object : MenuBuilder.Callback {
                    override fun onMenuItemSelected(popup: MenuBuilder, item: MenuItem): Boolean {
                        // Every branch returns true, so any item, including an unknown id, is
                        // reported as handled.
                        return when (item.itemId) {
                            R.id.menu_share -> {
                                viewHolder.onAction(entityModel, DownloadAction.SHARE)
                                true
                            }
                            R.id.menu_repost -> {
                                viewHolder.onAction(entityModel, DownloadAction.REPOST)
                                true
                            }
                            R.id.menu_delete -> {
                                viewHolder.onAction(entityModel, DownloadAction.DELETE)
                                true
                            }
                            R.id.menu_copyall -> {
                                // Copies the whole caption; the label is only the clip's
                                // description.
                                val clipboard = popup.context
                                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip =
                                    ClipData.newPlainText("insta-downloader", entityModel?.text)
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(popup.context, popup.context.getString(R.string.copy_clipboard_message), Toast.LENGTH_LONG)
                                    .show()
                                true
                            }
                            R.id.menu_open_insta -> {
                                viewHolder.launchInstagram(entityModel?.username, viewHolder.rootView.context)
                                true
                            }
                            R.id.menu_copytags -> {

                                // Collects each # followed by word characters, which are letters,
                                // digits and underscore. For example, "Nice day #sun #beach_2!"
                                // gives "#sun #beach_2". A caption with no tags copies an empty
                                // string.
                                fun getHashTags(text: String): String {
                                    val hashtags = java.util.ArrayList<String>()
                                    val matcher = Pattern.compile("(#\\w+)").matcher(text)
                                    while (matcher.find()) {
                                        matcher.group(1)?.let { hashtags.add(it) }
                                    }
                                    return hashtags.joinToString(" ")
                                }
                                val clipboard = popup.context
                                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip =
                                    ClipData.newPlainText("insta-downloader", getHashTags(entityModel?.text as String))
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(popup.context, popup.context.getString(R.string.copy_clipboard_message), Toast.LENGTH_LONG)
                                    .show()
                                true
                            }
                            else -> true
                        }
                    }

                    override fun onMenuModeChange(menu: MenuBuilder) {
                    }
                })
                // Profile downloads get their own menu
                MenuInflater(viewHolder.rootView.context).inflate(
                    if (entityModel?.postId == "0") R.menu.menu_downloaded_profile_item else R.menu.menu_downloaded_item,
                    menu
                )
                // The popup is anchored to the more icon. setForceShowIcon makes the menu-item
                // icons visible, which popup menus hide by default.
                MenuPopupHelper(
                    viewHolder.rootView.context,
                    menu,
                    viewHolder.rootView.findViewById<ImageView>(ViewIds.icon_more)
                ).apply {
                    setForceShowIcon(true)
                    show()
                }

            }
        }


    }

    /**
     * indexOf uses equals and finds the first match; a result of -1 means nothing changes. The
     * list must be non-null here, because of the !! on position. Removing b from [a, b, c] removes
     * index 1 and animates only that row. The rows after it shift, but their click lambdas
     * captured models rather than positions, so they still act on the right post.
     */
    fun removeItem(postModel: DownloadedPostEntityModel) {
        val position = downloadedPosts?.indexOf(postModel)
        if (position!! > -1) {
            downloadedPosts?.removeAt(position)
            notifyItemRemoved(position)
        }
    }

}
