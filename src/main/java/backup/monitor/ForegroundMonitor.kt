/*
 * Tracks whether the app is in the foreground and tells registered listeners when that changes.
 * Activity start and stop callbacks keep a count of started activities. updateForeground treats
 * any nonzero count as foreground; otherwise it asks ActivityManager, and rechecks every three
 * seconds on the main thread while no activity is started and that check still says foreground.
 * setForeground notifies only on a real change, and listeners are called outside the lock.
 */
package backup.monitor

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.baidu.netdisk.backup.monitor.IForegroundListener
import com.baidu.netdisk.kernel.ApplicationUtil
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

internal object ForegroundMonitor : Application.ActivityLifecycleCallbacks {

	private const val MILLIS_RECHECK_FOREGROUND = 3000L

	@Volatile
	private var foreground: Boolean = false
	@Volatile
	private var activityCount: Int = 0

	private val lock = ReentrantReadWriteLock()
	private val listeners: MutableSet<IForegroundListener> = mutableSetOf()
	val mainHandler = Handler(Looper.getMainLooper())

	fun addListener(listener: IForegroundListener) {
		lock.writeLock().withLock {
			listeners.add(listener)
		}
	}

	fun removeListener(listener: IForegroundListener) {
		lock.writeLock().withLock {
			listeners.remove(listener)
		}
	}

	override fun onActivityPaused(activity: Activity) {

	}

	override fun onActivityResumed(activity: Activity) {
	}

	override fun onActivityStarted(activity: Activity) {
		activityCount++
		updateForeground()
	}

	override fun onActivityDestroyed(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityStopped(activity: Activity) {
		// The count never drops below zero, so a stop with no matching start leaves it at zero.
		if (activityCount > 0) {
			activityCount--
		}
		updateForeground()
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	private fun updateForeground() {
		if (activityCount > 0) {
			setForeground(true)
			return
		}

		val context = ApplicationUtil.context
		val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
		val packageName = ApplicationUtil.packageName
		val ps = am?.runningAppProcesses
		// Only the first reported process is inspected
		val p = ps?.firstOrNull()
		// Example: a first process whose name contains the package name and whose importance is
		// IMPORTANCE_FOREGROUND gives true; a missing context, service, package name or process,
		// or any other importance, gives false.
		val isForeground = context != null
				&& am != null
				&& !packageName.isNullOrEmpty()
				&& ps != null
				&& p != null
				&& (p.processName ?: "").contains(packageName)
				&& p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND

		setForeground(isForeground)

		if (isForeground) {
			// Keep polling while the app is in the foreground without started activities
			mainHandler.removeCallbacksAndMessages(null)
			mainHandler.postDelayed(ForegroundRecheckRunnable, MILLIS_RECHECK_FOREGROUND)
		}
	}

	private fun setForeground(newState: Boolean) {
		if (foreground == newState) {
			return
		}
		foreground = newState
		notifyListeners()
	}

	private fun notifyListeners() {
		val newState = foreground
		// Copying under the read lock and calling listeners after releasing it lets a listener add
		// or remove listeners without blocking on the write lock.
		val listeners2 = mutableSetOf<IForegroundListener>()
		lock.read {
			listeners2.addAll(listeners)
		}
		listeners2.forEach { it.onChanged(newState) }
	}

	private object ForegroundCheckRunnable : Runnable {
		override fun run() {
			updateForeground()
		}
	}

	object ForegroundRecheckRunnable : Runnable {
		override fun run() {
			updateForeground()
		}
	}
}
