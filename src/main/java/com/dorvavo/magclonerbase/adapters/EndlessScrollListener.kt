package com.dorvavo.magclonerbase.adapters

import android.widget.AbsListView

/**
 * Asks for the next page once the last [VISIBLE_THRESHOLD] items come near, and again only after
 * that page has arrived.
 */
abstract class EndlessScrollListener : AbsListView.OnScrollListener {
    private var page = 0
    private var previousTotalItemCount = 0
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true
            onLoadMore(++page, totalItemCount)
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
