package testing

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper's clock stepMs at a time, leaving background threads a moment, until done (at most 600 steps). */
fun idleUntil(stepMs: Long = 50, done: () -> Boolean) {
    repeat(600) {
        if (done()) return
        Thread.sleep(5)
        ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
    }
}
