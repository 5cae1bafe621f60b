/*
 * Runs a welcome tour. onCreate calls the subclass's hooks in a fixed order to load its layout,
 * read the intent, build the page list and set up purchasing. A ViewPager then shows one inflated
 * page per list entry, and page scrolls and selections are forwarded to hooks the subclass can
 * override.
 */
package com.dorvavo.magclonerbase.ui.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.dorvavo.core.analytics.AnalyticsSuite
import com.dorvavo.core.ui.BaseActivity
import com.dorvavo.core.utils.DeviceInfo
import com.dorvavo.core.utils.ImageLoaderStatic
import com.dorvavo.magclonerbase.R
import javax.inject.Inject

/** A tour of pages in a pager, one for each entry of [viewList], above a purchasing view. */
abstract class ActivityWelcomeTourBase : BaseActivity() {
    /**
     * Filled by the subclass's onInject, which BaseActivity runs first.
     */
    @Inject
    lateinit var mImageLoaderStatic: ImageLoaderStatic

    @Inject
    lateinit var mAnalyticsSuite: AnalyticsSuite

    @Inject
    lateinit var mDeviceInfo: DeviceInfo

    lateinit var viewList: ArrayList<Int>

    abstract fun getLayoutXml(): Int

    abstract fun getIntentData()

    abstract fun createViewList(): ArrayList<Int>

    abstract fun setPageText(viewItem: Int, header: TextView, description: TextView, subTitle: TextView)

    abstract fun setupPurchasingView()

    abstract fun viewPagerOnPageSelected(position: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutXml())
        // Binding needs the content view set just above.
        ButterKnife.bind(this)
        getIntentData()
        // viewList must be set before setupScreen, whose adapter reads its size.
        viewList = createViewList()
        setupScreen()
        setupPurchasingView()
        // ViewPager does not report selection of its first page, so page 0 is announced here.
        viewPagerOnPageSelected(0)
    }

    open fun setupScreen() {
        val viewPager = findViewById<ViewPager>(R.id.welcome_tour_viewpager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = viewList.size

            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            // Each entry of viewList is passed to setPageText. The page view itself is the key,
            // which isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = layoutInflater.inflate(R.layout.welcome_tour_page, container, false)
                setPageText(viewList[position], page.findViewById(R.id.welcome_tour_page_header),
                        page.findViewById(R.id.welcome_tour_page_description), page.findViewById(R.id.welcome_tour_page_subtitle))
                container.addView(page)
                return page
            }

            // Removes the same view that instantiateItem added.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                    viewPagerOnPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = viewPagerOnPageSelected(position)
        })
    }

    open fun viewPagerOnPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    fun closeActivity() = finish()
}
