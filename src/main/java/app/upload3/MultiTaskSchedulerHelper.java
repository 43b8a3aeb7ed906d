/*
 * Owns at most one upload MultiTaskScheduler and serializes access to it, since every method is
 * synchronized on the helper. init builds and starts the scheduler only when the account has both
 * a bduss and a uid; the other methods do nothing until then. destroy stops the scheduler and
 * drops the reference, so isInited turns false.
 */
package app.upload3;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.kernel.util.network.NetWorkVerifier;

import app.upload.scheduler.MultiTaskScheduler;

public final class MultiTaskSchedulerHelper {

    public MultiTaskScheduler scheduler = null;

    public synchronized boolean isInited() {
        NetDiskLog.d("MultiTaskSchedulerHelper", "isInited");
        return scheduler != null;
    }

    public synchronized void init(Context context) {
        NetDiskLog.d("MultiTaskSchedulerHelper", "");
        String bduss = AccountUtils.getInstance().getBduss();
        // Prints the value only when it is empty; any non-empty bduss is logged as "***".
        NetDiskLog.d("MultiTaskSchedulerHelper", "【Upload-SDK】 MultiTaskSchedulerHelper init bduss:"
                + (TextUtils.isEmpty(bduss) ? bduss : "***"));
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        NetDiskLog.d("MultiTaskSchedulerHelper", "【Upload-SDK】 MultiTaskSchedulerHelper init uid:" + uid);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The observer is registered, the confirm flag and network check are reset and the update
        // HandlerThread is started before the scheduler itself begins running as a Runnable on its
        // own thread, so its run loop starts with all of that in place.
        scheduler = MultiTaskScheduler.create(context, bduss, uid);
        scheduler.contentResolver.registerContentObserver(scheduler.observedUri, true, scheduler.contentObserver);
        scheduler.isWaitingForConfirm2G = false;
        NetWorkVerifier.reset();
        (scheduler.updateThread = new HandlerThread("MultiTaskScheduler-UpdateThread")).start();
        new Thread(scheduler).start();
    }

    /**
     * Takes effect only on an initialized scheduler; a call before init is lost, not remembered.
     */
    public synchronized void setMultiTaskCount(int count) {
        NetDiskLog.d("MultiTaskSchedulerHelper", "setMultiTaskCount:" + count);
        if (scheduler != null) {
            scheduler.multiTaskCount = count;
        }
    }

    public synchronized void stop() {
        NetDiskLog.d("MultiTaskSchedulerHelper", "stop");
        if (scheduler != null) {
            scheduler.stop();
        }
    }

    /**
     * Clears the pending 2G confirmation and resets the network check before resuming, matching
     * the state init sets up.
     */
    public synchronized void resume() {
        NetDiskLog.d("MultiTaskSchedulerHelper", "");
        if (scheduler != null) {
            NetDiskLog.d("MultiTaskScheduler", "");
            NetWorkVerifier.reset();
            scheduler.isWaitingForConfirm2G = false;
            scheduler.resume();
        }
    }

    /**
     * Unlike stop, this also forgets the scheduler, so init is needed again before any other call
     * has an effect.
     */
    public synchronized void destroy() {
        NetDiskLog.d("MultiTaskSchedulerHelper", "【Upload-SDK】MultiTaskSchedulerHelper destroy");
        if (scheduler != null) {
            scheduler.stop();
        }
        scheduler = null;
    }

    public synchronized void clearWaitingForConfirm() {
        if (scheduler != null) {
            scheduler.isWaitingForConfirm2G = false;
            NetDiskLog.d("MultiTaskScheduler", "set isWaitingForConfirm2G=false");
        }
    }
}
