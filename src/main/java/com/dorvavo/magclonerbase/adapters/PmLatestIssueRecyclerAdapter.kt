/*
 * Shows the cards of a latest-issues list. `setIssues` stores the list and drops hidden issues. On
 * custom builds it then fetches matching custom issues in the background and redraws when they
 * arrive. `onBindViewHolder` fills each card's cover, name, status text, icon and progress pin,
 * and uses the holder tag to skip a full rebind of an unchanged card. `init` must run before any
 * card is bound or created, because it sets `fileTools` and the click listeners that those paths
 * read. `mIssues` and `mCustomIssues` are matched by index.
 */
package com.dorvavo.magclonerbase.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dorvavo.core.utils.DeviceInfo
import com.dorvavo.core.utils.MCLog
import com.dorvavo.magclonerbase.R
import com.dorvavo.magclonerbase.adapters.base.BaseIssueCardRecyclerAdapter
import com.dorvavo.magclonerbase.adapters.holders.IssueCardViewHolder
import com.dorvavo.magclonerbase.adapters.interfaces.OnPopupMenuCalled
import com.dorvavo.magclonerbase.views.IssuePinProgress
import com.dorvavo.models.Issue
import com.dorvavo.models.custombuild.CustomIssue
import com.dorvavo.pocketmags.interfaces.OnFeatureItemClick
import com.dorvavo.temp.FileTools

class PmLatestIssueRecyclerAdapter(context: Context?) : BaseIssueCardRecyclerAdapter(context) {
    /**
     * Its order defines adapter positions, and null counts as zero items.
     */
    protected var mIssues: ArrayList<Issue>? = null
    /**
     * Read at the same index as `mIssues`; while null or shorter than `mIssues`, the pin gets no
     * custom issue.
     */
    private var mCustomIssues: ArrayList<CustomIssue>? = null
    private var mOnPopUpMenuCalled: OnPopupMenuCalled? = null
    private var mOnFeatureItemClick: OnFeatureItemClick? = null
    /**
     * Set only in `init`, so binding a card that is not all-access before `init` throws.
     */
    private lateinit var fileTools: FileTools

    companion object {
        private const val TAG: String = "PmLatestIssueRecyclerAdapter"
    }

