/*
 * Calls JobInfo.Builder.setRequiredNetwork, which exists only from API 28, so callers must check
 * the SDK level first.
 */
package app.work

import android.app.job.JobInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
internal inline fun setRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
    builder.setRequiredNetwork(networkRequest)
}
