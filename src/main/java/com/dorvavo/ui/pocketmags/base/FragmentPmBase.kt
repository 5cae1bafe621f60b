/*
 * Base for home fragments. onAttach keeps the context and casts it to ActivityPmHome, which throws
 * in any other activity. It then calls onInject so the injected fields are set before onCreate.
 */
package com.dorvavo.ui.pocketmags.base

import android.content.Context
import com.dorvavo.core.analytics.AnalyticsSuite
import com.dorvavo.core.network.AppRequests
import com.dorvavo.core.ui.BaseFragment
import com.dorvavo.pocketmags.ui.activities.ActivityPmHome
import javax.inject.Inject

abstract class FragmentPmBase : BaseFragment() {
    lateinit var mContext: Context

    lateinit var mActivityPmHome: ActivityPmHome

    @Inject
    lateinit var mAppRequests: AppRequests

    @Inject
    lateinit var mAnalyticsSuite: AnalyticsSuite

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivityPmHome = context as ActivityPmHome
        onInject()
    }

    abstract fun onInject()
}
