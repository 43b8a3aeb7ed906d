package com.baidu.vast;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud drive's player SDK (com.baidu.vast): the SDK is a native renderer that is
 * not served. This plain player decodes and draws nothing. It reads the media's HLS playlist (the
 * segments' #EXTINF lengths and the #EXT-X-MEDIA subtitle tracks) or, for a local file, its length
 * from the platform's metadata reader; then it keeps the player's clock (time runs at the rate while
 * playing) and tells its listeners, on the main thread, when the subtitle tracks are known, when a
 * seek is done and when the clock reaches the media's end.
 */
public class VastPlayer {

    /** A subtitle track named in the playlist. */
    public static final class SubtitleTrack {
        public final String name;
        public final String language;
        public final String uri;

        SubtitleTrack(String name, String language, String uri) {
            this.name = name;
            this.language = language;
            this.uri = uri;
        }
    }

    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z-]+)=\"([^\"]*)\"");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IPlayer.IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<SubtitleTrack> subtitles = new ArrayList<>();
    private volatile long length;
    private String source;
    private String userAgent = "";
    private ISettingConstant.DecodeMode decodeMode = ISettingConstant.DecodeMode.DECODE_SW;
    private ISettingConstant.LogLevel logLevel = ISettingConstant.LogLevel.LT_INFO;
    private volatile boolean playing;
    private long time;
    private long anchor;
    private float rate = 1f;
    private int volume = 100;
    private String subtitle;
    private int generation;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            long now = getCurrentPosition();
            if (length > 0 && now >= length) {
                time = length;
                playing = false;
                for (IPlayer.IPlayerListener l : listeners) {
                    if (l instanceof IPlayer.ICompletionListener) ((IPlayer.ICompletionListener) l).onCompletion();
                }
            } else {
                scheduleEnd();
            }
        }
    };

    public void addListener(IPlayer.IPlayerListener listener) { listeners.add(listener); }

    public void removeListener(IPlayer.IPlayerListener listener) { listeners.remove(listener); }

    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

    public void setDecodeMode(ISettingConstant.DecodeMode mode) { decodeMode = mode; }

    public void setLogLevel(ISettingConstant.LogLevel level) { logLevel = level; }

    /** Opens the media (an http(s) HLS playlist or a local path) and starts playing at [startMs]. */
    public void play(String source, long startMs) {
        stop();
        this.source = source;
        final int opened = ++generation;
        time = Math.max(0, startMs);
        anchor = SystemClock.uptimeMillis();
        playing = true;
        new Thread(() -> {
            long found = source.startsWith("http://") || source.startsWith("https://") ? readPlaylist(source) : localLength(source);
            handler.post(() -> {
                if (opened != generation) return;
                length = found;
                for (IPlayer.IPlayerListener l : listeners) {
                    if (l instanceof IPlayer.IChangeSubtitleListListener) ((IPlayer.IChangeSubtitleListListener) l).onChangeSubtitleList();
                }
                scheduleEnd();
            });
        }, "vast-open").start();
    }

    public void pause() {
        if (!playing) return;
        time = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
    }

    public void resume() {
        if (playing || source == null) return;
        if (length > 0 && time >= length) time = 0;
        anchor = SystemClock.uptimeMillis();
        playing = true;
        scheduleEnd();
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(end);
        playing = false;
        source = null;
        length = 0;
        time = 0;
        subtitles = new ArrayList<>();
    }

    public void seekTo(long ms) {
        time = Math.max(0, length > 0 ? Math.min(ms, length) : ms);
        anchor = SystemClock.uptimeMillis();
        boolean ok = source != null;
        handler.post(() -> {
            for (IPlayer.IPlayerListener l : listeners) {
                if (l instanceof IPlayer.ISeekCompleteListener) ((IPlayer.ISeekCompleteListener) l).onSeekComplete(ok);
            }
        });
        if (playing) scheduleEnd();
    }

    public boolean isPlaying() { return playing; }

    /** The media's length in ms; 0 until the playlist has been read. */
    public long getDuration() { return length; }

    public long getCurrentPosition() {
        long now = playing ? time + (long) ((SystemClock.uptimeMillis() - anchor) * rate) : time;
        return length > 0 ? Math.min(now, length) : now;
    }

    public float getRate() { return rate; }

    public void setRate(float rate) {
        time = getCurrentPosition();
        anchor = SystemClock.uptimeMillis();
        this.rate = rate;
        if (playing) scheduleEnd();
    }

    public int getVolume() { return volume; }

    public void setVolume(int volume) { this.volume = volume; }

    public List<SubtitleTrack> getSubtitleTracks() { return subtitles; }

    /** The subtitle track shown, by name; null shows none (nothing is drawn either way). */
    public void setSubtitle(String name) { subtitle = name; }

    public String getSubtitle() { return subtitle; }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (length <= 0) return;
        long left = (long) ((length - getCurrentPosition()) / rate);
        handler.postDelayed(end, Math.max(0, left));
    }

    /** Sum of the segments' lengths; the subtitle tracks are kept. 0 when the playlist can't be read. */
    private long readPlaylist(String url) {
        List<SubtitleTrack> tracks = new ArrayList<>();
        double seconds = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("User-Agent", userAgent);
            if (c.getResponseCode() != 200) return 0;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
                String line = in.readLine();
                if (line == null || !line.startsWith("#EXTM3U")) return 0;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                    } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=SUBTITLES")) {
                        Matcher m = ATTRIBUTE.matcher(line);
                        String name = "", language = "", uri = "";
                        while (m.find()) {
                            if (m.group(1).equals("NAME")) name = m.group(2);
                            if (m.group(1).equals("LANGUAGE")) language = m.group(2);
                            if (m.group(1).equals("URI")) uri = m.group(2);
                        }
                        tracks.add(new SubtitleTrack(name, language, uri));
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        subtitles = tracks;
        return (long) (seconds * 1000);
    }

    private static long localLength(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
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
