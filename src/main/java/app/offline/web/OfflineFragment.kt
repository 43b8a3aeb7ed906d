/*
 * Shows the header and footer around an offline web page and switches them between a normal mode
 * and an immersive mode. The title comes from a WebViewInfo in the host activity's intent. State
 * lives in a CategoryImmersionViewModel scoped to the activity. A directory click sets
 * categoryState to true. Its observer copies that value into immersionState and, when it is true,
 * posts a "catalogClick" event to the activity-scoped CatalogViewModel. The immersion observer
 * then hides or shows the title and bottom bars. Both states are reset to false on every view
 * creation, before the observers attach.
 */
package app.offline.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torvatix.preview.R
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.webview.WebViewInfo
import immersion.CatalogViewModel
import immersion.CategoryImmersionViewModel
import immersion.CategoryImmersionViewModelFactory
import immersion.SimpleViewModelFactory
import event.ViewEvent
import org.json.JSONObject

class OfflineFragment : Fragment() {

    /**
     * Set only once onCreateView has reached an activity; while it is null, directory clicks do
     * nothing.
     */
    private var viewModel: CategoryImmersionViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.offline_gragment, container, false)
        // The title and both click listeners are set only when the intent carries a WebViewInfo
        // under "key_web_view_info"; without one the back and directory views have no listener.
        activity?.intent?.getParcelableExtra<WebViewInfo>("key_web_view_info")
            ?.let {
                view.findViewById<TextView>(R.id.tv_title).text = it.title
                view.findViewById<View>(R.id.iv_back).setOnClickListener(OnBackClickListener(this))
                view.findViewById<View>(R.id.cl_to_directory).setOnClickListener(OnDirectoryClickListener(this))
            }
        // CategoryImmersionViewModel 与和大框活动绑定
        val owner = activity ?: return view
        // Scoping to the activity rather than the fragment means anything in the same activity
        // that asks for this model gets the same instance and state.
        val viewModel = ViewModelProvider(owner, CategoryImmersionViewModelFactory())
            .get(CategoryImmersionViewModel::class.java)
        // Resetting both values before observing means each observer first receives false, so the
        // bars start visible and no catalog event is posted on creation.
        viewModel.categoryState.value = false
        viewModel.immersionState.value = false
        this.viewModel = viewModel
        // The observers use this fragment's view lifecycle as owner, so they are removed when the
        // view is destroyed.
        viewModel.categoryState.observe(viewLifecycleOwner, CategoryStateObserver(viewModel, owner))
        viewModel.immersionState.observe(viewLifecycleOwner, ImmersionStateObserver(this))
        return view
    }

    /**
     * Finishes the whole host activity rather than popping only this fragment.
     */
    class OnBackClickListener(val fragment: OfflineFragment): View.OnClickListener {
        override fun onClick(v: View) {
            fragment.activity?.finish()
        }
    }

    class OnDirectoryClickListener(val fragment: OfflineFragment): View.OnClickListener {
        override fun onClick(v: View) {
            val viewModel = fragment.viewModel ?: return
            // LiveData dispatches on every setValue, so repeated clicks re-post the catalog event
            // even though the value is already true.
            viewModel.categoryState.value = true
            NetDiskLog.d(TAG, "click directory")
        }
    }

    /**
     * 大纲视图状态变化监听处理
     * 1. 更新沉浸式状态变化
     * 2. 展示目录时，通过 CatalogViewModel 发送 catalogClick 事件
     * */
    class CategoryStateObserver(val viewModel: CategoryImmersionViewModel, val activity: FragmentActivity)
        : Observer<Boolean?> {
        override fun onChanged(it: Boolean?) {
            // Null values are ignored, so neither immersion nor the catalog event changes.
            it ?: return
            NetDiskLog.d(TAG, "categoryState = $it")
            // Mirrors the directory state: showing the directory enters immersion, and a false
            // category state leaves it.
            viewModel.immersionState.value = it
            if (it) {
                // Fetched with the activity as owner, so the event reaches observers of the same
                // activity-scoped CatalogViewModel.
                val viewModel = ViewModelProvider(activity, SimpleViewModelFactory())
                    .get(CatalogViewModel::class.java)
                val data = JSONObject()
                val event = ViewEvent("catalogClick", "", data)
                viewModel.event.value = event
            }
        }
    }

    /**
     * 沉浸式监听变化
     * 沉浸时隐藏标题栏与底栏，退出沉浸时显示
     * */
    class ImmersionStateObserver(val fragment: OfflineFragment)
        : Observer<Boolean?> {
        override fun onChanged(it: Boolean?) {
            it ?: return
            // Returns when the fragment has no view, because the bars can't be looked up.
            val view = fragment.view ?: return
            NetDiskLog.d(TAG, "immersionState = $it")
            // INVISIBLE keeps the bars' space in the layout, so the page content does not shift
            // when they hide.
            val immersionVisibility = if (it) View.INVISIBLE else View.VISIBLE
            view.findViewById<View>(R.id.title_bar_layout).visibility = immersionVisibility
            view.findViewById<View>(R.id.root_bottom_bar).visibility = immersionVisibility
        }
    }

    companion object {
        private const val TAG = "OfflineFragment"
    }
}
