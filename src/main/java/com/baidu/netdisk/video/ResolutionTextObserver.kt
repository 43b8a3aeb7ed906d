/*
 * Looks up change_resolution_btn under the root on each change and writes the current resolution's
 * name, or empty text if there is none; null info changes nothing.
 */
package com.baidu.netdisk.video

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.torvatix.video.R
import playerinfo.ResolutionInfo

class ResolutionTextObserver(private val root: View) : Observer<ResolutionInfo?> {
    override fun onChanged(info: ResolutionInfo?) {
        if (info == null) {
            return
        }
        root.findViewById<TextView>(R.id.change_resolution_btn).text =
            info.curResolution?.name ?: ""
    }
}
