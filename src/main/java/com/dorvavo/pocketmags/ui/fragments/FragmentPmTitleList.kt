/*
 * Shows a grid of magazine titles or single issues, with the kind of list picked by a type number
 * read from the fragment arguments, and opens a store page for the tapped item. onCreateView binds
 * the views, reads the type, installs the scroll listener and then calls loadTitleList, which
 * either takes a list passed in the arguments or requests one through mAppRequests. The new-issues
 * and top-seller types load in pages: the endless scroll listener asks for more, each response is
 * appended to mIssues up to 500 entries, and extra bottom padding plus a progress bar show while a
 * page is pending. mType decides both which list, mMagazines or mIssues, backs the grid and which
 * one click positions index into.
 */
package com.dorvavo.pocketmags.ui.fragments

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ActivityModule
import com.dorvavo.core.ui.BaseActivity
import com.dorvavo.insidecrochet.R
import com.dorvavo.magclonerbase.adapters.EndlessScrollListener
import com.dorvavo.magclonerbase.adapters.PMStoreAdapter
import com.dorvavo.magclonerbase.purchasing.Pricing
import com.dorvavo.magclonerbase.views.ListErrorView
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import com.dorvavo.models.extensions.setCachedPrice
import com.dorvavo.pocketmags.utils.Filtering
import com.dorvavo.temp.FileTools
import com.dorvavo.ui.pocketmags.base.FragmentPmBase

import io.swagger.client.models.SubCategoryAppData

import javax.inject.Inject

/**
 * Every code path calls requireArguments, so instances must be made through one of the newInstance
 * factories, which always put at least the type.
 */
class FragmentPmTitleList : FragmentPmBase() {
    @Inject
    lateinit var fileTools: FileTools

    /**
     * Set only for the top-seller and new-issues types, and reused by onLoadMore so that later
     * pages ask for the same category.
     */
    private var mCategoryId = 0

    @BindView(R.id.empty)
    lateinit var mEmptyView: View

    @BindView(R.id.pm_titles_list_endless_progressbar)
    lateinit var mEndlessProgressView: ProgressBar

    @BindView(R.id.pmTitleListErrorView)
    lateinit var mErrorView: ListErrorView

    @Inject
    lateinit var mFiltering: Filtering

    @BindView(R.id.pm_titles_list_gridview)
    lateinit var mGridView: GridView

    /**
     * Bottom padding as laid out, recorded in initUi and restored by hideEndlessLoading.
     */
    private var mGridViewPaddingBottom = 0

    /**
     * Layout padding plus the endless loading height, so the last row is not hidden under the
     * progress bar while a page loads.
     */
    private var mGridViewPaddingBottomLoading = 0

    /**
     * True from setEndlessLoading until hideEndlessLoading runs on any response or error; onScroll
     * reads it to show or hide the progress bar.
     */
    private var mIsloadingEndless = false

    /**
     * Kept only for the paged types, so later pages update the same adapter instead of replacing
     * it and losing the scroll position.
     */
    private var mIssueMagazinesAdapter: PMStoreAdapter<Issue>? = null

    private var mIssues: ArrayList<Issue>? = null

    private var mMagazines: ArrayList<Magazine>? = null

    @Inject
    lateinit var mPricing: Pricing

    private var mType = 0

