/*
 * Robolectric tests that drive PmLatestIssueRecyclerAdapter with issues fetched from the stub
 * store server and with page files written into app storage. A test writes page files, then show
 * attaches the adapter to a RecyclerView in a fresh activity, with recording listeners and a real
 * FileTools, and waits for the cards. Assertions read the bound IssueCardViewHolder views: texts,
 * icons, the download pin and which callbacks fired. Page files go down before show because a
 * bound pin keeps its value until updateDownloadedAmount recounts.
 */
package com.dorvavo.magclonerbase.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvavo.StoreStub
import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.core.storage.file.StorageLocation
import com.dorvavo.core.utils.FilePathBuilder
import com.dorvavo.idleUntil
import com.dorvavo.magclonerbase.R
import com.dorvavo.magclonerbase.adapters.holders.IssueCardViewHolder
import com.dorvavo.magclonerbase.adapters.interfaces.OnPopupMenuCalled
import com.dorvavo.models.Issue
import com.dorvavo.pocketmags.interfaces.OnFeatureItemClick
import com.dorvavo.temp.FileTools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.swagger.client.models.ListResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL

/**
 * All cards must be laid out at once, because show waits on the child count and card() needs a
 * holder at each position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // five cards fit
class PmLatestIssueRecyclerAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each tap reported through OnFeatureItemClick, stored as the issue, the image view and the
     * source label, in that order.
     */
    private val clicks = mutableListOf<List<Any>>()
    /**
     * Adapter positions reported through OnPopupMenuCalled.
     */
    private val popups = mutableListOf<Int>()
    /**
     * Set by show, so tests touch it only after calling show.
     */
    private lateinit var adapter: PmLatestIssueRecyclerAdapter

    /** The stub server's issues with these ids. */
    private fun issues(vararg ids: Int): ArrayList<Issue> {
        // Every call fetches and parses anew, so two calls give distinct Issue objects for the
        // same id.
        val json = URL(StoreStub.baseUrl + "issues/latest?category=1").readText()
        // The TypeToken keeps the generic ListResponse<Issue> type for Gson. The !! fails the test
        // if the answer has no value list.
        val all = Gson().fromJson<ListResponse<Issue>>(json, object : TypeToken<ListResponse<Issue>>() {}.type).value!!
        // The result follows the order of the ids passed in. first throws if the stub has no issue
        // with that id.
        return ids.mapTo(ArrayList()) { id -> all.first { it.id == id } }
    }

    /**
     * Creates count empty files, 0.jpg upward, in the issue's pages folder. createNewFile leaves
     * existing files alone, so a later, larger count only adds the missing ones: 98 then 100 adds
     * two.
     */
    private fun pages(id: Int, count: Int) = File(app.filesDir, "magazines/issues/$id/pages")
            .run { mkdirs(); repeat(count) { File(this, "$it.jpg").createNewFile() } }

    /**
     * Points the app at baseUrl before the adapter exists, wires recording listeners and a real
     * FileTools over app storage, and returns the laid-out list.
     */
    private fun show(issues: ArrayList<Issue>, baseUrl: String = StoreStub.baseUrl): RecyclerView {
        StoreStub.use(app, baseUrl)
        // A bare activity taken through its lifecycle, so views can attach to it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        adapter = PmLatestIssueRecyclerAdapter(activity)
        adapter.init(activity, object : OnPopupMenuCalled {
            override fun showPopupMenu(view: View, position: Int) { popups += position }
        }, object : OnFeatureItemClick {
            override fun onIssueClick(issue: Issue, imageView: ImageView, source: String) { clicks += listOf(issue, imageView, source) }
        }, FileTools(FilePathBuilder(MCPreferences(app), StorageLocation(app))))
        adapter.setIssues(issues)
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter }
        // Setting the list as content gives it a size, without which it lays out no children.
        activity.setContentView(list)
        // Layout and binding happen on the main looper, so the child count is polled rather than
        // read once.
        idleUntil { list.childCount == issues.size }
        return list
    }

    /**
     * The cast throws when no holder is laid out at that position.
     */
    private fun RecyclerView.card(position: Int) = findViewHolderForAdapterPosition(position) as IssueCardViewHolder

    /**
     * Drawables loaded separately are distinct objects, so they are compared by constant state,
     * which is shared per resource. Null never matches.
     */
    private fun Drawable?.isOf(res: Int) = this != null && constantState == app.getDrawable(res)!!.constantState

    @Test
    fun cardsShowTheStoreIssuesAndReportTaps() {
        val issues = issues(101, 105)
        // Forty page files for the first issue only; the pin is expected to read them as 40
        // percent.
        pages(101, 40)
        val list = show(issues)
        val card = list.card(0)
        // The cover loads asynchronously from the stub.
        idleUntil { card.image.drawable != null } // the cover
        assertEquals("Issue 150", card.getName().text)
        // A partly downloaded issue offers Download.
        assertEquals("Download", card.getSubTitle().text)
        assertEquals(40, card.getIssueProgress().progress)
        assertTrue(card.getOverflowButton().isEnabled && card.getOverflowButton().visibility == View.VISIBLE)

        // A card tap reports the source label latest_issues together with the card's cover view.
        card.view.performClick()
        assertEquals(listOf(listOf(issues[0], card.image, "latest_issues")), clicks)
        // The overflow tap reports the adapter position, here 1.
        list.card(1).getOverflowButton().performClick()
        assertEquals(listOf(1), popups)
    }

    @Test
    fun ninetyNinePercentReadsLessDownloadsAndAPinRefreshes() {
        // At 99 percent the card offers Read, at 98 Download.
        pages(101, 99)
        pages(102, 98)
        val list = show(issues(101, 102))
        assertEquals(listOf("Read", "Download"), (0..1).map { list.card(it).getSubTitle().text })
        val pin = list.card(1).getIssueProgress()
        // Two more files land on disk, but the bound pin keeps 98 until updateDownloadedAmount
        // recounts for position 1.
        pages(102, 100)
        assertEquals(98, pin.progress)
        adapter.updateDownloadedAmount(1, pin)
        assertEquals(100, pin.progress)
    }

    @Test
    fun typeIconsAndTheAllAccessCard() {
        // The last issue is made all-access in place before binding.
        val list = show(issues(101, 108, 113, 105, 102).apply { last().IsAllAccess = true })
        // compoundDrawables[0] is the start-side icon of the name text.
        val icons = (0..3).map { list.card(it).getName().compoundDrawables[0] }
        assertTrue(icons[0].isOf(R.drawable.ic_issue_epub) && icons[1].isOf(R.drawable.ic_issue_epub))
        assertTrue(icons[2].isOf(R.drawable.ic_issue_custom))
        // The fourth issue has no type icon.
        assertNull(icons[3])
        // The separate icon view stays hidden on an ordinary card.
        assertEquals(View.GONE, list.card(0).icon.visibility)

        val card = list.card(4)
        // An all-access card shows the title's name and the All Access label. The map turns the
        // CharSequences into Strings so that equals compares text.
        assertEquals(listOf("Inside Crochet", "All Access"), listOf(card.getName().text, card.getPrice().text).map { "$it" })
        assertTrue(card.icon.visibility == View.VISIBLE && card.icon.drawable.isOf(R.drawable.ic_baseline_lock_open_24))
        // An all-access card has neither a download pin nor an overflow menu.
        assertEquals(View.GONE, card.getIssueProgress().visibility)
        assertEquals(View.GONE, card.getOverflowButton().visibility)
    }

    @Test
    fun issuesTheUserHidLeaveNoCard() {
        // Ids are stored as strings in a set preference, and 102 is hidden before the adapter is
        // built.
        app.getSharedPreferences(MCPreferences.NAME, 0).edit().putStringSet("hidden_issue_ids", setOf("102")).commit()
        val list = show(issues(101, 102, 103))
        // The hidden issue is dropped from the item count, and the others keep their order.
        assertEquals(2, adapter.itemCount)
        assertEquals(listOf("Issue 150", "Issue 148"), (0..1).map { "${list.card(it).getName().text}" })
    }

    @Test
    fun onlyACustomBuildFetchesCustomIssuesForItsPins() {
        pages(113, 60)
        // A normal build must make no custom-issue fetch, so its pin divides by the issue's own
        // page count and shows 60.
        val normal = show(issues(101, 113), "http://localhost:1/") // a fetch would fail and log
        // About a quarter second in all (50 sleeps of 5 ms) for any background fetch to fail and
        // log before the log is checked.
        repeat(50) { idleUntil { true }; Thread.sleep(5) }
        assertEquals(listOf<Any>(), ShadowLog.getLogsForTag("GetCustomIssues"))
        assertEquals(60, normal.card(1).getIssueProgress().progress)

        // Adding custom_build_version to the app's meta-data makes the next show run as a custom
        // build.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
                .applicationInfo!!.metaData.putString("custom_build_version", "VERSION_1")
        val custom = show(issues(101, 113))
        // The pin now divides by the custom edition's count: 60 * 100 / 120 = 50, where the normal
        // build showed 60.
        idleUntil { custom.card(1).getIssueProgress().progress == 50 } // 60 of the custom edition's 120 pages
    }

    @Test
    fun rebindingTheSameIssueKeepsTheCardAnotherRedrawsIt() {
        val list = show(issues(101))
        val card = list.card(0)
        // Overwriting the name shows whether a rebind redraws the card.
        card.getName().text = "kept"
        // Rebinding the same Issue object leaves the card untouched.
        adapter.onBindViewHolder(card, 0)
        assertEquals("kept", card.getName().text)

        // A different issue at the same position is drawn anew.
        adapter.setIssues(issues(103))
        adapter.onBindViewHolder(card, 0)
        assertEquals("Issue 148", card.getName().text)
    }
}
