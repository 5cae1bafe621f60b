/*
 * Extension helpers over subscription offers. A null list reads as empty, the best offer is chosen
 * by Pricing's saving percent, and the button text is a plural keyed by months.
 */
package com.dorvavo.models.extensions

import android.content.Context
import com.dorvavo.magclonerbase.R
import com.dorvavo.magclonerbase.purchasing.SubscriptionPricing
import com.dorvavo.models.GetSubscriptionsValue
import com.dorvavo.models.Issue
import com.dorvavo.models.v5.SubsInfoAppData

/**
 * orEmpty turns a null list into an empty one, so getBestSubscription then returns null.
 */
fun GetSubscriptionsValue.getAllSubscriptions(): List<SubsInfoAppData> = subscriptions.orEmpty()

/** The subscription that saves most on the issue's price; the first of equals. */
fun GetSubscriptionsValue.getBestSubscription(pricing: SubscriptionPricing, issue: Issue): SubsInfoAppData? =
        getAllSubscriptions().maxByOrNull { pricing.getSavingPercent(it, issue, frequency) }

/**
 * months serves as both the plural selector and the format argument; for example, 6 picks the
 * plural form for 6 and fills in 6.
 */
fun SubsInfoAppData.getButtonText(context: Context): String =
        context.resources.getQuantityString(R.plurals.subscription_button_text, months, months)
