package org.videolan.libvlc.interfaces;

/** Stand-in for LibVLC's instance handle (native; see org/videolan/libvlc/MediaPlayer.java). */
public interface ILibVLC {
    void release();
}
