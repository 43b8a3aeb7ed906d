package testing

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper's clock stepMs at a time, leaving background threads a moment, until done (at most [steps] steps). */
fun idleUntil(stepMs: Long = 50, steps: Int = 600, done: () -> Boolean) {
    repeat(steps) {
        if (done()) return
        Thread.sleep(5)
        ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
    }
}
