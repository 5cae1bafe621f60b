/*
 * A JSON-parcelable list of subscription offers, with issues a year defaulting to 12.
 */
package com.dorvavo.models

import com.dorvavo.models.v5.SubsInfoAppData

class GetSubscriptionsValue : JsonParcelable() {
    /** Issues a year. */
    var frequency = 12
    var subscriptions: ArrayList<SubsInfoAppData>? = null

    companion object {
        @JvmField
        val CREATOR = jsonCreator<GetSubscriptionsValue>()
    }
}
