/*
 * Wraps one VastPlayer in a view and routes the player interface to it. playMediaSource and
 * changeMediaSource record the item in current and turn it into a play source through sourceOf,
 * which reads the https flags set by setHttpsRollbackOption; playMediaSource also reports drive
 * files to the recent list. stop saves the position under a key built from current, which
 * getHistoryPosition reads back, so an item has a saved position only after it was stopped with a
 * known duration. getResolution picks a request and job factory by the item's subtype and sends
 * them through ServiceHelper.
 */
package com.baidu.netdisk.mediacore;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.BaseRequest;
import com.baidu.netdisk.ServiceHelper;
import com.baidu.netdisk.TorvatixBase;
import com.baidu.netdisk.config.PersonalConfig;
import com.baidu.netdisk.executor.job.Job;
import com.baidu.netdisk.media.model.OnlineResolutionType;
import com.baidu.netdisk.mediacore.mediainfo.GroupMediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.JobFactories;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.ReportRecentRequest;
import com.baidu.netdisk.mediacore.mediainfo.ShareMediaInfoRequest;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.netdisk.network.okhttp.NetworkExecutorHelper;
import com.baidu.vast.IPlayer;
import com.baidu.vast.ISettingConstant;
import com.baidu.vast.VastPlayer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import velnotec.ResolutionResultCallback;

/**
 * The SDK's player view: plays a drive file (or, for a local preview, a file on the device) through
 * the player SDK, from the drive's streaming address for the chosen stream type. It asks the drive
 * for a file's media info to offer its resolutions, reports what was played to the drive's recent
 * list, and keeps each file's last position (by its unique label) to resume from.
 */
public class TorvatixMediaPlayer extends FrameLayout implements ITorvatixMediaPlayer {

    /**
     * The full key is this prefix plus toUniqueLabel, so two items with the same label share one
     * saved position.
     */
    private static final String HISTORY_KEY = "torvatix_play_history_";

    private final VastPlayer player = new VastPlayer();
    /**
     * Null until the first play; while null, stop saves nothing.
     */
    private IMediaInfo current;
    /** The pending media-info answer's callback: its receiver holds it only weakly. */
    private ResolutionResultCallback<?> resolutionCallback;
    private IPlayer.IAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Together with allUseHttps this decides the last argument of toStreamingUrl: true only when
     * rollback is on and allUseHttps is off, so the defaults give false.
     */
    private boolean httpsRollback;
    private boolean allUseHttps = true;

    public TorvatixMediaPlayer(Context context) {
        super(context);
    }

