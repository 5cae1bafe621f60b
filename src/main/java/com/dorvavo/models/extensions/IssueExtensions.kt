/*
 * Stores the issue's price, formatted by Pricing, in humanPrice.
 */
package com.dorvavo.models.extensions

import com.dorvavo.magclonerbase.purchasing.Pricing
import com.dorvavo.models.Issue

fun Issue.setCachedPrice(pricing: Pricing) {
    humanPrice = pricing.getHumanPrice(price)
}
