/*
 * Starts press-to-talk handling. It stamps the press start time and fades the record tips out. It
 * then clears the record icon if the button is no longer pressed, or shows the recording drawable
 * otherwise.
 */
package com.zalvelin.details

import app.image2.loadWebp
import com.zalvelin.details.record.RecordManager
import com.zalvelin.videoplayer.R
import com.zalvelin.videoplayer.view.PressTalkImageView

suspend fun MVideoPlayerActivity.handleRecordMode(pressTalktv: PressTalkImageView, mode: RecordManager.Mode?): Boolean {
    pressStartTime = System.currentTimeMillis()
    binding.ivRecordTips
        ?.let { v ->
            v.animate().cancel()
            v.animate().alpha(0f).setDuration(100).start()
        }

    val isInterrupt = !pressTalktv.isPressing()
    if (isInterrupt) {
        clearRecordIconBridge()
    } else {
        binding.ivPreeTalkBtBg?.loadWebp(R.drawable.icon_v_luyin_01)
    }
    // true while the button is still pressed
    return !isInterrupt
}
