/*
 * Runs a subclass's doScan on a background ThreadJob and passes each result to the registered find
 * listener. The volatile flags are shared between callers and the job thread: startScan and
 * stopScan switch scanning on and off, and invalidate either launches a job or, while one runs,
 * sets rescanRequested so the running job relaunches itself when it finishes. launchScanJob does
 * nothing unless scanning is set, so startScan must come first, and after stopScan neither
 * invalidate nor a pending rescan starts a job.
 */
package app.scan;

import android.os.SystemClock;

import com.baidu.netdisk.backup.scanner.IScanner;
import com.baidu.netdisk.backup.task.find.IFindResultListener;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.statistics.ThreadJob;

import app.scanresult.ScanResult;

/**
 * 文件扫描器，继承IScanner接口
 */
public abstract class BaseScanner implements IScanner {

    public volatile boolean scanning;

    /**
     * Cleared after the first scan whose result reaches the listener; it stays true through
     * stopped, cancelled or failed scans.
     */
    public volatile boolean initialScan = true;

    public IFindResultListener listener;

    /**
     * Set by invalidate while a job is running; the job checks it at its end and relaunches.
     */
    public volatile boolean rescanRequested;

    public volatile boolean scanComplete;

    public ThreadJob scanJob;

    /**
     * 执行扫描
     * @return 扫描结果
     */
    public abstract ScanResult doScan();

    /**
     * Calls made while a job runs collapse into one flag, so several invalidations during one scan
     * cause a single follow-up job.
     */
    @Override
    public void invalidate() {
        if (scanJob != null && scanJob.isRunning()) {
            rescanRequested = true;
        } else {
            launchScanJob();
        }
    }

    @Override
    public boolean isScanComplete() {
        return scanComplete;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void setFindListener(final IFindResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void startScan() {
        // A call while already scanning is ignored; if an earlier job is still running it is left
        // to finish and report instead of starting a second one, and the rescan flag is kept.
        if (scanning) {
            return;
        }
        scanning = true;
        if (scanJob != null && scanJob.isRunning()) {
            return;
        }
        rescanRequested = false;
        launchScanJob();
    }

    @Override
    public void stopScan() {
        scanning = false;
        // The reference is dropped so a later start or invalidate launches a fresh job instead of
        // waiting on this one.
        if (scanJob != null && scanJob.isRunning()) {
            if (scanJob != null) {
                scanJob.interrupt();
            }
            scanJob = null;
        }
    }

    public final void launchScanJob() {
        if (!scanning) {
            return;
        }

        // Reset before each job so isScanComplete reports false until this run's result has been
        // passed on.
        scanComplete = false;

        ThreadJob job = new ThreadJob("BaseScanner") {
            @Override
            public final void performExecute() {
                NetDiskLog.d("BaseScanner", "start scan job");
                long startTime = SystemClock.elapsedRealtime();
                Throwable failure = null;
                try {
                    ScanResult scanResult = doScan();
                    // A cancelled or stopped scan ends the job without reporting or rescanning
                    if (isCancelled() || !isScanningState(BaseScanner.this)) {
                        return;
                    }
                    // The result is handed on before the scan counts as complete, so a complete scan's
                    // files are already queued.
                    if (BaseScanner.this.listener != null) {
                        BaseScanner.this.listener.onResult(scanResult);
                    }
                    markComplete(BaseScanner.this);
                    initialScan = false;
                } catch (Throwable e) {
                    failure = e;
                }
                // An error skips the result and the completion mark but still falls through to the
                // rescan check below.
                if (failure != null) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
                // The job reference is cleared before relaunching so the new job, not this
                // finishing one, is the one tracked; if scanning was turned off meanwhile, the
                // relaunch does nothing.
                if (isRescanRequested(BaseScanner.this)) {
                    clearRescanRequest(BaseScanner.this);
                    clearScanJob(BaseScanner.this);
                    restartScan(BaseScanner.this);
                }
                NetDiskLog.d("BaseScanner", "end scan job spent time " + (SystemClock.elapsedRealtime() - startTime));
            }
        };

        job.start();
        scanJob = job;
    }

    /**
     * Static accessors through which the anonymous job reads and writes this scanner's fields.
     */
    private static boolean isScanningState(BaseScanner baseScanner) {
        return baseScanner.scanning;
    }

    private static void markComplete(BaseScanner baseScanner) {
        baseScanner.scanComplete = true;
    }

    private static boolean isRescanRequested(BaseScanner baseScanner) {
        return baseScanner.rescanRequested;
    }

    private static void clearRescanRequest(BaseScanner baseScanner) {
        baseScanner.rescanRequested = false;
    }

    private static void clearScanJob(BaseScanner baseScanner) {
        baseScanner.scanJob = null;
    }

    private static void restartScan(BaseScanner baseScanner) {
        baseScanner.launchScanJob();
    }
}
