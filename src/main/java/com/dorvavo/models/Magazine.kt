/*
 * A store magazine model, parcelled as JSON through the shared creator.
 */
package com.dorvavo.models

class Magazine : JsonParcelable() {
    var id = 0
    var name: String? = null
    var country: String? = null
    var coverUrl: String? = null

    companion object {
        @JvmField
        val CREATOR = jsonCreator<Magazine>()
    }
}
