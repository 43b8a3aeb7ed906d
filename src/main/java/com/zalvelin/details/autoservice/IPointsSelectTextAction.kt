/*
 * Contract for handling a tapped point text, given its point data, view bounds and a
 * selection-cancel callback.
 */
package com.zalvelin.details.autoservice

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import com.zalvelin.details.parser.VideoPointsData

/**
 * 分发文本点击事件
 */
interface IPointsSelectTextAction {

  fun onPointsSelected(activity: FragmentActivity, content: String, pointData: VideoPointsData.PointData, textViewRect: Rect, selectedCancel: () -> Unit)

}
