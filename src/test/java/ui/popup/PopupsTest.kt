/*
 * Opens the speed, delay and switch popups in turn over one Robolectric activity and checks that
 * clicks reach each popup's callback or the shared VideoPlayerConfig and update what the popup
 * shows. show anchors a popup at the centre of the decor view and drains the main looper so its
 * content is laid out before any click.
 */
package ui.popup

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import app.base2.AppContext
import com.zalvelin.videoplayer.VideoPlayerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()

    private fun show(popup: android.widget.PopupWindow) {
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun speedDelayAndStudyDataSwitchesReportTheChoice() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val speeds = mutableListOf<Float>()
        val speed = SpeedPopup(activity, 1f) { speeds += it }
        show(speed)
        assertEquals(Color.parseColor("#00FFEA"), speed.binding.fifthItem.currentTextColor)
        speed.binding.secondItem.performClick()
        speed.binding.fourthItem.performClick()
        assertEquals(listOf(0.7f, 0.9f), speeds)
        assertEquals(Color.parseColor("#00FFEA"), speed.binding.fourthItem.currentTextColor)
        assertEquals(Color.WHITE, speed.binding.fifthItem.currentTextColor)

        val offsets = mutableListOf<Int>()
        val delay = DelayPopup(activity, 0, 83500) { offsets += it }
        show(delay)
        assertEquals("默认", delay.binding.tvTime.text.toString())
        repeat(2) { delay.binding.ivAdd.performClick() }
        assertEquals("提前0.4秒", delay.binding.tvTime.text.toString())
        repeat(3) { delay.binding.ivSubtract.performClick() }
        // Each click reports the new offset in steps of 200: two adds give 200 and 400, then three
        // subtracts walk back through 200 and 0 to -200, so the label ends on a 0.2 s value of the
        // opposite sign.
        assertEquals(listOf(200, 400, 200, 0, -200), offsets)
        assertEquals("延后0.2秒", delay.binding.tvTime.text.toString())

        // Set to true first so that the click's toggle shows up as a change to false.
        VideoPlayerConfig.isLeftDataEnable = true
        val switches = SwitchPopup(activity)
        show(switches)
        switches.binding.leftIcon.performClick()
        assertFalse(VideoPlayerConfig.isLeftDataEnable)
    }
}
