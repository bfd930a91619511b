/*
 * Binds a nullable list of promotion models to rows inflated from row_promotion, tapping through
 * to the onClickItem callback. onCreateViewHolder inflates a row, onBindViewHolder fills it by
 * position, and getItemCount reports how many positions exist.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.models.DashboardPromotionModel
import com.branolix.app.utils.loadImage

import java.util.ArrayList

class PromotionAdapter(
    private val items: ArrayList<DashboardPromotionModel?>?,
    val onClickItem: (DashboardPromotionModel?) -> Unit
) :
    RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder>() {

    // Allocated but never read.
    private val promotionList = ArrayList<DashboardPromotionModel>()

    class PromotionViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {

        // The icon is loaded and shown only when iconUrl is non-null and non-empty; otherwise the
        // run branch sets it GONE, so a recycled row never keeps an earlier row's icon.
        items?.get(position)?.iconUrl.takeIf { x -> items != null && !x.isNullOrEmpty() }
            ?.let {
                holder.rootView.findViewById<ImageView>(ViewIds.icon).loadImage(
                    items?.get(position)?.iconUrl
                )
                holder.rootView.findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
            } ?: run {
            holder.rootView.findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
        }

        // The title is set unconditionally, so a null title clears any text left from recycling.
        holder.rootView.findViewById<TextView>(ViewIds.txt_title).text = items?.get(position)?.title

        items?.get(position)?.subTitle.takeIf { x -> items != null && !x.isNullOrEmpty() }
            ?.let {
                holder.rootView.findViewById<TextView>(ViewIds.txt_subtitle).visibility = View.VISIBLE
                holder.rootView.findViewById<TextView>(ViewIds.txt_subtitle).text =
                    items?.get(position)?.subTitle
            } ?: run {
            holder.rootView.findViewById<TextView>(ViewIds.txt_subtitle).visibility = View.GONE
        }

        holder.rootView.setOnClickListener {
            // Reads the item at the position captured during this bind, passing null if the entry
            // is null.
            onClickItem(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.row_promotion, parent, false)
        return PromotionViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so binding never runs against it.
        return items?.size ?: 0
    }
}
