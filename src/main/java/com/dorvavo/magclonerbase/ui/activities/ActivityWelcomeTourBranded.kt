/*
 * Runs a paged welcome tour for one magazine title, built from the issues and subscription offer
 * carried in its launching intent. getIntentData fills the lateinit fields mIssues and
 * mGetSubscriptionsValue, and every page builder reads them, so it must run before createViewList,
 * setPageText and setupPurchasingView. createViewList decides which pages exist and their order,
 * setPageText fills each page's text, and setupPurchasingView wires the last page's buttons. Pager
 * scroll and selection events are forwarded to the animated view. Each exit choice sets a result
 * code (6002 issue, 6003 subscription, 6006 login) for the fragment that launched the tour through
 * show with request code 6001.
 */
package com.dorvavo.magclonerbase.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ActivityModule
import com.dorvavo.core.AccountData
import com.dorvavo.core.ui.BaseFragment
import com.dorvavo.core.utils.ServerAppInfo
import com.dorvavo.magclonerbase.R
import com.dorvavo.magclonerbase.purchasing.SubscriptionPricing
import com.dorvavo.magclonerbase.views.WelcomeTourAnimatedView
import com.dorvavo.models.GetSubscriptionsValue
import com.dorvavo.models.Issue
import com.dorvavo.models.extensions.getAllSubscriptions
import com.dorvavo.models.extensions.getBestSubscription
import com.dorvavo.models.extensions.getButtonText
import com.dorvavo.models.v5.SubsInfoAppData
import javax.inject.Inject

class ActivityWelcomeTourBranded : ActivityWelcomeTourBase() {

    @Inject
    lateinit var mAccountData:AccountData

    @Inject
    lateinit var mSubscriptionPricing:SubscriptionPricing

    @Inject
    lateinit var serverAppInfo: ServerAppInfo

    @BindView(R.id.fragment_branded_welcome_animated_view)
    lateinit var mWelcomeTourAnimatedView:WelcomeTourAnimatedView

    @BindView(R.id.welcome_tour_purchasing_image)
    lateinit var mImageViewPurchase:ImageView

    @BindView(R.id.welcome_tour_purchasing_btn_issue)
    lateinit var mButtonIssue:Button

    @BindView(R.id.welcome_tour_purchasing_btn_sub)
    lateinit var mButtonSub:Button

    @BindView(R.id.welcome_tour_purchasing_text_sub2)
    lateinit var textViewSub:TextView

    private lateinit var mIssues:ArrayList<Issue>

    private lateinit var mGetSubscriptionsValue:GetSubscriptionsValue

    /**
     * Injects the Dagger-provided fields through an activity-scoped component; those fields stay
     * uninitialised until this has run.
     */
    override fun onInject() {
        (application as BaseApplication).getAppComponent()
                .plusActivityComponent(ActivityModule(this))
                .inject(this)
    }

    override fun getLayoutXml() = R.layout.activity_welcome_tour_branded

    /**
     * Always starts with the welcome page and adds exactly one feature page, with EPUB taking
     * precedence over custom and custom over print. It then adds the pocketmags page unless the
     * server disables it, and always ends with one purchase page. Example: large screen, one
     * custom issue, pocketmags allowed, no trial gives [0, 2, 4, 6].
     */
    override fun createViewList():ArrayList<Int> {
        val list = arrayListOf<Int>(VIEW_WELCOME)

        if (hasEpubs()) {
            list.add(VIEW_EPUB)
        }
        else if (hasCustom()) {
            list.add(VIEW_CUSTOM)
        }
        else {
            list.add(VIEW_PRINT)
        }

        if(!serverAppInfo.shouldRemovePocketmagsReferences()) {
            list.add(VIEW_POCKETMAGS)
        }

        if (hasFreeTrial()){
            list.add(VIEW_PURCHASE_FREE_TRIAL)
        }
        else {
            list.add(VIEW_PURCHASE)
        }

        return list
    }

    /**
     * The !! operators throw if either extra is absent, so the activity depends on the bundle that
     * show builds.
     */
    override fun getIntentData() {
        mIssues = intent.getParcelableArrayListExtra(KEY_ISSUES)!!
        mGetSubscriptionsValue = intent.getParcelableExtra<GetSubscriptionsValue>(KEY_SUBS)!!
    }

