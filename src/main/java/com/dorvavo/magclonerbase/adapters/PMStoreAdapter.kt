/*
 * Backs a list or grid of store items of type T, inflating pm_store_item cells and filling them
 * through bindItem, which other code can also call on the same layout. updateArray replaces or
 * clears the list, and a null list shows zero cells.
 */
package com.dorvavo.magclonerbase.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.core.utils.ImageLoaderStatic
import com.dorvavo.magclonerbase.R
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import com.dorvavo.temp.FileTools

/** Store grid cells for issues or magazines: cover, name, price, and the rank when [showRanking]. */
class PMStoreAdapter<T>(
        private val context: Context,
        private var items: ArrayList<T>?,
        private val showRanking: Boolean,
        fileTools: FileTools
) : BaseAdapter() {
    /**
     * Needs the application to be a BaseApplication; the cast fails otherwise.
     */
    private val imageLoader = (context.applicationContext as BaseApplication).appComponent.imageLoaderStatic()

    fun updateArray(list: ArrayList<T>?) {
        items = list
        notifyDataSetChanged()
    }

    override fun getCount() = items?.size ?: 0

    override fun getItem(position: Int) = items!![position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell is reused when given, so each field below is set on every call to
        // overwrite the previous item's values.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.pm_store_item, parent, false)
        bindItem(view, getItem(position), imageLoader)
        val rank = view.findViewById<TextView>(R.id.pm_store_item_rank)
        rank.visibility = if (showRanking) View.VISIBLE else View.GONE
        // Ranks count from one: position 0 shows 1.
        rank.text = (position + 1).toString()
        return view
    }

    companion object {
        fun bindItem(view: View, item: Any?, imageLoader: ImageLoaderStatic) {
            val name = view.findViewById<TextView>(R.id.pm_store_item_name)
            val price = view.findViewById<TextView>(R.id.pm_store_item_price)
            val cover = view.findViewById<ImageView>(R.id.pm_store_item_cover)
            if (item is Issue) {
                name.text = item.titleName
                price.text = item.humanPrice
                imageLoader.volleyLoadImage(item.lowCoverUrl, cover)
            } else if (item is Magazine) {
                name.text = item.name
                // Cleared so a reused cell does not keep an issue's price; items of other types
                // leave the cell unchanged.
                price.text = ""
                imageLoader.volleyLoadImage(item.coverUrl, cover)
            }
        }
    }
}
