package com.zalvelin.videoplayer.player

/** How a kernel fits the video into its view. */
enum class VideoScaleType { SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL }
