package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

/**
 * What the server does when the target name exists; sent as "ondup".
 */
@Keep
enum class DuplicateType(val value: String) {
    FAIL("fail"),
    NEW_COPY("newcopy"),
    OVERWRITE("overwrite"),
    SKIP("skip")
}
