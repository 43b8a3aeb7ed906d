/*
 * Handles preview-page actions by changing state in the CategoryImmersionViewModel scoped to the
 * host activity, choosing the change by the first element of param.action.
 */
package preview.hybrid

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import immersion.CategoryImmersionViewModel
import immersion.CategoryImmersionViewModelFactory
import model.PreviewActionParam

class PreviewHybridAction(activity: FragmentActivity): ActivityHybridAction(activity) {

    /**
     * The activity is the ViewModelProvider owner, so this action shares the view model instance
     * that the same activity hands out for this class.
     */
    @JvmField
    val viewModel = ViewModelProvider(
        activity,
        CategoryImmersionViewModelFactory()
    )[CategoryImmersionViewModel::class.java]

    override fun handleAction(param: PreviewActionParam?) {
        NetDiskLog.d("HybridActionPreview", "action HybridActionPreview param.mParams: ${param?.params}")
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing || param == null){
            return //页面已销毁，直接返回
        }
        // A null or unrecognised action name matches no branch and does nothing.
        when(param.action?.first){
            "closeCatalog" -> {
                viewModel.categoryState.value = false
            }

            "immersionState" -> {
                // An unset value counts as false, so the first toggle sets it to true.
                val immersionState = viewModel.immersionState.value ?: false
                viewModel.immersionState.value = !immersionState
            }

            "logSend" -> {
                // logSend only writes the params to the log.
                val params = param.params
                NetDiskLog.d("HybridActionPreview", "params = $params")
            }
        }
    }
}
