/*
 * Binds highlight reels to rows that show a round cropped thumbnail and a title, and passes the
 * tapped reel, possibly null, to the onItemClick callback.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.models.HighlightReelModel
import de.hdodenhof.circleimageview.CircleImageView

class HighlightReelAdapter(private val highlights: List<HighlightReelModel?>?,
                           private val onItemClick: (HighlightReelModel?) -> Unit) :
	RecyclerView.Adapter<HighlightReelAdapter.HighlightReelViewHolder>() {

	override fun getItemCount(): Int {
		// The highlight list must not be null; the !! throws otherwise. Null entries are allowed
		// and bind with null values.
		return highlights!!.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightReelViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_highlight_reel, parent, false)
		return HighlightReelViewHolder(view)
	}

	override fun onBindViewHolder(holder: HighlightReelViewHolder, position: Int) {
		// IMAGE
		DensityUtils.loadImage(holder.rootView.findViewById<CircleImageView>(ViewIds.img_item_highlight), highlights?.get(position)?.croppedThumbnailUrl)
		// TITLE
		holder.rootView.findViewById<AppCompatTextView>(ViewIds.txt_title).text = highlights?.get(position)?.title
		// ITEM CLICK
		holder.rootView.setOnClickListener{
			// The listener reads highlights at the position captured when the row was bound, so
			// the reel it passes is the one at that index.
			onItemClick(highlights?.get(position))
		}

	}

	// CLİCK HANDLER
	fun getOnItemClick() = onItemClick

	class HighlightReelViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {}

}
