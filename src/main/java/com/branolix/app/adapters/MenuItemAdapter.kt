/*
 * Shows one titled row per menu item and reports the tapped row's action type to onClickItem; a
 * null list gives zero rows.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.MenuActionType
import com.branolix.app.models.MenuItemModel

class MenuItemAdapter(
    private val items: List<MenuItemModel>?,
    val onClickItem: (MenuActionType) -> Unit
) : RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>() {
    class MenuItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_analysis_for_post, parent, false)
        return MenuItemViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val txtTitle = holder.rootView.findViewById<TextView>(ViewIds.txt_title)
        // A null item or title leaves the label empty.
        txtTitle.text = items?.get(position)?.title

        holder.rootView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Falls back to MenuActionType.NONE when the item or its action type is null, so
                // the callback always gets a non-null value; the position is the one captured at
                // bind.
                val actionType = items?.get(position)?.actionType ?: MenuActionType.NONE
                onClickItem.invoke(actionType)
            }
        })
    }

    override fun getItemCount(): Int {
        // Reporting zero for a null list means onBindViewHolder never indexes into it.
        return if (items!=null){
            items.size
        }else{
            0
        }
    }
}
