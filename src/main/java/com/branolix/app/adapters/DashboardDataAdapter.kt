/*
 * Shows one tile per FollowerDataItemModel, with its count, title and optional icon, and sends the
 * tapped item to onClickItem. Every bind recomputes the count's visibility and the clickable
 * layout's rounded outline and elevation, so a recycled view never keeps another tile's settings
 * for those.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.models.FollowerDataItemModel
import com.branolix.app.utils.RoundedOutlineProvider
import kotlin.math.roundToInt

/**
 * A null list gives zero tiles; elements may be null too, so every read goes through safe calls.
 */
class DashboardDataAdapter(
    private val items: List<FollowerDataItemModel?>?,
    val onClickItem: (FollowerDataItemModel?) -> Unit,
) : RecyclerView.Adapter<DashboardDataAdapter.DataViewHolder>() {

    class DataViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dashboard_data_horizontal, parent, false)
        return DataViewHolder(view)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.rootView.findViewById<TextView>(ViewIds.txt_data).text = items?.get(position)?.count.toString()
        holder.rootView.findViewById<TextView>(ViewIds.txt_title).text = items?.get(position)?.title
        items?.get(position)?.icon?.let {
            holder.rootView.findViewById<ImageView>(ViewIds.icon).setImageResource(it)
        }
        // The lambda captures the position at bind time and looks the item up again when it is
        // tapped.
        holder.rootView.findViewById<LinearLayout>(ViewIds.lyt_relative).setOnClickListener {
            onClickItem(items?.get(position))
        }
        if (items?.get(position)?.icon == R.drawable.ic_audience_analiz) {
            // Other items set it back to VISIBLE, so a recycled view that once held this icon
            // shows their count.
            holder.rootView.findViewById<TextView>(ViewIds.txt_data).visibility = View.INVISIBLE
        } else holder.rootView.findViewById<TextView>(ViewIds.txt_data).visibility = View.VISIBLE
        // Pixel values come from dp times density; at density 2.0 the outline is moved up by -6 px
        // and the elevation is 20 px.
        val cornerRadius = holder.rootView.resources.getDimensionPixelSize(R.dimen.control_corner_material).toFloat()
        // The width and height fractions of 1 make the outline cover the whole view; only the
        // vertical offset and the corner radius shape it.
        val roundedOutlineProvider = RoundedOutlineProvider(radius = cornerRadius, widthFraction = 1f, heightFraction = 1f, offsetY = (-3 * holder.rootView.resources.displayMetrics.density).roundToInt())
        holder.rootView.findViewById<LinearLayout>(ViewIds.lyt_relative).outlineProvider = roundedOutlineProvider
        holder.rootView.findViewById<LinearLayout>(ViewIds.lyt_relative).elevation = 10 * holder.rootView.resources.displayMetrics.density
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount() = items?.size ?: 0
}
