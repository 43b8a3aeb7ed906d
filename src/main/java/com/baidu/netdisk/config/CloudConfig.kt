package com.baidu.netdisk.config

import androidx.annotation.Keep

/**
 * The account's abilities from the server's ability list, as read from PersonalConfig.
 */
@Keep
data class CloudConfig(val mediaRateEnabled: Boolean)
