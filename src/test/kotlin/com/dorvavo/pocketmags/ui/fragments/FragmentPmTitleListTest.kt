/*
 * Tests the store's title-list fragment inside the home activity, against the StoreStub data or a
 * local HTTP server that serves numbered pages. A list comes up either as the launcher's default
 * content or through show, which swaps in a given instance. Tests wait for the grid adapter to
 * fill, then scroll, tap or read cells. They check page loading and its progress state, the
 * 500-issue cap, custom-only filtering, ranking, country sorting, opening a store page, analytics
 * log lines and the empty view on failure.
 */
package com.dorvavo.pocketmags.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvavo.StoreStub
import com.dorvavo.core.utils.DeviceInfo
import com.dorvavo.idleUntil
import com.dorvavo.insidecrochet.R
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import com.dorvavo.pocketmags.ui.activities.ActivityPmHome
import com.dorvavo.pocketmags.utils.Filtering
import com.sun.net.httpserver.HttpServer
import io.swagger.client.models.SubCategoryAppData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class FragmentPmTitleListTest {
    /**
     * The activity's first content fragment is a title list, which several tests fetch straight
     * from android.R.id.content.
     */
    private fun home(baseUrl: String = StoreStub.baseUrl): ActivityPmHome {
        StoreStub.use(RuntimeEnvironment.getApplication(), baseUrl)
        return Robolectric.buildActivity(ActivityPmHome::class.java).setup().get()
    }

    /**
     * commitNow makes the fragment current before this returns. The cast means only title-list
     * fragments may be passed.
     */
    private fun show(fragment: Fragment): FragmentPmTitleList {
        home().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment as FragmentPmTitleList
    }

    /**
     * Incremented on the server's thread and read by the test, so it is atomic. Its value before
     * each request is the page number served.
     */
    private val requests = AtomicInteger()
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** The launcher on a server whose pages hold [pageSizeOf] issues each (under 0: an error), one of them custom-only. */
    private fun pagedHome(pageSize: Int, pageSizeOf: (Int) -> Int = { pageSize }): FragmentPmTitleList {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val page = requests.getAndIncrement()
                val size = pageSizeOf(page)
                // Ids are page*1000 plus the index, so item 5 of page 1 gets id 1005 and is the
                // only custom-only issue. A negative size yields an empty array sent with status
                // 500.
                val body = (0 until size).joinToString(",", "{\"value\":[", "]}") {
                    "{\"id\":${page * 1000 + it},\"titleId\":$it,\"isCustomOnly\":${it == 5 && page == 1}}"
                }
                // The body is plain ASCII, so its character count equals its byte length.
                exchange.sendResponseHeaders(if (size < 0) 500 else 200, body.length.toLong())
                exchange.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
        return home("http://localhost:${server!!.address.port}/")
                .supportFragmentManager.findFragmentById(android.R.id.content) as FragmentPmTitleList
    }

    /** Gives answers already on their way half a second to arrive. */
    private fun settle() = repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    /**
     * Yields an empty list until the grid has an adapter.
     */
    private fun FragmentPmTitleList.items() = mGridView.adapter?.let { a -> (0 until a.count).map { a.getItem(it) } }.orEmpty()

    private fun FragmentPmTitleList.scrollToEnd() {
        val last = mGridView.adapter.count - 1
        mGridView.setSelection(last)
        // Waiting until the last cell is really visible gives the fragment's scroll handling the
        // chance to see the end and ask for the next page.
        idleUntil { mGridView.lastVisiblePosition >= last }
    }

    private fun ActivityPmHome.storePageName(): String {
        // Runs the pending transaction from the tap, so the store page is the content fragment
        // before its name is read.
        supportFragmentManager.executePendingTransactions()
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as FragmentPmTitleStorePage
        return page.requireView().findViewById<TextView>(R.id.pm_store_item_name).text.toString()
    }

    @Test
    fun launcherShowsTheFirstPageOfNewIssues() {
        val home = home()
        val list = home.supportFragmentManager.findFragmentById(android.R.id.content) as FragmentPmTitleList
        idleUntil { list.items().isNotEmpty() }
        val issues = list.items().map { it as Issue }
        println("ActivityPmHome shows: " + issues.joinToString { "${it.titleName} ${it.name} ${it.humanPrice}" })
        assertEquals(10, issues.size) // 2 cards a row on this screen, 5 rows
        assertTrue(issues.all { it.humanPrice!!.startsWith("£") })
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSuite").any { it.msg == "view_title_list-NewIssues" })

        // Tapping position 3 opens the store page of that issue's title, and back returns to the
        // list.
        list.mGridView.performItemClick(null, 3, 3)
        assertEquals(issues[3].titleName, home.storePageName())
        home.onBackPressedDispatcher.onBackPressed()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.findFragmentById(android.R.id.content) is FragmentPmTitleList)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageOnceWhileShowingTheProgressBar() {
        val secondPage = CountDownLatch(1)
        // The server thread blocks page 1 on the latch, so the loading state can be observed while
        // the request is in flight.
        val list = pagedHome(10) { page -> if (page == 1) secondPage.await(); 10 }
        idleUntil { list.items().size == 10 }
        val padding = list.mGridView.paddingBottom
        list.scrollToEnd()
        // A second scroll while page 1 is still loading must not start another request, as the
        // count of 2 below confirms.
        list.scrollToEnd()
        assertEquals(View.VISIBLE, list.mEndlessProgressView.visibility)
        assertTrue(list.mGridView.paddingBottom > padding)
        secondPage.countDown()
        idleUntil { list.items().size > 10 }
        // Ten plus ten, less the custom-only issue 1005, which this default phone screen drops.
        assertEquals(19, list.items().size) // one issue of the page is custom-only
        assertEquals(2, requests.get())
        assertEquals(View.GONE, list.mEndlessProgressView.visibility)
        assertEquals(padding, list.mGridView.paddingBottom)
    }

    @Test
    fun aFailedOrEmptyNextPageEndsTheLoadingState() {
        // Page 1 fails with a 500 and page 3 is empty.
        var list = pagedHome(10) { page -> if (page == 1) -1 else if (page == 3) 0 else 10 }
        idleUntil { list.items().size == 10 }
        val padding = list.mGridView.paddingBottom
        // Request 2 is the failed next page of new issues. The top-seller list then loads page 2
        // on its own request, and its next page, page 3, comes back empty, giving 4 requests in
        // all.
        for (requested in listOf(2, 4)) { // a failed page of new issues, then an empty page of top sellers
            if (requested == 4) {
                val manager = list.parentFragmentManager
                list = FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_TOPSELLER, 1)
                manager.beginTransaction().replace(android.R.id.content, list).commitNow()
                idleUntil { list.items().size == 10 }
            }
            list.scrollToEnd()
            idleUntil { requests.get() == requested }
            settle()
            assertEquals(View.GONE, list.mEndlessProgressView.visibility)
            assertEquals(padding, list.mGridView.paddingBottom)
        }
    }

    @Test
    fun pagingStopsAtFiveHundredIssues() {
        // The total grows 120, 239 (one custom-only issue is dropped), 359, 479, then stops at 500
        // on the fifth page. The sixth scroll asks for nothing more.
        val list = pagedHome(120)
        idleUntil { list.items().size == 120 }
        repeat(6) {
            val before = list.items().size
            list.scrollToEnd()
            // The "before == 500" clause keeps this wait from hanging once the cap is reached.
            idleUntil { list.items().size > before || before == 500 }
        }
        assertEquals(500, list.items().size)
        assertEquals(5, requests.get())
    }

    @Test
    @Config(qualifiers = "large")
    fun customOnlyIssuesStayOnALargeScreen() {
        val issues = arrayListOf(Issue().apply { isCustomOnly = true }, Issue())
        // With the large qualifier, the filter keeps the custom-only issue.
        Filtering(DeviceInfo(RuntimeEnvironment.getApplication())).removeCustomOnlyIssuesOnPhone(issues)
        assertEquals(2, issues.size)
    }

    @Test
    fun topSellersAreRankedWithOneIssueOfATitleInAPage() {
        val list = show(FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_TOPSELLER, 1))
        idleUntil { list.items().isNotEmpty() }
        val titles = list.items().map { (it as Issue).titleId }
        // The titles come out as 1 to 5 with none repeated, so each title has one issue in the
        // page.
        assertEquals(listOf(1, 2, 3, 4, 5), titles.sorted())
        // Building the first cell directly shows its rank label without laying out the grid.
        val cell = list.mGridView.adapter.getView(0, null, list.mGridView)
        assertEquals("1", cell.findViewById<TextView>(R.id.pm_store_item_rank).text)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSuite").any { it.msg == "view_title_list-TopSellers" })
    }

    @Test
    fun aSubcategoryShowsItsTitlesByCountryUnderItsName() {
        val list = show(FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_SUBCATEGORY, SubCategoryAppData(11, "Yarn")))
        idleUntil { list.items().isNotEmpty() }
        // The subcategory's magazines are listed by country, and its name becomes the action bar
        // title.
        assertEquals(listOf("AU", "GB", "GB", "US"), list.items().map { (it as Magazine).country })
        assertEquals("Yarn", (list.activity as ActivityPmHome).supportActionBar!!.title)
    }

    @Test
    fun aTapOpensTheCellOfTheListThatBacksTheGrid() {
        val issues = arrayListOf(Issue().apply { titleName = "First" }, Issue().apply { titleName = "Second" })
        var list = show(FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_FEATURED_ISSUES, issues))
        list.mGridView.performItemClick(null, 1, 1)
        assertEquals("Second", (list.activity as ActivityPmHome).storePageName())

        val magazines = arrayListOf(Magazine().apply { name = "B"; country = "US" }, Magazine().apply { name = "A"; country = "GB" })
        // The magazines are handed over as B (US) then A (GB), yet a tap at position 0 opens A, so
        // the tap follows the grid's country-sorted order rather than the order passed in.
        list = show(FragmentPmTitleList.newInstanceMagazines(FragmentPmTitleList.TYPE_MOREFROMPUB, magazines, null) as FragmentPmTitleList)
        list.mGridView.performItemClick(null, 0, 0)
        assertEquals("A", (list.activity as ActivityPmHome).storePageName())
    }

    @Test
    fun aServerErrorOrAnEmptyAnswerLeavesTheEmptyView() {
        // Covers both a launcher pointed at another base URL and a new-issues list for 9.
        for (list in listOf(home("http://localhost:1/").supportFragmentManager.findFragmentById(android.R.id.content),
                show(FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_NEWISSUES, 9)))) {
            list as FragmentPmTitleList
            // Settling gives any answer already on its way time to arrive before the empty state
            // is checked.
            settle()
            assertEquals(0, list.items().size)
            assertEquals(View.VISIBLE, list.mEmptyView.visibility)
        }
    }
}
