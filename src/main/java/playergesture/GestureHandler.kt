/*
 * Turns touches on a player view into view-model updates. onTouch feeds each event to a
 * GestureDetector that calls back into this same object, then lets the view handle the event too.
 * A double tap asks for play or pause unless the screen is locked. A confirmed single tap switches
 * the display state. Both callbacks do nothing when videoShowState holds no value.
 */
package playergesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.baidu.netdisk.media.model.PlayerOption
import player.viewmodel.VideoPlayerViewModel

class GestureHandler(context: Context, private val viewModel: VideoPlayerViewModel) :
    GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    /**
     * Passing this routes detected gestures to the overrides below. The detector delivers
     * onSingleTapConfirmed only once a double tap has been ruled out.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, this)

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        val videoShowState = viewModel.videoShowState.value ?: return super.onDoubleTap(e)
        val videoState = videoShowState as PlayerOption
        if (videoState != PlayerOption.SCREEN_LOCK) {
            viewModel.touchPlayOrPause.value = true
        }
        return super.onDoubleTap(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        val videoShowState = viewModel.videoShowState.value ?: return super.onSingleTapConfirmed(e)
        val videoState = videoShowState as PlayerOption
        // For example, NOT_FULL_SCREEN becomes FULL_SCREEN, FULL_SCREEN or any other unlocked
        // state becomes NOT_FULL_SCREEN, and SCREEN_LOCK stays as it is.
        when (videoState) {
            PlayerOption.NOT_FULL_SCREEN -> viewModel.videoShowState.value =
                PlayerOption.FULL_SCREEN
            PlayerOption.SCREEN_LOCK -> {
            }
            else -> viewModel.videoShowState.value = PlayerOption.NOT_FULL_SCREEN
        }
        return super.onSingleTapConfirmed(e)
    }

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        if (event == null) return false
        gestureDetector.onTouchEvent(event)
        // The detector's result is ignored, and the view's own onTouchEvent decides whether the
        // event is consumed.
        return view.onTouchEvent(event)
    }
}
