/*
 * Reads the stored config JSON once, on first access, and exposes it as a flag that is true when
 * mediaRate is 1.
 */
@file:JvmName("CloudConfigKt")

package com.baidu.netdisk.config

import androidx.annotation.Keep
import com.google.gson.Gson

private val configLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    val rawConfig = runCatching {
        val json = PersonalConfig.getInstance().getString("key_personal_cloud_config", "")
        Gson().fromJson(json, RawCloudConfig::class.java)
    }.getOrNull()
    // A missing or unparsable stored config counts as media rate 1
    CloudConfig(rawConfig?.mediaRate ?: 1 == 1)
}

private val getConfigValue
    get() = configLazy.value

val cloudConfig: CloudConfig
    @Keep get() = getConfigValue