    public TorvatixMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Resets the shared player for reuse: stops it, returns the rate to 1 and clears the
        // subtitle, while added listeners stay.
        player.stop();
        player.setRate(1f);
        player.setSubtitle(null);
    }

    @Override
    public void addListener(IPlayer.IPlayerListener listener) {
        player.addListener(listener);
    }

    @Override
    public void removeListener(IPlayer.IPlayerListener listener) {
        player.removeListener(listener);
    }

    @Override
    public void setAudioFocusChangeListener(IPlayer.IAudioFocusChangeListener listener) {
        audioFocusChangeListener = listener;
    }

    @Override
    public void removeAudioFocusChangeListener() {
        audioFocusChangeListener = null;
    }

    @Override
    public <T extends IMediaInfo> void playMediaSource(T data, OnlineResolutionType type) {
        current = data;
        // Always starts from the beginning; a position saved for this item is not applied here.
        player.play(sourceOf(data, type), 0);
        if (data instanceof OwnerMediaInfo && !((OwnerMediaInfo) data).getLocalPreview()) {
            // Seconds since the epoch, sent as both time values of the report.
            long now = System.currentTimeMillis() / 1000;
            // The MP3 audio stream is reported as category 2, every video stream as 1.
            int category = type == OnlineResolutionType.M3U8_HLS_MP3_128 ? 2 : 1;
            // No callback is passed, so the report's outcome reaches nothing here.
            execute(new ReportRecentRequest(1, category, ((OwnerMediaInfo) data).getFsid(), now, now), null,
                    JobFactories.RecentReportJobFactory.INSTANCE);
        }
    }

    @Override
    public <T extends IMediaInfo> void changeMediaSource(T data, OnlineResolutionType type) {
        // Read before current and the source change, so the new stream continues where the old one
        // was, e.g. switching from 720 to 1080 lines mid-file keeps the same position.
        long position = player.getCurrentPosition();
        current = data;
        player.play(sourceOf(data, type), position);
    }

    /** The local path of a local preview, else the streaming address (sent to the local server when one is set). */
    private String sourceOf(IMediaInfo data, OnlineResolutionType type) {
        // A local preview plays the file on the device directly, with no token and no server
        // rewrite.
        if (data instanceof OwnerMediaInfo && ((OwnerMediaInfo) data).getLocalPreview()) {
            return data.getFilePath();
        }
        AccountTokenInfo token = TorvatixBase.Companion.getInstance().getToken();
        // A missing token, or one without a space token, puts an empty token into the address.
        String url = data.toStreamingUrl(token == null || token.getSpaceToken() == null ? "" : token.getSpaceToken(),
                type.name(), httpsRollback && !allUseHttps);
        // Wrapped in an OkHttp Request only to reuse toLocalServer, which swaps scheme, host and
        // port when the local server is set and otherwise leaves the address unchanged.
        return NetworkExecutorHelper.toLocalServer(new Request.Builder().url(url).build()).url().toString();
    }

    @Override
    public void changeSubtitle(int type, String subtitle) {
        player.setSubtitle(subtitle);
    }

    @Override
    public void disableSubtitle() {
        player.setSubtitle(null);
    }

    /** Keeps the position to resume from (none once played to the end), then stops. */
    @Override
    public void stop() {
        // Nothing is saved while the duration is unknown (0 or less). A position short of the end
        // is kept, one at or past it becomes 0: with a duration of 600000, 120000 is stored as is
        // but 600000 is stored as 0.
        if (current != null && player.getDuration() > 0) {
            long position = player.getCurrentPosition();
            PersonalConfig.getInstance().putLong(HISTORY_KEY + current.toUniqueLabel(),
                    position < player.getDuration() ? position : 0);
        }
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void seekTo(long targetDuration) {
        player.seekTo(targetDuration);
    }

    @Override
    public void setDecodeMode(ISettingConstant.DecodeMode decodeMode) {
        player.setDecodeMode(decodeMode);
    }

    @Override
    public void setLogLevel(ISettingConstant.LogLevel logLevel) {
        player.setLogLevel(logLevel);
    }

    /** Names are looked up by the system resolver here; the addresses given are not used. */
    @Override
    public void setHttpDnsEnable(boolean httpDnsEnable, String httpDnsIpv4, String httpDnsIpv6) {
    }

    @Override
    public void setUserAgent(String userAgent) {
        player.setUserAgent(userAgent);
    }

    @Override
    public <T extends IMediaInfo> long getHistoryPosition(T data) {
        // 0 when no position was saved for this label.
        return PersonalConfig.getInstance().getLong(HISTORY_KEY + data.toUniqueLabel(), 0);
    }

    /** Asks the drive for the file's media info; the listener gets the resolutions it can be played at. */
    @Override
    public <T extends IMediaInfo> void getResolution(T data, IResolutionListener<? super T> listener) {
        ResolutionResultCallback<T> callback = new ResolutionResultCallback<>(data, listener);
        resolutionCallback = callback;
        // Shared files, then group files, then every other item by its path; each kind has its own
        // request and job factory. A later call replaces resolutionCallback, so only the newest
        // callback is held here.
        if (data instanceof ShareMediaInfo) {
            ShareMediaInfo share = (ShareMediaInfo) data;
            execute(new ShareMediaInfoRequest(share.getUk(), share.getShareid(), share.getFid()), callback,
                    JobFactories.MediaInfoFetchJobFactory.INSTANCE);
        } else if (data instanceof GroupMediaInfo) {
            GroupMediaInfo group = (GroupMediaInfo) data;
            execute(new GroupMediaInfoRequest(group.getUk(), group.getTo(), group.getMsgid(), group.getFsid(), group.getGroupType()),
                    callback, JobFactories.GroupMetaInfoJobFactory.INSTANCE);
        } else {
            execute(new MediaInfoRequest(data.getFilePath()), callback, JobFactories.MediaInfoJobFactory.INSTANCE);
        }
    }

    private static <R extends android.os.Parcelable> void execute(BaseRequest request,
            com.baidu.netdisk.external.operation.ITransmitterCallBack<R> callback,
            Function2<Bundle, ResultReceiver, Object> factory) {
        // Adapts the Kotlin factory to the job creator ServiceHelper takes, casting its result to
        // Job, and runs it with the application context.
        new ServiceHelper().execute(BaseApplication.mContext, request, callback, (bundle, receiver) -> (Job) factory.invoke(bundle, receiver));
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setVolumeSize(int volumeSize) {
        player.setVolume(volumeSize);
    }

    @Override
    public int getVolumeSize() {
        return player.getVolume();
    }

    @Override
    public void setPlayRate(float playRate) {
        player.setRate(playRate);
    }

    @Override
    public float getPlayRate() {
        return player.getRate();
    }

    @Override
    public void setHttpsRollbackOption(boolean enableHttpsRollback, boolean allUseHttps, long httpsRollbackTime,
            int httpsRollbackMaxCount) {
        // Read by sourceOf on the next play or source change; a stream already playing keeps the
        // address it was given.
        this.httpsRollback = enableHttpsRollback;
        this.allUseHttps = allUseHttps;
    }

    @Override
    public List<SubtitleInfo> getSubtitleList() {
        // A new list on each call, empty when the player reports no tracks.
        List<SubtitleInfo> list = new ArrayList<>();
        for (VastPlayer.SubtitleTrack track : player.getSubtitleTracks()) {
            // Name and language come from the track; the third value is "0" for every track.
            list.add(new SubtitleInfo(track.name, track.language, "0"));
        }
        return list;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }
}