    /**
     * Each page type gets a header and description, and the subtitle is cleared on every page
     * except the free-trial one.
     */
    override fun setPageText(viewItem:Int, header:TextView, description:TextView, subTitle:TextView) {
        when (viewItem) {
            VIEW_WELCOME -> {
                // Reads the first issue's title, so an empty issue list would throw here.
                header.text = String.format(getString(R.string.welcome_tour_page_welcome_header), mIssues.get(0).titleName)
                description.setText(R.string.welcome_tour_page_welcome_description)
                subTitle.text = ""
            }
            VIEW_EPUB -> {
                header.setText(R.string.welcome_tour_page_epub_header)
                description.setText(R.string.welcome_tour_page_epub_description)
                subTitle.text = ""
            }
            VIEW_CUSTOM -> {
                header.setText(R.string.welcome_tour_page_custom_header)
                description.setText(R.string.welcome_tour_page_custom_description)
                subTitle.text = ""
            }
            VIEW_PRINT -> {
                header.setText(R.string.welcome_tour_page_print_header)
                description.setText(R.string.welcome_tour_page_print_description)
                subTitle.text = ""
            }
            VIEW_POCKETMAGS -> {
                header.setText(R.string.welcome_tour_page_pm_header)
                description.setText(R.string.welcome_tour_page_pm_description)
                subTitle.text = ""
            }
            VIEW_PURCHASE_FREE_TRIAL -> {
                header.setText(R.string.welcome_tour_page_purchase_trial_header)
                // The placeholder receives the trial length in days from the best subscription, or
                // 0 when getTrialLength finds none.
                description.text = String.format(getString(R.string.welcome_tour_page_purchase_trial_description), getTrialLength())
                subTitle.setText(R.string.welcome_tour_page_purchase_trial_subtitle)
            }
            VIEW_PURCHASE -> {
                header.setText(R.string.welcome_tour_page_purchase_header)
                description.setText(R.string.welcome_tour_page_purchase_description)
                subTitle.text = ""
            }

        }
    }

    override fun setupPurchasingView() {
        // The first issue drives the purchase page: its cover, its price on the issue button and
        // the best-subscription lookup below.
        mImageLoaderStatic.volleyLoadImage(mIssues[0].midCoverUrl, mImageViewPurchase)

        mButtonIssue.text = mIssues[0].humanPrice
        mButtonIssue.setOnClickListener {
            buyIssue()
        }

        // When no best subscription is found, both the subscription button and the saving text are
        // hidden rather than left empty.
        val subscriptionPeriod: SubsInfoAppData? = mGetSubscriptionsValue.getBestSubscription(mSubscriptionPricing, mIssues[0])
        if (subscriptionPeriod != null) {
            mButtonSub.text = subscriptionPeriod.getButtonText(this)
            mButtonSub.setOnClickListener {
                buySubscription()
            }

            // only display saving subtitle if saving more than 5%
            if (mSubscriptionPricing.getSavingPercent(subscriptionPeriod, mIssues[0], mGetSubscriptionsValue.frequency) > 5) {
                // The plural form is chosen by the number of subscriptions offered, and the
                // per-issue price is substituted into the chosen string.
                val perIssue: String = mSubscriptionPricing.getPricePerIssueHuman(subscriptionPeriod, mIssues[0], mGetSubscriptionsValue.frequency)
                textViewSub.text = String.format(resources.getQuantityString(R.plurals.subscriptions_issues_from, mGetSubscriptionsValue.getAllSubscriptions().size), perIssue)
            }
            else {
                textViewSub.text = ""
            }
        }
        else {
            textViewSub.visibility = View.GONE
            mButtonSub.visibility = View.GONE
        }
    }

    override fun setupScreen() {
        super.setupScreen()

        // The animated view receives the same page list as the pager, which keeps its positions
        // aligned with the pager's.
        mWelcomeTourAnimatedView.setData(viewList, mIssues)
    }

