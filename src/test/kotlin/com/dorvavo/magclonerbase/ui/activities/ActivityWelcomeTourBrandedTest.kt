/*
 * Robolectric tests of ActivityWelcomeTourBranded, a tour started from a fragment with issues and
 * subscription offers. tour calls show from a hosted fragment, then builds the activity from the
 * intent show started. Helpers read page texts, move the pager and check that the tour finished
 * with its analytics event. The tests cover which pages viewList picks for screen size, issue type
 * and settings, the purchase view's prices, controls that work only on the last page, and the
 * result codes returned to the host.
 */
package com.dorvavo.magclonerbase.ui.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dorvavo.StoreStub
import com.dorvavo.core.ui.BaseFragment
import com.dorvavo.idleUntil
import com.dorvavo.magclonerbase.R
import com.dorvavo.models.GetSubscriptionsValue
import com.dorvavo.models.Issue
import com.dorvavo.models.v5.SubsInfoAppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

private typealias Tour = ActivityWelcomeTourBranded

@RunWith(RobolectricTestRunner::class)
class ActivityWelcomeTourBrandedTest {
    /**
     * A fragment that records each (request code, result code) pair it receives, so a test can see
     * what the tour returned.
     */
    class Host : BaseFragment() {
        val results = mutableListOf<Pair<Int, Int>>()
        @Deprecated("") override fun onActivityResult(request: Int, result: Int, data: Intent?) { results += request to result }
    }

    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * Touching fragment first sets up host, and commitNow attaches the fragment at once, so show
     * can start an activity from it.
     */
    private val fragment by lazy { Host().also { host.supportFragmentManager.beginTransaction().add(it, null).commitNow() } }
    /**
     * A getter, so each use opens a fresh editor, which must be committed.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("mc_preferences", 0).edit()

    /**
     * humanPrice is formatted to two places: 4.0 gives £4.00, the text the issue button is
     * expected to show.
     */
    private fun issue(price: Double = 4.0, epub: Boolean = false, custom: Boolean = false) =
            Issue().apply { titleName = "Crochet"; this.price = price; humanPrice = "£%.2f".format(price); hasEPub = epub; isCustom = custom }

    private fun sub(months: Int, price: Double, trial: Int = 0) = SubsInfoAppData().also { it.months = months; it.price = price; it.freeTrialLengthDays = trial }
    /**
     * frequency is issues a year, 12 unless given.
     */
    private fun subs(vararg s: SubsInfoAppData, frequency: Int = 12) = GetSubscriptionsValue().also { it.frequency = frequency; it.subscriptions = arrayListOf(*s) }

