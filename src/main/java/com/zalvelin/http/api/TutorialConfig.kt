/*
 * Holds a tutorial URL and whether the tutorial is enabled.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep

@Keep
data class TutorialConfig (val url: String,val enabled: Boolean)
