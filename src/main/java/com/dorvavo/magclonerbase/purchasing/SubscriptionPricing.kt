package com.dorvavo.magclonerbase.purchasing

import com.dorvavo.models.Issue
import com.dorvavo.models.v5.SubsInfoAppData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubscriptionPricing @Inject constructor(private val pricing: Pricing) {
    /** [frequency] is issues a year. */
    private fun getPricePerIssue(sub: SubsInfoAppData, frequency: Int) = sub.price / (sub.months * frequency / 12.0)

    /** How much less an issue costs through the subscription than bought alone, in percent. */
    fun getSavingPercent(sub: SubsInfoAppData, issue: Issue, frequency: Int): Double =
            if (issue.price <= 0) 0.0 else (1 - getPricePerIssue(sub, frequency) / issue.price) * 100

    fun getPricePerIssueHuman(sub: SubsInfoAppData, issue: Issue, frequency: Int): String =
            pricing.getHumanPrice(getPricePerIssue(sub, frequency))
}
