/*
 * Shows one store item, a magazine or an issue, by inflating the store item layout and letting
 * PMStoreAdapter fill it with the image loader. The item travels in the fragment's arguments.
 */
package com.dorvavo.pocketmags.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.core.ui.BaseFragment
import com.dorvavo.insidecrochet.R
import com.dorvavo.magclonerbase.adapters.PMStoreAdapter

/** A title's store page: the magazine or issue's cover, name and price. */
class FragmentPmTitleStorePage : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pm_store_item, container, false)
        // The cast assumes the application is a BaseApplication.
        val imageLoader = (requireActivity().application as BaseApplication).appComponent.imageLoaderStatic()
        // requireArguments throws if the fragment was not made through newInstance.
        PMStoreAdapter.bindItem(view, requireArguments().getParcelable<Parcelable>(KEY_ITEM), imageLoader)
        return view
    }

    companion object {
        private const val KEY_ITEM = "item"

        /**
         * Taking any Parcelable lets both of ActivityPmHome's overloads share this method.
         * Arguments survive recreation, so the page redraws the same item.
         */
        fun newInstance(item: Parcelable) = FragmentPmTitleStorePage().apply {
            arguments = Bundle().apply { putParcelable(KEY_ITEM, item) }
        }
    }
}
