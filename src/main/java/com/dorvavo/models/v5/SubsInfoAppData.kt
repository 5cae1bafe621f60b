/*
 * A subscription offer; hasFreeTrial holds only for a positive trial length.
 */
package com.dorvavo.models.v5

class SubsInfoAppData {
    var id = 0
    var months = 12
    var price = 0.0
    var freeTrialLengthDays = 0

    fun hasFreeTrial() = freeTrialLengthDays > 0
}
