/*
 * Holds one static helper that signs requests with a fixed key; the abstract class has no members
 * of its own.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.kernel.encode.SHA1Util
import com.baidu.netdisk.network.request.RequestCommonParams

internal abstract class RequestSigner {

    companion object {

        private const val SECRET_KEY = "YOUR_SECRET_KEY"

        // HMAC-SHA1 over client type, channel, device id and timestamp
        @JvmStatic
        internal fun buildSignature(timestamp: Long): String {
            // The values are joined with no separators, with the timestamp appended as its decimal
            // digits (42 adds "42"), so the same inputs always give the same signature.
            return SHA1Util.hmacSha1(RequestCommonParams.getClientType() + RequestCommonParams.getChannel() +
                    RequestCommonParams.getDevuid() + timestamp, SECRET_KEY)
        }
    }
}
