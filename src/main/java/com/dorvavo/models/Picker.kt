package com.dorvavo.models

/**
 * A media hotspot on a reader page. Pickers compare by identity, so indexOf finds the very track
 * that was passed in.
 */
class Picker(
    var name: String? = null,
    var hyperlink: String? = null,
    var pageNumber: Int = 0,
    var type: Type = Type.VIDEO,
    var settings: Settings = Settings()
) {
    enum class Type(val isAudio: Boolean, val isAutoStartVideo: Boolean) {
        VIDEO(false, false), AUTO_START_VIDEO(false, true), AUDIO(true, false)
    }

    class Settings(
        val isFullScreenHotSpot: Boolean = false,
        val isPlayButtonShown: Boolean = false,
        private val controlsHidden: Boolean = false
    ) {
        fun hideControls() = controlsHidden
    }
}
