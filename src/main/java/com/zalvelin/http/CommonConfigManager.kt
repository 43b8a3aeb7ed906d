/*
 * Finds the share settings of a manual-list item by material id, fetching the common config from
 * the API on first use and keeping it in memory.
 */
package com.zalvelin.http

import com.zalvelin.http.api.ApiServer
import com.zalvelin.utilsmodule.bean.CommonConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CommonConfigManager {
    private var cachedConfig: CommonConfigBean? = null

    suspend fun getInVideoShare(materialId: String): CommonConfigBean.ManualItem.Share? {
        // A failed fetch leaves the cache null, so the next call retries and this one returns
        // null.
        if (cachedConfig == null) {
            runCatching {
                val data = withContext(Dispatchers.IO) {
                    ApiServer.instance.commonConfig().data
                }
                cachedConfig = data
            }
        }
        val item = cachedConfig?.manual_list?.find {
            // Ids are compared as text, so "12" matches id 12.
            it.id.toString() == materialId
        }
        return item?.share
    }
}
