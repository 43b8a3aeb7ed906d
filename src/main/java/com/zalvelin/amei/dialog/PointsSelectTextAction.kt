package com.zalvelin.amei.dialog

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import com.zalvelin.details.autoservice.IPointsSelectTextAction
import com.zalvelin.details.parser.VideoPointsData

/**
 * A knowledge point tapped in a sentence list opens its overlay (explanation, type, the point's
 * words to look up); closing it hands the selection back. Found through ServiceLoader.
 */
class PointsSelectTextAction : IPointsSelectTextAction {
    override fun onPointsSelected(
        activity: FragmentActivity,
        content: String,
        pointData: VideoPointsData.PointData,
        textViewRect: Rect,
        selectedCancel: () -> Unit
    ) {
        PointsMaskDialog(activity, textViewRect, content, selectedCancel).show(pointData)
    }
}
