/*
 * Casts an untyped object to a MediaRouter2 controller callback; null passes through unchanged.
 */
package androidx.media3.exoplayer;

import android.media.MediaRouter2.ControllerCallback;

public abstract class a0_2 {
    public static ControllerCallback a(Object obj) {
        return (ControllerCallback) obj;
    }
}
