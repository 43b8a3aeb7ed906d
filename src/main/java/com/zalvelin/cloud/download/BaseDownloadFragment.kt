/*
 * Abstract fragment that shows two download lists in one RecyclerView, with completedItems
 * rendered by an ItemActionAdapter ahead of downloadingItems rendered by a DownloadAdapter.
 * Subclasses supply loading, clearing, reloading and per-item changes, while the base class
 * connects the adapters' click callbacks to those hooks and to callbacks set by the host. Every
 * resume clears the lists, reloads them and then calls onDataChanged. A DownloadsChangedEvent that
 * arrives while the fragment is resumed only clears the lists and calls onDataChanged. Those
 * events arrive only after EventLifecycle has registered the fragment on the EventBus.
 */
package com.zalvelin.cloud.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter

import app.base.BaseFragment

import app.download.list.DownloadAdapter
import app.download.list.ItemActionAdapter

import com.baidu.netdisk.download.UserDownloadInfo
import com.zalvelin.cloud.DownloadManager
import com.zalvelin.common.lifecycle.EventLifecycle

import download.model.CloudFileDownload
import download.model.M3u8FileDownload

import databinding.FragmentDownloadBinding

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDownloadFragment : BaseFragment<FragmentDownloadBinding>() {
    companion object {
        val timeoutMillis = 10000L

        val shortDelayMillis = 5000L
    }
    /**
     * Gets true only when both lists are empty, and does nothing until the host assigns it.
     */
    var emptyStateCallback: (Boolean) -> Unit = {}

    val downloadingItems = mutableListOf<CloudFileDownload>()
    val completedItems = mutableListOf<M3u8FileDownload>()
    val cachedList: MutableList<UserDownloadInfo> = mutableListOf()

    /**
     * The adapters receive these list instances at construction, so subclasses should change the
     * lists in place rather than build new ones.
     */
    val downloadAdapter = DownloadAdapter(downloadingItems)
    val completedAdapter = ItemActionAdapter(completedItems)
    /**
     * ConcatAdapter keeps the order of its arguments, so completed rows always appear above rows
     * that are still downloading.
     */
    val concatAdapter = ConcatAdapter(completedAdapter, downloadAdapter)

    var downloadCompletedCallback: (CloudFileDownload) -> Unit = {}
    var taskCompletedCallback: (M3u8FileDownload) -> Unit = {}

    // 抽象方法区
    abstract fun loadData()
    abstract fun clearItems()
    abstract fun reloadItems()
    abstract fun removeDownload(download: CloudFileDownload)
    abstract fun updateDownload(download: CloudFileDownload)
    abstract fun updateDownloadItem(download: CloudFileDownload)
    abstract fun removeByFsId(fsid: String, notifyAdapter: Boolean = false)

    open fun onDataChanged() {}

    open fun onReleaseResources() {}

    /**
     * Clearing first means reloadItems always starts from empty lists.
     */
    private fun refreshAll() {
        clearItems()
        reloadItems()
    }

    fun refreshOnResume() {
        refreshAll()
        onDataChanged()
    }

    /**
     * reloadItems is never called here, so after a change event the lists stay empty unless the
     * onDataChanged override fills them again.
     */
    fun refreshPartial() {
        clearItems()
        onDataChanged()
    }

    /**
     * With two downloading items and no completed items, the callback gets false, and it gets true
     * only when both lists have zero items.
     */
    fun notifyEmptyStateChanged() {
        emptyStateCallback.invoke(downloadingItems.isEmpty() && completedItems.isEmpty())
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDownloadBinding = FragmentDownloadBinding
        .inflate(inflater, container, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: DownloadManager.DownloadsChangedEvent) {
        // Events that arrive while the fragment is paused or detached are dropped, and the full
        // refresh in onResume covers them later.
        if (isAdded && lifecycle.currentState == Lifecycle.State.RESUMED) {
            refreshPartial()
        }
    }

    override fun initView(view: View) {
        // An observer added after creation still receives onCreate, so the fragment is registered
        // on the bus here and unregistered when it is destroyed.
        lifecycle.addObserver(EventLifecycle())

        // The import action is forwarded only for items whose status equals 3.
        downloadAdapter.onImportClick = { download ->
            if (download.status == 3) {
                downloadCompletedCallback.invoke(download)
            }
        }
        downloadAdapter.onDeleteClick = { download ->
            updateDownload(download)
        }
        // Long clicks on items whose status equals 6 are ignored.
        downloadAdapter.onLongClick = { download ->
            if (download.status != 6) {
                updateDownloadItem(download)
            }
        }
        downloadAdapter.onIconClick = { download ->
            removeDownload(download)
        }
        // The third action is forwarded only for completed entries whose status equals 3.
        completedAdapter.onThirdAction = { download ->
            if (download.status == 3){
                taskCompletedCallback.invoke(download)
            }
        }

        binding.recyclerView.adapter = concatAdapter
    }

    override fun initData() {
        loadData()
    }

    /**
     * onPause also calls this, so overrides run at least twice before destruction and must handle
     * being called again.
     */
    override fun onDestroy() {
        onReleaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        onReleaseResources()
    }

    /**
     * The full refresh runs after super.onResume, so the lifecycle is already RESUMED while
     * reloading.
     */
    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }
}
