package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.ILibVLCFactory;

/** Stand-in for LibVLC's factory registry (native; see MediaPlayer.java): options are accepted and unused. */
public class FactoryManager {
    private FactoryManager() {}

    public static Object getFactory(String factoryId) {
        if (!ILibVLCFactory.factoryId.equals(factoryId)) return null;
        return (ILibVLCFactory) (context, options) -> new ILibVLC() {
            @Override
            public void release() {}
        };
    }
}