    /**
     * nextStartedActivity takes the intent that show started, so each tour call needs its own
     * show.
     */
    private fun tour(subs: GetSubscriptionsValue, vararg issues: Issue): Tour {
        Tour.show(fragment, arrayListOf(*issues), subs)
        return Robolectric.buildActivity(Tour::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private val Tour.pager get() = findViewById<ViewPager>(R.id.welcome_tour_viewpager)

    /**
     * instantiateItem builds the view of page i, and its header, description and subtitle texts
     * are returned as strings.
     */
    private fun Tour.page(i: Int) = (pager.adapter!!.instantiateItem(pager, i) as View).let { p ->
        listOf(R.id.welcome_tour_page_header, R.id.welcome_tour_page_description, R.id.welcome_tour_page_subtitle).map { p.findViewById<TextView>(it).text.toString() }
    }

    /**
     * There is no smooth scroll, and idling the main looper runs the page-change callbacks before
     * the test checks.
     */
    private fun Tour.goTo(i: Int) = pager.setCurrentItem(i, false).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Finished, with an AnalyticsSuite log entry welcome_tour-<event>: 0 written.
     */
    private fun closed(t: Tour, event: String) = t.isFinishing && ShadowLog.getLogsForTag("AnalyticsSuite").any { it.msg == "welcome_tour-$event: 0" }

    @Test
    fun showStartsTheTourWithTenIssuesAndTheIssueButtonAnswers6002() {
        Tour.show(fragment, ArrayList((1..12).map { issue().apply { titleName = "T$it" } }), subs(sub(12, 30.0)))
        val started = shadowOf(host).nextStartedActivityForResult
        // Of twelve issues, only the first ten travel in the issues extra, in order.
        assertEquals((1..10).map { "T$it" }, started.intent.getParcelableArrayListExtra<Issue>("issues")!!.map { it.titleName })
        val t = Robolectric.buildActivity(Tour::class.java, started.intent).setup().get()
        // The issue button works only on the last page.
        t.goTo(t.viewList.size - 1)
        t.mButtonIssue.performClick()
        assertTrue(closed(t, "WelcomeIssuePressed"))
        // Handing the tour's result to the host delivers request 6001 with result 6002 to the
        // fragment.
        shadowOf(host).receiveResult(started.intent, shadowOf(t).resultCode, null)
        assertEquals(listOf(6001 to 6002), fragment.results)
    }

    @Test
    fun onAPhoneAnEpubFirstIssueGetsTheEpubPageElsePrint() {
        var t = tour(subs(sub(12, 30.0), sub(1, 4.0, trial = 7)), issue(epub = true), issue())
        // viewList holds the indices of the shown pages; page 1 comes from the epub first issue on
        // a phone.
        assertEquals(listOf(0, 1, 4, 5), t.viewList)
        // Page 0's header uses the issue's title name, and its subtitle is empty.
        assertEquals(listOf("Welcome to Crochet", "Every issue, on every device you own.", ""), t.page(0))
        assertEquals(listOf("Made for your phone", "One account, thousands of titles"), (1..2).map { t.page(it)[0] })
        // Store references are removed for the next tour.
        prefs.putBoolean("remove_store_references", true).commit()
        // The first issue is not epub, so page 3 is shown, even though the second issue is epub
        // and custom.
        t = tour(subs(sub(12, 30.0)), issue(), issue(epub = true, custom = true))
        assertEquals(listOf(0, 3, 6), t.viewList)
        assertEquals(listOf("Just like print", "Start reading"), (1..2).map { t.page(it)[0] })
    }

    @Test @Config(qualifiers = "large")
    fun onALargeScreenACustomIssueGetsTheCustomPageElsePrint() {
        // On a large screen, the custom second issue gives page 2 even though the first issue is
        // epub.
        var t = tour(subs(sub(1, 4.0, trial = 7), sub(12, 30.0, trial = 14)), issue(epub = true), issue(custom = true))
        assertEquals(listOf(0, 2, 4, 5), t.viewList)
        assertEquals("Extra content", t.page(1)[0])
        // The trial text names 14 days, the 12-month offer's trial, not the 1-month offer's 7.
        assertEquals(listOf("Try it free", "Start with a 14 day free trial.", "Cancel any time during the trial."), t.page(3))
        // With only an epub issue and no offers, the print page 3 is chosen.
        t = tour(subs(), issue(epub = true))
        assertEquals(listOf(0, 3, 4, 6), t.viewList)
    }

    @Test
    fun thePurchaseViewOffersTheBestSubscriptionWithItsSavingOnlyOverFivePercent() {
        // The first issue's cover is served by the stub, for the purchase image.
        val first = issue().apply { midCoverUrl = StoreStub.baseUrl + "covers/issue/1.png" }
        // At frequency 4, the 6-month offer covers 2 issues: 7.00 / 2 = £3.50 an issue, 12.5
        // percent under £4.00. The 1-month offer covers a third of an issue: 1.30 * 3 = £3.90, 2.5
        // percent under. So the 6-month offer is the one shown.
        var t = tour(subs(sub(1, 1.3), sub(6, 7.0), frequency = 4), first, issue(2.0))
        // The issue button shows the first issue's price, not the second's £2.00.
        assertEquals(listOf("£4.00", "Subscribe for 6 months", "From £3.50 an issue"), listOf(t.mButtonIssue, t.mButtonSub, t.textViewSub).map { it.text })
        idleUntil { t.mImageViewPurchase.drawable != null }
        // 45.55 / 12 = 3.796, shown as £3.80, saves about 5.1 percent, so the line appears.
        t = tour(subs(sub(12, 45.55)), issue())
        assertEquals("Only £3.80 an issue", t.textViewSub.text)
        // 45.65 / 12 = 3.804 saves about 4.9 percent, so the button stays but the saving line is
        // empty.
        t = tour(subs(sub(12, 45.65)), issue())
        assertEquals(listOf(View.VISIBLE, ""), listOf(t.mButtonSub.visibility, t.textViewSub.text))
        // With no offers at all, both the button and the line are hidden.
        t = tour(GetSubscriptionsValue(), issue())
        assertEquals(listOf(View.GONE, View.GONE), listOf(t.mButtonSub.visibility, t.textViewSub.visibility))
    }

    @Test
    fun theControlsAreClickableOnlyOnTheLastPageWhereTheSubscriptionAnswers6003() {
        val t = tour(subs(sub(12, 30.0)), issue())
        val last = t.viewList.size - 1
        // indices + 0 visits page 0 again after the last, so moving back must make the controls
        // unclickable again.
        for (i in t.viewList.indices + 0) {
            t.goTo(i)
            // All three controls are clickable exactly on the last page.
            assertEquals(List(3) { i == last }, listOf(t.mButtonIssue, t.mButtonSub, t.mImageViewPurchase).map { it.isClickable })
        }
        t.goTo(last)
        t.mButtonSub.performClick()
        // The subscription button answers 6003 and finishes with its event.
        assertEquals(6003, shadowOf(t).resultCode)
        assertTrue(closed(t, "WelcomeSubscriptionPressed"))
    }

    @Test
    fun theLoginItemShowsOnlyForAnAnonymousAccountAndAnswers6006() {
        // A username marks the account as signed in.
        prefs.putString("username", "ann").commit()
        // A signed-in account gets no login menu item.
        assertNull(shadowOf(tour(subs(), issue())).optionsMenu.findItem(R.id.menu_welcome_login))
        prefs.remove("username").commit()
        val t = tour(subs(), issue())
        // For an anonymous account, the login item closes the tour with 6006.
        shadowOf(t).optionsMenu.performIdentifierAction(R.id.menu_welcome_login, 0)
        assertEquals(6006, shadowOf(t).resultCode)
        assertTrue(closed(t, "WelcomeLogin"))
    }
}
