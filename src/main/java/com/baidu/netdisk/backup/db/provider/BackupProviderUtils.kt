/*
 * Builds a BackupProviderHelper from the current account's bduss and the application context,
 * returning null if either is missing. Also maps booleans to the "1"/"0" strings written to the
 * task table.
 */
package com.baidu.netdisk.backup.db.provider

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.kernel.ApplicationUtil

object BackupProviderUtils {
    @JvmStatic
    fun createHelper(): BackupProviderHelper? {
        val bduss = AccountUtils.getInstance().bduss ?: return null
        val context = ApplicationUtil.context ?: return null
        return BackupProviderHelper(bduss, context)
    }

    @JvmStatic
    fun booleanToDbValue(value: Boolean) = if (value) {
        "1"
    } else {
        "0"
    }
}
