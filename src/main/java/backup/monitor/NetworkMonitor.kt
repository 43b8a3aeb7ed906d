/*
 * Tracks network connectivity and Wi-Fi state and notifies registered listeners when connectivity
 * changes. A default network callback is registered and unregistered on the main thread through
 * posted runnables. It sets the connected flag when the network becomes available or is lost, and
 * refreshes the Wi-Fi flag each time. The broadcast receiver does the same using a live query.
 * setConnected notifies only on a change, copying the listener set under the read lock first.
 */
package backup.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.backup.monitor.INetworkListener
import com.baidu.netdisk.kernel.ApplicationUtil
import com.baidu.netdisk.kernel.util.network.ConnectivityState
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

internal object NetworkMonitor {

	/**
	 * Holds the last state passed to setConnected; isConnected ignores it and queries the system
	 * each time.
	 */
	private var connected = false
	private var wifiEnabled = false

	private val lock = ReentrantReadWriteLock()

	private val listeners: MutableSet<INetworkListener> = mutableSetOf()
	private val handler = Handler(Looper.getMainLooper())
	private val connectivityReceiver = NetworkChangeReceiver
	private val networkIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
	private val networkCallback = NetworkCallbackImpl

	fun getWifiEnabled(): Boolean {
		return wifiEnabled
	}

	fun setWifiEnabled(wifi: Boolean) {
		wifiEnabled = wifi
	}

	fun isActiveNetworkConnected(): Boolean {
		val context = ApplicationUtil.context
		val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
		// No context or service, a null active network, or any exception from the query gives
		// false.
		return runCatching { cm.activeNetworkInfo?.isConnected }.getOrNull() ?: false
	}

	fun isConnected() = isActiveNetworkConnected()

	internal fun addListener(listener: INetworkListener) {
		lock.writeLock().withLock {
			listeners.add(listener)
		}
	}

	internal fun refreshWifiState() {
		// Registration runs later on the main thread, while the Wi-Fi flag is read now on the
		// calling thread; without a context, only the registration happens.
		handler.post(NetworkRegisterRunnable)
		val context = BaseApplication.mContext ?: return
		setWifiEnabled(ConnectivityState.isWifiEnabled(context))
	}

	internal fun removeListener(listener: INetworkListener) {
		lock.writeLock().withLock {
			listeners.remove(listener)
		}
	}

	internal fun unregisterCallbackAsync() {
		handler.post(NetworkUnregisterRunnable)
	}

	private fun setConnected(newState: Boolean) {
		if (connected != newState) {
			connected = newState
			val listeners2 = mutableSetOf<INetworkListener>()
			lock.read {
				listeners2.addAll(listeners)
			}
			// Listeners get only the connected state; a Wi-Fi change alone triggers no call.
			listeners2.forEach { it.onStateChanged(newState) }
		}
	}

	private fun registerNetworkCallback() {
		val context = ApplicationUtil.context
		val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
				?: return
		runCatching {
			// Passing handler delivers callbacks on the main looper; failures, such as registering
			// the same callback twice, are dropped.
			cm.registerDefaultNetworkCallback(networkCallback, handler)
		}
	}

	private fun unregisterNetworkCallback() {
		val context = ApplicationUtil.context
		val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
				?: return
		runCatching {
			cm.unregisterNetworkCallback(networkCallback)
		}
	}

	private object NetworkChangeReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			val appContext = BaseApplication.mContext ?: return
			val oldStatus = connected
			val isWifi = ConnectivityState.isWifiEnabled(appContext)
			setWifiEnabled(isWifi)
			// Unlike the network callback, this asks ConnectivityManager for the active network's
			// state.
			setConnected(isConnected())
		}
	}

	private object NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			super.onAvailable(network)
			val context = BaseApplication.mContext ?: return
			val oldStatus = connected
			val isWifi = ConnectivityState.isWifiEnabled(context)
			setWifiEnabled(isWifi)
			// Availability of the default network counts as connected without querying; onLost
			// below sets false the same way.
			setConnected(true)
		}

		override fun onLost(network: Network) {
			super.onLost(network)
			val context = BaseApplication.mContext ?: return
			val oldStatus = connected
			val isWifi = ConnectivityState.isWifiEnabled(context)
			setWifiEnabled(isWifi)
			setConnected(false)
		}
	}

	private object NetworkRegisterRunnable : Runnable {
		override fun run() {
			registerNetworkCallback()
		}
	}

	private object NetworkUnregisterRunnable : Runnable {
		override fun run() {
			unregisterNetworkCallback()
		}
	}
}
