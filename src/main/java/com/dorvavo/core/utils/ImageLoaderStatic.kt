/*
 * Wraps one Volley ImageLoader over the shared queue with an in-memory bitmap cache, and loads
 * covers into ImageViews.
 */
package com.dorvavo.core.utils

import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageLoaderStatic @Inject constructor(queue: RequestQueue) {
    val imageLoader = ImageLoader(queue, object : ImageLoader.ImageCache {
        // Counted in entries, not bytes, because the entry size is not overridden: up to 50
        // bitmaps.
        private val cache = LruCache<String, Bitmap>(50)

        override fun getBitmap(url: String): Bitmap? = cache.get(url)

        override fun putBitmap(url: String, bitmap: Bitmap) {
            cache.put(url, bitmap)
        }
    })

    /** An item with no cover shows none. */
    fun volleyLoadImage(url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
        } else {
            // Zero resource ids mean no placeholder and no error image; a cached bitmap is set
            // before get returns.
            imageLoader.get(url, ImageLoader.getImageListener(imageView, 0, 0))
        }
    }
}
