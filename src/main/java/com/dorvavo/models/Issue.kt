/*
 * A store issue model that travels in Bundles as JSON. Every field has a default, so a key missing
 * from the JSON leaves that default.
 */
package com.dorvavo.models

class Issue : JsonParcelable() {
    var id: Int? = null
    var titleId = 0
    var name: String? = null
    var titleName: String? = null
    var price = 0.0
    var humanPrice: String? = null
    var pageCount = 0
    var lowCoverUrl: String? = null
    var midCoverUrl: String? = null
    var hasEPub = false
    var reflow = false
    var isCustom = false
    var isCustomOnly = false
    var IsAllAccess = false

    fun hasReflow() = reflow

    companion object {
        @JvmField
        val CREATOR = jsonCreator<Issue>()
    }
}
