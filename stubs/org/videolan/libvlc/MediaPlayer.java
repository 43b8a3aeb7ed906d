/*
 * Plays no sound and shows no picture: attaching views does nothing, scale and volume are only
 * stored, and setAudioOutput always answers true.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Stand-in for LibVLC's MediaPlayer (org.videolan.android:libvlc-all): LibVLC is a native renderer
 * that cannot load on the JVM. This plain player decodes and draws nothing; it keeps the player's
 * state and clock (time runs at the rate while playing) and sends the player's events on the main
 * thread: Opening, LengthChanged and SeekableChanged on the first play of a media, Playing, Paused,
 * TimeChanged every 250 ms, EndReached when the clock reaches the media's length, Stopped.
 */
public class MediaPlayer {
    public static class Event {
        public static final int Opening = 1;
        public static final int Buffering = 2;
        public static final int Playing = 3;
        public static final int Paused = 4;
        public static final int Stopped = 5;
        public static final int EndReached = 6;
        public static final int EncounteredError = 7;
        public static final int TimeChanged = 8;
        public static final int SeekableChanged = 9;
        public static final int LengthChanged = 10;

        public final int type;
        private final long value;

        Event(int type, long value) {
            this.type = type;
            this.value = value;
        }

        public long getTimeChanged() { return value; }

        public long getLengthChanged() { return value; }

        public boolean getSeekable() { return value != 0; }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType { SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL }

    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private Media media;
    private long length;
    private boolean opened;
    private boolean playing;
    private long time;
    private long anchor;
    private float rate = 1f;
    private int volume = 100;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = getTime();
            if (length > 0 && now >= length) {
                time = length;
                playing = false;
                send(Event.TimeChanged, length);
                send(Event.EndReached, 0);
                return;
            }
            send(Event.TimeChanged, now);
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * The LibVLC instance is ignored; each player keeps its own clock.
     */
    public MediaPlayer(ILibVLC libVLC) {}

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {}

    public void detachViews() {}

    public boolean setAudioOutput(String output) { return true; }

    public ScaleType getVideoScale() { return videoScale; }

    public void setVideoScale(ScaleType scale) { videoScale = scale; }

    public Media getMedia() { return media; }

    public void setMedia(Media media) {
        handler.removeCallbacks(tick);
        this.media = media;
        length = media == null ? 0 : media.length();
        opened = false;
        playing = false;
        time = 0;
    }

    public void play() {
        if (media == null || playing) return;
        if (!opened) {
            opened = true;
            send(Event.Opening, 0);
            if (length > 0) send(Event.LengthChanged, length);
            send(Event.SeekableChanged, 1);
        }
        if (length > 0 && time >= length) time = 0;
        playing = true;
        anchor = SystemClock.uptimeMillis();
        send(Event.Playing, 0);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) return;
        time = getTime();
        playing = false;
        handler.removeCallbacks(tick);
        send(Event.Paused, 0);
    }

    public void stop() {
        if (!opened) return;
        handler.removeCallbacks(tick);
        playing = false;
        opened = false;
        time = 0;
        send(Event.Stopped, 0);
    }

    public void release() {
        handler.removeCallbacks(tick);
        playing = false;
        listener = null;
        media = null;
    }

    public boolean isPlaying() { return playing; }

    public long getTime() {
        // The position comes from elapsed uptime scaled by the rate, not from decoding: with time
        // 1000, rate 1.5 and 2000 ms since the anchor, it gives 1000 + 3000 = 4000.
        return playing ? time + (long) ((SystemClock.uptimeMillis() - anchor) * rate) : time;
    }

    public void setTime(long time) {
        this.time = Math.max(0, time);
        anchor = SystemClock.uptimeMillis();
    }

    public void setPosition(float position) {
        if (length > 0) setTime((long) (position * length));
    }

    public float getRate() { return rate; }

    public void setRate(float rate) {
        time = getTime();
        anchor = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    public int getVolume() { return volume; }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** Null: nothing is decoded, so no track is current. */
    public Media.VideoTrack getCurrentVideoTrack() { return null; }

    private void send(int type, long value) {
        Event event = new Event(type, value);
        handler.post(() -> {
            if (listener != null) listener.onEvent(event);
        });
    }
}
