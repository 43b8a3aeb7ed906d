/*
 * Partial playback update: null fields keep current values, and Serializable lets it travel as an
 * Intent extra.
 */
package com.zalvelin.details.service

import java.io.Serializable

data class PlaybackInfo(
    val isPlaying: Boolean? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val coverPath: String? = null,
    val position: Long? = null,
    val duration: Long? = null,
): Serializable
