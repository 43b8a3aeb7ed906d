/*
 * Returns the pending jobs of whichever scheduler is passed in. The API-level lint check is
 * suppressed.
 */
package app.work

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler

@SuppressLint("NewApi")
object PendingJobsReader {

    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler.allPendingJobs
    }
}
