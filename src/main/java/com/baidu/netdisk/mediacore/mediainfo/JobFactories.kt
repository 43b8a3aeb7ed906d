/*
 * Groups four factory objects, each a two-argument function that builds one media-info job from an
 * input Bundle and the ResultReceiver it will report to; the return type is Any, so callers get
 * the job untyped.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import kotlin.jvm.functions.Function2

class JobFactories {

    object MediaInfoFetchJobFactory : Function2<Bundle, ResultReceiver, Any> {
        override fun invoke(input: Bundle, output: ResultReceiver): Any {
            // Despite its name, this factory builds the share-link job.
            return GetShareMetaInfoJob(input, output)
        }
    }

    object MediaInfoJobFactory : Function2<Bundle, ResultReceiver, Any> {
        override fun invoke(input: Bundle, output: ResultReceiver): Any {
            return GetFileMetaJob(input, output)
        }
    }

    object RecentReportJobFactory : Function2<Bundle, ResultReceiver, Any> {
        override fun invoke(input: Bundle, output: ResultReceiver): Any {
            return ReportRecentJob(input, output)
        }
    }

    object GroupMetaInfoJobFactory : Function2<Bundle, ResultReceiver, Any> {
        override fun invoke(input: Bundle, output: ResultReceiver): Any {
            return GetGroupMetaInfoJob(input, output)
        }
    }
}