    override fun viewPagerOnPageScrolled(position:Int, positionOffset:Float, positionOffsetPixels:Int) {
        super.viewPagerOnPageScrolled(position, positionOffset, positionOffsetPixels)

        mWelcomeTourAnimatedView.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun viewPagerOnPageSelected(position:Int) {
        mWelcomeTourAnimatedView.onItemSelected(position)

        // createViewList always adds a purchase page last, so the purchase controls accept clicks
        // only while that final page is selected.
        if (position == viewList.size-1) { // Purchase index
            mButtonIssue.isClickable = true

            mButtonSub.isClickable = true

            mImageViewPurchase.isClickable = true
        }
        else {
            mButtonIssue.isClickable = false

            mButtonSub.isClickable = false

            mImageViewPurchase.isClickable = false
        }
    }

    override fun onCreateOptionsMenu(menu:Menu):Boolean {
        // The login menu is inflated only when the account data allows it, so
        // onOptionsItemSelected can match the login item only in that case.
        if (mAccountData.shouldShowLoginOption()) {
            menuInflater.inflate(R.menu.welcome_tour, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        if (item.itemId == R.id.menu_welcome_login) {
            // Login
            mAnalyticsSuite.welcomeTourEvent("WelcomeLogin", 0)
            // The result is set before closing so that the launching fragment receives 6006 as a
            // login request.
            setResult(6006)
            closeActivity()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun hasEpubs():Boolean {
        // EPUB pages are offered only on screens that are not large, and only the first issue is
        // checked.
        return (!mDeviceInfo.isLargeScreen && mIssues.size > 0 && mIssues[0].hasEPub) // If there are EPUBs for this mag
    }

    private fun hasFreeTrial():Boolean {
        // Returns true as soon as any subscription offers a trial, which selects the free-trial
        // purchase page.
        val subs: List<SubsInfoAppData> = mGetSubscriptionsValue.getAllSubscriptions()
        for (sub in subs) {
            if (sub.hasFreeTrial()) {
                return true
            }
        }
        return false
    }

    private fun hasCustom():Boolean {
        // Custom content is considered only on large screens, where any issue in the list marked
        // custom is enough.
        if (mDeviceInfo.isLargeScreen) {
            for (issue in mIssues) {
                if (issue.isCustom) {
                    return true
                }
            }
        }
        return false
    }

    private fun getTrialLength():Int {
        var days = 0
        // Falls back to 0 days when there are no issues or no best subscription, so the trial
        // description still formats.
        if (mIssues.size > 0 && mIssues[0] != null) {
            val subscriptionPeriod: SubsInfoAppData? = mGetSubscriptionsValue.getBestSubscription(mSubscriptionPricing, mIssues[0])
            if (subscriptionPeriod != null) {
                days = subscriptionPeriod.freeTrialLengthDays
            }
        }
        return days
    }

    private fun buyIssue() {
        // Buy single issue
        mAnalyticsSuite.welcomeTourEvent("WelcomeIssuePressed", 0)
        // Tells the launching fragment that a single issue was chosen.
        setResult(6002)
        closeActivity()
    }

    private fun buySubscription() {
        // See subscription
        mAnalyticsSuite.welcomeTourEvent("WelcomeSubscriptionPressed", 0)
        // Tells the launching fragment that the subscription option was chosen.
        setResult(6003)
        closeActivity()
    }

    companion object {

        private const val KEY_ISSUES = "issues"
        private const val KEY_SUBS = "subs"

        /**
         * These values identify page types stored in viewList, not pager positions. A page's
         * position depends on which pages createViewList included.
         */
        const val VIEW_WELCOME = 0
        const val VIEW_EPUB = 1
        const val VIEW_CUSTOM = 2
        const val VIEW_PRINT = 3
        const val VIEW_POCKETMAGS = 4
        const val VIEW_PURCHASE_FREE_TRIAL = 5
        const val VIEW_PURCHASE = 6

        fun show(fragment:BaseFragment, issues:ArrayList<Issue>, getSubscriptions:GetSubscriptionsValue) {
            val intent = Intent(fragment.context, ActivityWelcomeTourBranded::class.java)
            val bundle = Bundle()
            // Only the first ten issues are sent; the slice is copied into a new ArrayList because
            // putParcelableArrayList requires that type.
            bundle.putParcelableArrayList(KEY_ISSUES, ArrayList(issues.take(10))) // Limit to 10 items
            bundle.putParcelable(KEY_SUBS, getSubscriptions)
            intent.putExtras(bundle)
            // Started for a result so the fragment can react to the 6002, 6003 or 6006 code set on
            // exit.
            fragment.startActivityForResult(intent, 6001)
        }
    }
}
