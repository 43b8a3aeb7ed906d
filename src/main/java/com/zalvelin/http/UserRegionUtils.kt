/*
 * Sets the user's region from the CNAME of a fixed host, falling back to the last stored region,
 * and defaults to CHN.
 */
package com.zalvelin.http

import com.zalvelin.http.net.DNSLookup
import app.prefs.PreferenceStore

object UserRegionUtils {
    private var regionResolved = false
    private var region = "CHN"

    fun getRegion() = region
    fun isChina() = region == "CHN"
    
    suspend fun requestRegionIfNeed() {
        if (regionResolved) return
        val cname = DNSLookup.queryCNAME("storage.region-check.example")
        if (cname.isNullOrEmpty()) {
            // With no DNS answer, the stored region is used, and an empty stored value also
            // becomes CHN.
            region = PreferenceStore.getString("user_cname_region", "CHN").takeIf { it.isNotEmpty() } ?: "CHN"
        } else {
            // An accelerated storage endpoint means the user is routed outside China
            region = if (cname.contains("cos.accelerate", false)) "OTHER" else "CHN"
            // Only a region derived from DNS is stored, so the fallback reads the last successful
            // lookup.
            PreferenceStore.putString("user_cname_region", region)
        }
    }
}
