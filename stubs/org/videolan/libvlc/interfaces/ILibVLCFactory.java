package org.videolan.libvlc.interfaces;

import android.content.Context;
import java.util.List;

/** Stand-in for LibVLC's instance factory (native; see org/videolan/libvlc/MediaPlayer.java). */
public interface ILibVLCFactory {
    String factoryId = "org.videolan.libvlc.interfaces.ILibVLCFactory";

    ILibVLC getFromOptions(Context context, List<String> options);
}
