/*
 * Hosts the home list and the store pages in the activity's content view. The new-issues list is
 * added once. Each store page, for a magazine or for an issue, replaces what is shown and is
 * pushed onto the back stack.
 */
package com.dorvavo.pocketmags.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dorvavo.core.ui.BaseActivity
import com.dorvavo.insidecrochet.R
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import com.dorvavo.pocketmags.ui.fragments.FragmentPmTitleList
import com.dorvavo.pocketmags.ui.fragments.FragmentPmTitleStorePage

/** The launcher: the new issues of the category that the build names, and the store pages opened from them. */
class ActivityPmHome : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After a restore, the fragment manager brings back the list
        // and any open store page, so adding again would stack a second list.
        if (savedInstanceState == null) {
            // The category id is a build resource, so each build lists its own category.
            val categoryId = resources.getInteger(R.integer.pm_home_category_id)
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, FragmentPmTitleList.newInstance(FragmentPmTitleList.TYPE_NEWISSUES, categoryId))
                    .commit()
        }
    }

    fun loadFragmentTitleStorePage(magazine: Magazine) = loadFragment(FragmentPmTitleStorePage.newInstance(magazine))

    fun loadFragmentTitleStorePage(issue: Issue) = loadFragment(FragmentPmTitleStorePage.newInstance(issue))

    /**
     * Replacing with addToBackStack lets Back return to the previous screen.
     */
    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit()
    }
}
