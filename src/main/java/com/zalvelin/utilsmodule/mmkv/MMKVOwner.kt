package com.zalvelin.utilsmodule.mmkv

import com.tencent.mmkv.MMKV

/** A holder of one MMKV store; owners override kv to use their own id. */
interface MMKVOwner {
    val kv: MMKV
        get() = MMKV.defaultMMKV()
}
