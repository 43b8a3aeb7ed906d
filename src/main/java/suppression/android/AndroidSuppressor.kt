/*
 * Suppresses exceptions on Android by calling Throwable.addSuppressed directly when the SDK level
 * is 19 or higher, and otherwise falls back to the reflective path. The SDK level is read once
 * through reflection.
 */
package suppression.android

import android.annotation.SuppressLint
import suppression.ThrowableSuppressor

abstract class AndroidSuppressor : ThrowableSuppressor() {


    class VersionHolder private constructor() {
        companion object {
            val instance = VersionHolder()

            val sdkVersion = try {
                // Yields null when the class or field is absent or not an Int, and also when the
                // value is zero or negative.
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }?.takeIf { it > 0 }
        }

    }

    private fun isSdkAtLeast(sdkVersion: Int): Boolean {

        val sdk = VersionHolder.sdkVersion

        // An unknown SDK level counts as new enough, so the direct call is used.
        return sdk == null || sdk >= sdkVersion
    }

    @SuppressLint("NewApi")
    override fun suppress(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }
}