    /**
     * The three issue types here must match the ones whose lists back the grid with mIssues in
     * loadTitleList; every other type indexes mMagazines, so a position always maps to the list
     * the adapter shows.
     */
    private val mGridViewClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        if (mType != TYPE_NEWISSUES && mType != TYPE_TOPSELLER && mType != TYPE_FEATURED_ISSUES) {
            val magazine = mMagazines!![position]
            mActivityPmHome.loadFragmentTitleStorePage(magazine)
        } else {
            val issue = mIssues!![position]
            mActivityPmHome.loadFragmentTitleStorePage(issue)
        }
    }

    /**
     * With ranking off, mMagazines is sorted by country in place before the adapter is built; with
     * ranking on, the order is kept as received.
     */
    private fun createAdapter(showRanking: Boolean) {
        if (!showRanking && mMagazines != null) {
            mFiltering.sortByCountry(mMagazines!!)
        }
        if (mGridView != null) {
            mGridView.adapter = PMStoreAdapter(mContext, mMagazines, showRanking, fileTools)
        }
    }

    /**
     * Requires mIssues to be set; a cached price is stored on each issue before the adapter reads
     * them.
     */
    private fun createAdapterIssueMagazines(showRanking: Boolean) {
        for (issue in mIssues!!) {
            if (mPricing != null) {
                issue.setCachedPrice(mPricing)
            }
        }
        if (mGridView != null) {
            mGridView.adapter = PMStoreAdapter(mContext, mIssues, showRanking, fileTools)
        }
    }

    /**
     * Appends a page to mIssues and caps it at 500. Example: 480 held plus 40 new gives 520, and
     * the sublist from 500 to 520 is cleared. Prices are cached again for every held issue, not
     * just the new ones.
     */
    private fun createAdapterIssueMagazinesPaged(showRanking: Boolean, issues: ArrayList<Issue>) {
        // Run first so the padding and flag reset no matter which branch follows.
        hideEndlessLoading()
        if (mIssues == null) {
            mIssues = ArrayList()
        }
        mIssues!!.addAll(issues)
        if (mIssues!!.size > 500) {
            mIssues!!.subList(500, mIssues!!.size).clear()
        }
        for (issue in mIssues!!) {
            if (mPricing != null) {
                issue.setCachedPrice(mPricing)
            }
        }
        if (mGridView != null) {
            // Both checks are needed: a stored adapter alone does not prove the grid still uses
            // it.
            if (mIssueMagazinesAdapter != null && mGridView.adapter != null) {
                mIssueMagazinesAdapter!!.updateArray(mIssues)
            } else {
                mIssueMagazinesAdapter = PMStoreAdapter(mContext, mIssues, showRanking, fileTools)
                mGridView.adapter = mIssueMagazinesAdapter
            }
        }
    }

    private fun createAdapterRecommendedTitles() {
        if (mGridView != null) {
            mGridView.adapter = PMStoreAdapter(mContext, mMagazines, false, fileTools)
        }
    }

    /**
     * Integer division of display width by card width. Example: 1080 px wide with 300 px cards
     * gives 3; a card wider than the display gives 0, and so a page size of 0.
     */
    private fun getCardsPerGridviewRow(): Int {
        val cardWidth = mContext.resources.getDimensionPixelSize(R.dimen.card_column_width)
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x / cardWidth
    }

    /**
     * Five rows per page, so 3 cards per row asks for 15 issues.
     */
    private fun getNewIssuesData(categoryId: Int, page: Int) {
        setEndlessLoading(page)
        val pageSize = getCardsPerGridviewRow() * 5 // 5 rows of title

        // Only a non-null, non-empty response reaches createAdapterIssueMagazinesPaged. An empty
        // response or an error only resets the endless-loading state and padding.
        mAppRequests.getLatestIssuesForCategory(categoryId, page, pageSize, { magazine ->
            if (magazine != null && magazine.value != null && magazine.value.size > 0) {
                mFiltering.removeCustomOnlyIssuesOnPhone(magazine.value)
                createAdapterIssueMagazinesPaged(false, magazine.value)
            } else {
                hideEndlessLoading()
            }
        }, { hideEndlessLoading() }, false)
    }

    /**
     * Only a non-empty result replaces mMagazines and builds the adapter; an empty result or an
     * error leaves the grid on its empty view.
     */
    private fun getSubCategoryData(subCatId: Int) {
        mAppRequests.getTitlesForSubCategory(subCatId,
                { subScribedMagazines ->
                    if (subScribedMagazines != null && subScribedMagazines.value != null && subScribedMagazines.value.size > 0) {
                        mMagazines = subScribedMagazines.value
                        createAdapter(false)
                    }
                },
                { throwable ->
                }, true)
    }

    /**
     * Ten rows per page, so 3 cards per row asks for 30 issues.
     */
    private fun getTopSellingData(categoryId: Int, page: Int) {
        setEndlessLoading(page)
        val pageSize = getCardsPerGridviewRow() * 10

        mAppRequests.getTopCategoryIssues(categoryId, page, 11, pageSize, { magazine ->
            if (magazine != null && magazine.value != null && magazine.value.size > 0) {

                //remove any custom publisher issues
                mFiltering.removeCustomOnlyIssuesOnPhone(magazine.value)
                // Duplicates are removed only within this page; an issue whose title was already
                // shown on an earlier page is still appended.
                val filteredIssues: ArrayList<Issue> = ArrayList()

                // remove duplicate titles, keeping the first issue of each title
                for (newMag in magazine.value) {
                    // Example: title ids A, B, A in the response keep the first A and B, giving
                    // two issues.
                    var isExistingMagTitle = false
                    for (existingMag in filteredIssues) {
                        if (existingMag.titleId == newMag.titleId) {
                            isExistingMagTitle = true
                        }
                    }
                    if (!isExistingMagTitle) {
                        filteredIssues.add(newMag)
                    }
                }
                createAdapterIssueMagazinesPaged(true, filteredIssues)
            } else {
                hideEndlessLoading()
            }
        }, { hideEndlessLoading() }, false)
    }

    /**
     * Maps mType to a lowercase tag; any type not listed, which in the shown constants can only be
     * an unlisted number, gives "other".
     */
    private val typeDescription: String
        get() {
            var description = "other"
            when (mType) {
                TYPE_SUBCATEGORY -> description = "subcategory"
                TYPE_TOPSELLER -> description = "topsellers"
                TYPE_NEWISSUES -> description = "newissues"
                TYPE_MOREFROMPUB -> description = "morefrompub"
                TYPE_FEATURED_ISSUES -> description = "featured_issues"
                TYPE_RECOMMNEDED_MAGAZINES -> description = "recommneded"
                TYPE_TOP_SUBS -> description = "topsubs"
                TYPE_TOP_EPUBS -> description = "topepubs"
                TYPE_COLLECTION -> description = "collection"
            }
            return description
        }

    /**
     * Called on every response path, success, empty or error, so the flag, the progress bar and
     * the padding never stay in the loading state.
     */
    private fun hideEndlessLoading() {
        mIsloadingEndless = false
        hideEndlessLoadingProgressBar()
        mGridView.setPadding(
                mGridView.paddingLeft, mGridView.paddingTop,
                mGridView.paddingRight, mGridViewPaddingBottom)
    }

    private fun hideEndlessLoadingProgressBar() {
        mEndlessProgressView.visibility = View.GONE
    }

    /**
     * Must run after ButterKnife.bind, and before any loading changes the padding, so the recorded
     * bottom padding is the layout's own.
     */
    private fun initUi() {
        mGridView.setEmptyView(mEmptyView)
        mGridView.setOnItemClickListener(mGridViewClickListener)
        mGridViewPaddingBottom = mGridView.paddingBottom
        mGridViewPaddingBottomLoading = mGridViewPaddingBottom + resources
                .getDimensionPixelSize(R.dimen.gridview_endless_loading_height)
    }

    /**
     * Every branch sets source, which becomes the analytics event name with spaces removed, for
     * example "view_title_list-TopSellers"; the else branch logs "view_title_list-" with nothing
     * after the dash.
     */
    private fun loadTitleList() {
        var source: String
        when (mType) {
            TYPE_SUBCATEGORY -> {
                val subCatId = requireArguments().getInt(KEY_CATEGORYID)
                getSubCategoryData(subCatId)
                source = "Subcategory"
            }
            TYPE_TOPSELLER -> {
                mCategoryId = requireArguments().getInt(KEY_CATEGORYID)
                // Clears held issues so page 0 starts a fresh list rather than appending to an old
                // one.
                if (mIssues != null) {
                    mIssues!!.clear()
                }
                getTopSellingData(mCategoryId, 0)
                source = "Top Sellers"
            }
            TYPE_NEWISSUES -> {
                mCategoryId = requireArguments().getInt(KEY_CATEGORYID)
                if (mIssues != null) {
                    mIssues!!.clear()
                }
                getNewIssuesData(mCategoryId, 0)
                source = "New Issues"
            }
            TYPE_FEATURED_ISSUES -> {
                mIssues = requireArguments().getParcelableArrayList(KEY_ISSUES)
                createAdapterIssueMagazines(false)
                source = "Featured Issues"
            }
            TYPE_TOP_SUBS -> {
                mMagazines = requireArguments().getParcelableArrayList(KEY_MAGAZINES)
                createAdapter(true)
                source = "Top Subs"
            }
            TYPE_RECOMMNEDED_MAGAZINES -> {
                mMagazines = requireArguments().getParcelableArrayList(KEY_MAGAZINES)
                createAdapterRecommendedTitles()
                source = "Recommended Titles"
            }
            else -> {
                source = ""
                mMagazines = requireArguments().getParcelableArrayList(KEY_MAGAZINES)
                createAdapter(false)
            }
        }
        mAnalyticsSuite.logEvent("view_title_list-" + source.replace(" ", ""))
    }

    /**
     * On page 0 with nothing loaded yet, padding and flag are left unchanged, because the grid is
     * still empty and shows its empty view.
     */
    private fun setEndlessLoading(page: Int) {
        if (page <= 0 && (mIssues == null || mIssues!!.size <= 0)) {
            return
        }
        mIsloadingEndless = true
        mGridView.setPadding(
                mGridView.paddingLeft, mGridView.paddingTop,
                mGridView.paddingRight, mGridViewPaddingBottomLoading)
    }

    /**
     * The page number passed to onLoadMore comes from EndlessScrollListener; only the two paged
     * types fetch more.
     */
    private fun setScrollListener() {
        mGridView.setOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Same 500 limit as the cap in createAdapterIssueMagazinesPaged, so no more pages
                // are requested once it is reached.
                if ((mType == TYPE_NEWISSUES || mType == TYPE_TOPSELLER) && totalItemsCount < 500) {
                    when (mType) {
                        TYPE_NEWISSUES -> getNewIssuesData(mCategoryId, page)
                        TYPE_TOPSELLER -> getTopSellingData(mCategoryId, page)
                        else -> {
                        }
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
                // The progress bar is only toggled when the last item is on screen, so it follows
                // mIsloadingEndless at the bottom of the grid.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (mIsloadingEndless) {
                        showEndlessLoadingProgressBar()
                    } else {
                        hideEndlessLoadingProgressBar()
                    }
                }
            }
        })
    }

    private fun showEndlessLoadingProgressBar() {
        mEndlessProgressView.visibility = View.VISIBLE
    }

    /**
     * Order matters: views are bound before initUi uses them, mContext is set before loadTitleList
     * builds adapters with it, and the scroll listener is in place before the first page is
     * requested.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        mContext = requireActivity()
        val view = inflater.inflate(R.layout.fragment_pm_titlelist, container, false)
        ButterKnife.bind(this, view)
        initUi()
        mType = requireArguments().getInt(KEY_TYPE)
        val activityTitle = requireArguments().getString(KEY_ACTIVITY_TITLE)
        if (activityTitle != null && activityTitle.isNotEmpty()) {
            // Assumes the host activity is a BaseActivity with a support action bar; the title is
            // only set when the argument is non-empty.
            val actionBar = (activity as BaseActivity?)!!.supportActionBar
            actionBar!!.setTitle(activityTitle)
        }
        setScrollListener()
        loadTitleList()
        return view
    }

    /**
     * Fills the injected fields fileTools, mFiltering and mPricing from an activity component
     * built on the application's component.
     */
    override fun onInject() {
        (requireActivity().application as BaseApplication)
                .appComponent
                .plusActivityComponent(ActivityModule(activity))
                .inject(this)
    }

    /**
     * Bundle keys for the factories and the type numbers compared against mType; KEY_MAGAZINES is
     * stored under "items".
     */
    companion object {
        private const val KEY_ACTIVITY_TITLE = "activitytitle"
        private const val KEY_CATEGORYID = "categoryid"
        private const val KEY_ISSUES = "issues"
        private const val KEY_MAGAZINES = "items"
        private const val KEY_TYPE = "type"
        const val TYPE_FEATURED_ISSUES = 5
        const val TYPE_MOREFROMPUB = 4
        const val TYPE_NEWISSUES = 2
        const val TYPE_RECOMMNEDED_MAGAZINES = 7
        const val TYPE_SUBCATEGORY = 0
        const val TYPE_TOPSELLER = 1
        private const val TYPE_TOP_EPUBS = 9
        private const val TYPE_TOP_SUBS = 8
        private const val TYPE_COLLECTION = 10

        /**
         * For issue types such as featured issues; the list is read back as mIssues and the title
         * goes to the action bar.
         */
        fun newInstance(type: Int, issues: ArrayList<Issue>, title: String?): Fragment {
            val fragment = FragmentPmTitleList()
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putParcelableArrayList(KEY_ISSUES, issues)
            args.putString(KEY_ACTIVITY_TITLE, title)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the sub-category id as the category id and its name as the title; the id must not
         * be null.
         */
        fun newInstance(type: Int, subCategory: SubCategoryAppData): FragmentPmTitleList {
            val fragment = FragmentPmTitleList()
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putInt(KEY_CATEGORYID, subCategory.id!!)
            args.putString(KEY_ACTIVITY_TITLE, subCategory.name)
            fragment.arguments = args
            return fragment
        }

        /**
         * For the paged types, which fetch their own data by category id; no title is set.
         */
        fun newInstance(type: Int, categoryId: Int): FragmentPmTitleList {
            val fragment = FragmentPmTitleList()
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putInt(KEY_CATEGORYID, categoryId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Like the first issue factory but without a title, and the list may be null.
         */
        fun newInstance(type: Int, issues: ArrayList<Issue>?): FragmentPmTitleList {
            val fragment = FragmentPmTitleList()
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putParcelableArrayList(KEY_ISSUES, issues)
            fragment.arguments = args
            return fragment
        }

        /**
         * For magazine-backed types; the list is read back as mMagazines.
         */
        fun newInstanceMagazines(type: Int, magazines: ArrayList<Magazine>, title: String?): Fragment {
            val fragment = FragmentPmTitleList()
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putParcelableArrayList(KEY_MAGAZINES, magazines)
            args.putString(KEY_ACTIVITY_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}
