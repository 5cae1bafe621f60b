/*
 * Stacks full-size cover images and shifts them sideways as the tour pager moves.
 */
package com.dorvavo.magclonerbase.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.models.Issue

/** One issue cover for each tour page, sliding with the pager at half its speed. */
class WelcomeTourAnimatedView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val imageLoader = (context.applicationContext as BaseApplication).appComponent.imageLoaderStatic()

    fun setData(viewList: ArrayList<Int>, issues: ArrayList<Issue>) {
        removeAllViews()
        for (i in viewList.indices) {
            val cover = ImageView(context)
            // Issues repeat when there are fewer than pages: 3 issues over 5 pages give 0,1,2,0,1.
            // An empty list throws on the modulo.
            imageLoader.volleyLoadImage(issues[i % issues.size].midCoverUrl, cover)
            addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        onItemSelected(0)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (i in 0 until childCount) {
            // Example: width 1000 at position 1 with offset 0.5 moves child 0 to -750, child 1 to
            // -250 and child 2 to 250.
            getChildAt(i).translationX = (i - position - positionOffset) * width / 2
        }
    }

    fun onItemSelected(position: Int) = onPageScrolled(position, 0f, 0)
}
