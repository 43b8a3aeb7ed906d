/*
 * Removes the backup's status-bar notification by its fixed id.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import com.baidu.netdisk.BaseApplication

/**
 * The backup's notification in the status bar.
 */
object BackupNotifier {
    const val NOTIFICATION_ID = 2001

    fun clear() {
        // When the application instance is missing or the service is not a NotificationManager,
        // as? yields null and nothing is cancelled.
        val manager = BaseApplication.getInstance()?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.cancel(NOTIFICATION_ID)
    }
}
