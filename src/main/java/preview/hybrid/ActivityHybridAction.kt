/*
 * Base for actions sent to an activity-hosted hybrid page; holding the activity weakly means
 * activityRef can yield null.
 */
package preview.hybrid

import androidx.fragment.app.FragmentActivity
import model.PreviewActionParam
import java.lang.ref.WeakReference

abstract class ActivityHybridAction(activity: FragmentActivity) {

    @JvmField
    val activityRef = WeakReference(activity)

    abstract fun handleAction(param: PreviewActionParam?)
}
