/*
 * Returns a scheduler scoped to a fixed namespace. forNamespace exists only from API 34, and the
 * lint check is suppressed.
 */
package app.work

import android.annotation.SuppressLint
import android.app.job.JobScheduler

@SuppressLint("NewApi")
object NamespacedSchedulerProvider {

    fun namespacedScheduler(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
