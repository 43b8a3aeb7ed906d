package com.baidu.netdisk

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * ResultReceiver.send as Android does it: on the receiver's handler when it has one (Robolectric's
 * own shadow calls onReceiveResult at once, on the sending thread). The SDK's callbacks then come
 * on the main thread, where the players' view models must be set.
 */
@Implements(ResultReceiver::class)
class PostingResultReceiver {
    @RealObject
    private lateinit var real: ResultReceiver

    @Implementation
    fun send(resultCode: Int, resultData: Bundle?) {
        val deliver = Runnable {
            ReflectionHelpers.callInstanceMethod<Unit>(real, "onReceiveResult",
                ClassParameter.from(Int::class.javaPrimitiveType, resultCode), ClassParameter.from(Bundle::class.java, resultData))
        }
        val handler = ReflectionHelpers.getField<Handler?>(real, "mHandler")
        if (handler != null) handler.post(deliver) else deliver.run()
    }
}
