/*
 * Title bar for the preview screen. The back button finishes the host activity. The status bar is
 * made translucent so content draws beneath it, and a placeholder view is grown by the status bar
 * height so the title sits below the bar.
 */
package preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.torvatix.preview.R
import com.baidu.netdisk.utils.CalculationUtil

class PreviewTitleFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.torvatix_image_title_fragment, container, false)
        view.findViewById<View>(R.id.image_title_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })
        // When not attached to an activity, the view is returned without the status-bar
        // adjustment.
        val activity = activity ?: return view
        val statusBarHeight = CalculationUtil.getStatusBarHeight(activity)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val placeHolder = view.findViewById<View>(R.id.title_placeholder)
        // Adds to the height set in the layout, e.g. a 0 px placeholder with a 63 px status bar
        // becomes 63 px; this needs a fixed pixel height there.
        placeHolder.layoutParams.height += statusBarHeight
        return view
    }

}
