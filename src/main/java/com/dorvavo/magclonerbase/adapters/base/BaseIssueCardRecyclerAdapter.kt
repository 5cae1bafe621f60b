/*
 * Shared base for issue-card RecyclerView adapters. init supplies the inflater, the placeholder
 * and the injected helpers. setImage and setMagazineTypeIcon fill a card while undoing what a
 * recycled holder last showed.
 */
package com.dorvavo.magclonerbase.adapters.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ViewModule
import com.dorvavo.core.utils.DeviceInfo
import com.dorvavo.core.utils.ImageLoaderStatic
import com.dorvavo.magclonerbase.R
import com.dorvavo.magclonerbase.adapters.holders.IssueCardViewHolder
import com.dorvavo.magclonerbase.utils.GetCustomIssues
import com.dorvavo.magclonerbase.utils.HiddenItems
import javax.inject.Inject

abstract class BaseIssueCardRecyclerAdapter(context: Context?) : RecyclerView.Adapter<IssueCardViewHolder>() {
    lateinit var mLayoutInflater: LayoutInflater

    @Inject
    lateinit var mHiddenItems: HiddenItems

    @Inject
    lateinit var mDeviceInfo: DeviceInfo

    @Inject
    lateinit var mGetCustomIssues: GetCustomIssues

    @Inject
    lateinit var mImageLoaderStatic: ImageLoaderStatic

    private var mPlaceholderImage = 0

    /**
     * Zero means covers are decoded at full width.
     */
    private var mMaxWidth = 0

    /** [placeholderImage] shows while a cover loads and when it fails; 0 for none. */
    open fun init(context: Context, placeholderImage: Int) {
        // Must run before binding, since the lateinit fields stay unset until it does; injection
        // builds a view subcomponent over this context.
        mLayoutInflater = LayoutInflater.from(context)
        mPlaceholderImage = placeholderImage
        (context.applicationContext as BaseApplication).appComponent
                .plusViewComponent(ViewModule(context))
                .inject(this)
    }

    /** Covers are decoded no wider than this. */
    fun setMaxWidth(maxWidth: Int) {
        mMaxWidth = maxWidth
    }

    fun setImage(url: String?, container: ImageLoader.ImageContainer?, imageView: ImageView): ImageLoader.ImageContainer {
        // Cancels the holder's earlier load so a late response cannot land on a card that now
        // shows another issue.
        container?.cancelRequest()
        val listener = ImageLoader.getImageListener(imageView, mPlaceholderImage, mPlaceholderImage)
        // The returned container replaces the old one, for example through the holder's
        // setImageContainer, so the next bind can cancel it.
        return mImageLoaderStatic.imageLoader.get(url, listener, mMaxWidth, 0)
    }

    /** The type icon stands before the issue's name. */
    fun setMagazineTypeIcon(holder: IssueCardViewHolder, isEpubOrReflow: Boolean, isCustom: Boolean) {
        // A custom issue takes the custom icon even when it is also epub; 0 clears any icon that a
        // reused card still shows.
        val icon = when {
            isCustom -> R.drawable.ic_issue_custom
            isEpubOrReflow -> R.drawable.ic_issue_epub
            else -> 0
        }
        holder.getName()?.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
