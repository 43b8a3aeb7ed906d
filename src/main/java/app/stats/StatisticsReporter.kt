/*
 * Routes statistics events to externally installed callbacks chosen by argument count, and builds
 * the statistics URL from common request parameters. Until a handler is assigned, the matching
 * report call does nothing. isEnabled reports false until enabledProvider is set.
 */
package app.stats

import android.net.Uri
import com.baidu.netdisk.kernel.architecture.AppCommon
import com.baidu.netdisk.network.request.RequestCommonParams

/**
 * 统计上报统一入口，具体上报由外部设置的回调完成。
 */
object StatisticsReporter {
    /**
     * Each handler serves exactly one report method with the same number of strings, and a null
     * handler drops the event silently.
     */
    var singleHandler: ((String) -> Unit)? = null
    var pairHandler: ((String, String) -> Unit)? = null
    var tripleHandler: ((String, String, String) -> Unit)? = null
    var quadHandler: ((String, String, String, String) -> Unit)? = null
    var enabledProvider: (() -> Boolean)? = null

    fun reportSingleEvent(op: String) {
        singleHandler?.invoke(op)
    }

    fun reportEvent(op: String, argOne: String) {
        pairHandler?.invoke(op, argOne)
    }

    fun reportEventWithThreeArgs(op: String, argOne: String, argTwo: String) {
        tripleHandler?.invoke(op, argOne, argTwo)
    }

    fun reportEventWithFourArgs(op: String, argOne: String, argTwo: String, argThree: String) {
        quadHandler?.invoke(op, argOne, argTwo, argThree)
    }

    fun isEnabled(): Boolean {
        // A missing provider counts as disabled.
        return enabledProvider?.invoke() ?: false
    }

    /**
     * baseHost is prepended with no separator, so it must already end with whatever should come
     * before the host, such as a scheme and "://".
     */
    fun buildStatisticsUrl(baseHost: String): String {
        var url = String.format(
            "%supdate.pan.baidu.com/statistics?clienttype=%s&channel=%s&version=%s",
            baseHost,
            Uri.encode(RequestCommonParams.getClientType()),
            Uri.encode(RequestCommonParams.getChannel()),
            Uri.encode(AppCommon.versionDefined)
        )
        // The first launch time is appended only when it is positive; zero or negative values
        // leave the parameter out.
        if (AppCommon.FIRST_LAUNCH_TIME > 0L) {
            url += "&firstlaunchtime=" + AppCommon.FIRST_LAUNCH_TIME
        }
        return url
    }
}
