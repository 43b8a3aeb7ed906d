/*
 * Holds only a path, Uri text or asset descriptor; setHWDecoderEnabled and release() do nothing
 * here, unlike LibVLC, where release frees the native media.
 */
package org.videolan.libvlc;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import org.videolan.libvlc.interfaces.ILibVLC;

/** Stand-in for LibVLC's Media (native; see MediaPlayer.java): where the media is, and its length. */
public class Media {
    /** The stand-in never decodes, so no track is known. */
    public static class VideoTrack {
        public final int width;
        public final int height;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final String path;
    private final AssetFileDescriptor afd;

    public Media(ILibVLC libVLC, String path) {
        this.path = path;
        this.afd = null;
    }

    public Media(ILibVLC libVLC, Uri uri) {
        this.path = uri.toString();
        this.afd = null;
    }

    public Media(ILibVLC libVLC, AssetFileDescriptor afd) {
        this.path = null;
        this.afd = afd;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {}

    public void release() {}

    /** Length in ms from the platform's metadata reader; 0 when unknown (remote media, unreadable file). */
    long length() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (afd != null) {
                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
                retriever.setDataSource(path);
            } else {
                return 0;
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
