/*
 * Keeps one repeating timer that polls download progress for up to two callbacks. Each setter
 * swaps its callback under the object lock and then restarts the timer, so the poller gets the
 * current pair.
 */
package com.baidu.netdisk.download;

import com.baidu.netdisk.external.operation.ITransmitterCallBack;

import java.util.Timer;

public final class ProgressReporter {
    public Timer reportTimer;    //进度上报计时器

    public volatile ITransmitterCallBack primaryCallBack;
    public volatile ITransmitterCallBack secondaryCallBack;

    public final void restartTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
        }
        reportTimer = null;

        // When neither callback is set, the old timer stays cancelled and no new one is started.
        if (secondaryCallBack == null && primaryCallBack == null) {
            return;
        }

        Timer timer = new Timer();
        // The poller fires first after 3 seconds and then every 3 seconds, holding the callbacks
        // passed at this moment.
        timer.schedule(new DownloadTaskPoller(primaryCallBack, secondaryCallBack),
                3000L, 3000L);

        reportTimer = timer;
    }

    public final synchronized void setPrimaryCallBack(ITransmitterCallBack primaryCallBack) {
        this.primaryCallBack = primaryCallBack;
        restartTimer();
    }

    public final synchronized void setSecondaryCallBack(ITransmitterCallBack secondaryCallBack) {
        this.secondaryCallBack = secondaryCallBack;
        restartTimer();
    }
}