    override fun onBindViewHolder(holder: IssueCardViewHolder, position: Int) {
        val issue = mIssues!![position]

        // Check if the view already has the same data.
        if (holder.getTag() === issue.id) {
            // The tag is compared by reference, so an equal id held in a different object still
            // rebinds the card. The pin is still refreshed, as custom issues may have arrived since.
            if (!issue.IsAllAccess) getDownloadedAmountSync(position, holder.getIssueProgress())
            return
        }

        //Set cover
        holder.setImageContainer(
            setImage(
                issue.lowCoverUrl, holder.getImageContainer(),
                holder.image
            )
        )
        // Each branch sets the visibility and enabled state of the icon, progress pin and overflow
        // button, because a recycled holder keeps whatever the other branch left.
        if (issue.IsAllAccess) {
            if (holder.getName() != null) holder.getName()!!.text =
                issue.titleName
            if (holder.getPrice() != null) holder.getPrice()!!
                .setText(R.string.library_all_access)

            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(R.drawable.ic_baseline_lock_open_24)

            if (holder.getIssueProgress() != null) holder.getIssueProgress()!!
                .visibility = View.GONE
            if (holder.getOverflowButton() != null) holder.getOverflowButton()!!
                .visibility = View.GONE
            if (holder.getOverflowButton() != null) holder.getOverflowButton()!!.isEnabled =
                false
        } else {
            // Get progress
            getDownloadedAmountSync(position, holder.getIssueProgress())
            // Either format alone is enough for the reflow-style type icon.
            val isEpubOrReflow = issue.hasEPub || issue.hasReflow()
            setMagazineTypeIcon(holder, isEpubOrReflow, issue.isCustom)

            if (holder.getName() != null) holder.getName()!!.text = issue.name
            // At 99 percent or more the issue counts as downloaded: 99 shows "Read" and 98 shows
            // "Download".
            if (fileTools.getIssueDownloadPercentage(issue) >= 99) {
                if (holder.getSubTitle() != null) holder.getSubTitle()!!.text =
                    "Read"
            } else {
                if (holder.getSubTitle() != null) holder.getSubTitle()!!.text =
                    "Download"
            }

            if (holder.getIssueProgress() != null) holder.getIssueProgress()!!
                .visibility = View.VISIBLE
            if (holder.getOverflowButton() != null) holder.getOverflowButton()!!
                .visibility = View.VISIBLE
            if (holder.getOverflowButton() != null) holder.getOverflowButton()!!.isEnabled =
                true

            holder.icon.visibility = View.GONE
        }

        // Store issue ID in the holder for faster checking if the view has already been populated.
        holder.setTag(issue.id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueCardViewHolder {
        // `attachToRoot` is false because the `RecyclerView` attaches the item view itself.
        val view: View = mLayoutInflater.inflate(R.layout.card_pm_latestissue_item, parent, false)
        val holder = IssueCardViewHolder(view)
        // Listeners are attached once per holder and read `adapterPosition` when clicked, so they
        // follow the holder through recycling.
        setItemClickListener(holder)
        addPopUpClickListener(holder)
        return holder
    }

    /**
     * give an OnClickListener to the overflow button on an issue
     * @param holder
     */
    private fun addPopUpClickListener(holder: IssueCardViewHolder) {
        // make sure PopupMenu has been set
        if (mOnPopUpMenuCalled == null) return

        // A holder created while no popup listener is set gets no overflow handler, even if one is
        // set later.
        val overflowButton: View? = holder.getOverflowButton()

        overflowButton?.setOnClickListener { v ->
            // call popupmenu, fragment/activity will deal with the
            // OnMenuItemClickListener, using the holder's adapter position
            mOnPopUpMenuCalled!!.showPopupMenu(v, holder.adapterPosition)
        }
    }

    /**
     * `progress` must be non-null and `position` must be inside `mIssues`. The custom issue is
     * null whenever `mCustomIssues` is null or too short to reach `position`.
     */
    private fun getDownloadedAmountSync(position: Int, progress: IssuePinProgress?) {
        MCLog.v(TAG, "Getting download amount for position $position")
        val issue = if (mIssues != null && mIssues!!.size > position) mIssues!![position] else null
        val customIssue =
            if (mCustomIssues != null && mCustomIssues!!.size > position) mCustomIssues!![position] else null
        progress!!.getDownloadedAmountSync(issue!!, customIssue)
    }

    private fun setItemClickListener(holder: IssueCardViewHolder) {
        // Clicks are ignored while `adapterPosition` is -1 (no position, as during a removal) or
        // past the list end. "latest_issues" is passed to the handler as the source label.
        holder.view.setOnClickListener { v ->
            if (mIssues!!.size > holder.adapterPosition && holder.adapterPosition > -1) mOnFeatureItemClick!!.onIssueClick(
                mIssues!![holder.adapterPosition], holder.image, "latest_issues"
            )
        }
    }

    override fun getItemCount(): Int {
        // With no list set there are no items, so no card is bound before `setIssues`.
        return if (mIssues == null) 0 else mIssues!!.size
    }

    fun init(
        context: Context,
        onPopupMenuCalled: OnPopupMenuCalled?,
        onFeatureItemClick: OnFeatureItemClick?,
        fileTools: FileTools
    ) {
        super.init(context, 0)
        mOnPopUpMenuCalled = onPopupMenuCalled
        mOnFeatureItemClick = onFeatureItemClick
        this.fileTools = fileTools
        setMaxWidth(context.resources.getDimensionPixelSize(R.dimen.pm_home_latest_issues_width))
    }

    /**
     * Keeps the caller's list object itself. On non-custom builds nothing is redrawn here, so the
     * caller must notify the adapter.
     */
    fun setIssues(issues: ArrayList<Issue>?) {
        mIssues = issues
        mHiddenItems.removeHiddenIssues(mIssues)
        if (mDeviceInfo.getCustomBuildVersion() !== DeviceInfo.CUSTOM_BUILD_VERSION.NONE) {
            // The callback replaces `mCustomIssues` and redraws every card. Until it arrives, pins
            // are computed without custom issues, which is why an unchanged card still refreshes
            // its pin.
            mGetCustomIssues.start(mIssues) { customIssues ->
                mCustomIssues = customIssues
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Public path for refreshing a single pin.
     */
    fun updateDownloadedAmount(position: Int, progress: IssuePinProgress?) {
        MCLog.v(TAG, "Updating download status for position $position")
        getDownloadedAmountSync(position, progress)
    }
}
