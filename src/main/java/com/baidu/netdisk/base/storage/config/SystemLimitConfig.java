/*
 * Keeps one process-wide set of server limits and feature switches, created lazily and filled from
 * JSON text. getInstance builds the single object once, handing the string that
 * ServerConfigKey.resolveKey returns for SYSTEM_LIMIT to the constructor, which passes non-empty
 * text to loadFromJson. loadFromJson has Gson parse the text into a second, throwaway object of
 * the runtime class, then copies each field from it onto this one and raises the heartbeat
 * interval to at least 1200 seconds. When parsing throws or yields null, the fields keep the
 * values they held before the call.
 */
package com.baidu.netdisk.base.storage.config;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class SystemLimitConfig {
    private static final String TAG = "CfgConfigSystemLimit";

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object and not one whose field writes are still in flight.
     */
    public static volatile SystemLimitConfig instance;

    /**
     * Double-checked locking: the outer check skips the lock once the object exists, and the inner
     * check under the class lock stops two threads that both saw null from each building an
     * object.
     */
    public static SystemLimitConfig getInstance() {
        if (instance == null) {
            synchronized (SystemLimitConfig.class) {
                if (instance == null) {
                    // The constructor has already run loadFromJson before the reference is stored.
                    // A failure that loadFromJson catches still yields an object with the initial
                    // values below. An exception rethrown in debug builds leaves instance null, so
                    // the next call tries again.
                    instance = new SystemLimitConfig(ServerConfigKey.resolveKey(ServerConfigKey.ServerConfigType.SYSTEM_LIMIT));
                }
            }
        }
        return instance;
    }

    /**
     * These -1 starting values, like the other initial values below, last only until a successful
     * loadFromJson, which replaces them with the parsed object's values.
     */
    public int maxRetry = -1;
    public int timeoutSeconds = -1;
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public int writeTimeout = -1;
    public int maxConcurrency = -1;
    public String downloadHost;
    public String uploadHost;
    public int cacheLevel = 1;
    public int maxCacheEntries = -1;
    public String unsupportedVersionTip = "目前仅支持小米盒子内测版1.3.46d及以上版本";
    public int logLevel = 1;
    public int retryPolicy = 1;
    public int pollInterval = -1;
    public String cdnDomain;
    public int maxUploadThreads = -1;
    public int maxDownloadThreads = -1;
    public int chunkCount = -1;
    public String supportTip = "目前仅支持小米盒子内测版1.3.46d及以上版本";
    public long lastUpdateTime;
    public long lastSyncTime;
    public String serverTag;
    public int syncMode = 1;
    public int errorCode = 0;
    public long minFileSize = -1;
    public long maxFileSize = -1;
    public int pageSizeLimit = 1000;
    public int maxPageSize = 1000;
    public int enablePrefetch = 1;
    public int prefetchCount = 1;
    public int sampleRate = 1;
    public int minBitrate = -1;
    public int maxBitrate = -1;
    public int compressLevel = 1;
    public int protocolVersion = 2;
    public boolean enableStatistics;
    public boolean enableDebugLog = true;
    public boolean enableMonitor = true;
    public boolean enableAutoUpdate;
    public boolean enableLogUpload;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public long dailyResetMs = 24L * 60 * 60 * 1000;
    public boolean enableNetworkCheck = true;
    public int refreshIntervalDays = 30;
    /**
     * 12 × 60 × 60 = 43,200 seconds; a value loaded from JSON is raised to at least 1,200.
     */
    public long heartbeatIntervalSeconds = 12 * 60 * 60;
    /**
     * 2 × 60 = 120 seconds.
     */
    public long idleTimeoutSeconds = 2 * 60;
    public String[] whitelistHosts;
    public boolean enableProxy;
    public String imageHost = "images.example";
    public boolean enableImagePreview = true;
    public int failureCount = 0;
    public int retryIntervalMs;
    public int retryBackoffMs;
    public int batchSize;
    public int queueDepth;

    public boolean enableShare;
    public boolean enableRecycle;
    public boolean enableTransfer;
    public boolean enableOffline;
    public boolean enableBackup;
    public boolean enableSync;
    public boolean enableSearch = true;
    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    public long cacheExpireMs = 60L * 60 * 1000;
    public boolean enableWifiOnly;
    public int threadPoolSize = 4;
    public float backoffFactor = 1.3f;
    /**
     * 50 × 1024 × 1024 = 52,428,800, worked out in int arithmetic, which stays below
     * Integer.MAX_VALUE before widening to long.
     */
    public long maxImageSize = 50 * 1024 * 1024;
    public long thumbnailSizeKb = 400;
    public float scaleFactor = 0.9f;
    public boolean enableResume;
    public boolean enableDedup;
    public boolean enableEncryption = true;
    public boolean enableCrashReport;
    public boolean useHttps = true;
    public boolean useCache = true;
    public String minAppVersion;

    public String[] blockedExtensions;
    public String[] allowedExtensions;
    public boolean enableVip;
    public boolean enableTrial;
    public boolean enableGray;
    public boolean enableAbTest;
    /**
     * 5 × 365 = 1825.
     */
    public int maxFolderDepth = 5 * 365;
    public String channelId = "1001";
    public int entryType = 1;
    public int displayMode = 1;
    public int sortMode = 1;
    public boolean enableGuide;
    public boolean enableTips;
    public String[] excludedPaths;
    public boolean enableAutoBackup = true;
    public boolean enableSilentInstall = true;
    public boolean enableNotification = true;
    public int retentionDays = 3;
    public boolean enableHistory = true;
    public int maxHistory = 2;
    public boolean enableLegacyMode;
    public boolean enableFastPath = true;
    public boolean enablePreload = true;
    public boolean enableDeepLink;
    /**
     * The L suffix is needed: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 is larger than
     * Integer.MAX_VALUE (2,147,483,647), so int arithmetic would overflow to a negative number.
     */
    public long recycleRetentionMs = 30L * 24 * 60 * 60 * 1000;
    public boolean enableMultiAccount;
    public boolean enableFolderSync;
    public String[] allowedCarriers;
    /**
     * loadFromJson replaces this array and exemptCodes by reference with the parsed ones, with no
     * merge against these built-in codes.
     */
    public String[] privilegeCodes = {"1001192h"};
    public String[] exemptCodes = {"1001192h", "1001190i"};
    public int listPageLimit = 2000;
    public int maxRetryAttempts = 6;
    public String fallbackUrl;
    public boolean enableCompatMode;
    public String extraConfig;
    public boolean enableVerify = true;

    public int priorityLevel = 1;
    public int maxQueueSize = 1;
    public int maxRequestSize = 1;
    public int maxWorkers = 1;
    public int maxBackoffLevel = 1;

    /**
     * TextUtils.isEmpty treats null and "" as empty, so both skip loading. Whitespace-only text
     * such as "  " still reaches loadFromJson, where Gson returns null and nothing is copied.
     */
    public SystemLimitConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            loadFromJson(json);
        }
    }

    /**
     * Being final, it cannot be overridden, so no subclass code runs through it while the
     * constructor is still building the object. Being public, it can be called again later to
     * reload the shared instance.
     */
    public final void loadFromJson(String json) {
        try {
            // A new Gson per call means no parser state carries over from one load to the next.
            Gson gson = new Gson();
            // Using getClass() rather than the literal class makes Gson parse into the runtime
            // subclass when there is one. Gson creates this object without calling the String
            // constructor, so parsing does not recurse into loadFromJson.
            SystemLimitConfig config = gson.fromJson(json, getClass());
            // Gson returns null for input with no JSON value, such as whitespace only, and then
            // every field keeps its earlier value.
            if (config != null) {
                // All assignments run only after fromJson has returned, so a load either copies
                // the whole parsed object or changes nothing. Every field is taken from the parsed
                // object, so a key the JSON omits gets the parsed object's value for it, not this
                // object's current one.
                maxRetry = config.maxRetry;
                timeoutSeconds = config.timeoutSeconds;
                connectTimeout = config.connectTimeout;
                readTimeout = config.readTimeout;
                writeTimeout = config.writeTimeout;
                maxConcurrency = config.maxConcurrency;
                downloadHost = config.downloadHost;
                uploadHost = config.uploadHost;
                cacheLevel = config.cacheLevel;
                maxCacheEntries = config.maxCacheEntries;
                unsupportedVersionTip = config.unsupportedVersionTip;
                logLevel = config.logLevel;
                retryPolicy = config.retryPolicy;
                pollInterval = config.pollInterval;
                cdnDomain = config.cdnDomain;
                maxUploadThreads = config.maxUploadThreads;
                maxDownloadThreads = config.maxDownloadThreads;
                chunkCount = config.chunkCount;
                supportTip = config.supportTip;
                lastUpdateTime = config.lastUpdateTime;
                lastSyncTime = config.lastSyncTime;
                serverTag = config.serverTag;
                syncMode = config.syncMode;
                errorCode = config.errorCode;
                minFileSize = config.minFileSize;
                maxFileSize = config.maxFileSize;
                maxPageSize = config.maxPageSize;
                pageSizeLimit = config.pageSizeLimit;
                listPageLimit = config.listPageLimit;
                sampleRate = config.sampleRate;
                enableEncryption = config.enableEncryption;
                maxImageSize = config.maxImageSize;
                thumbnailSizeKb = config.thumbnailSizeKb;
                scaleFactor = config.scaleFactor;
                idleTimeoutSeconds = config.idleTimeoutSeconds;
                minBitrate = config.minBitrate;
                maxBitrate = config.maxBitrate;
                enablePrefetch = config.enablePrefetch;
                prefetchCount = config.prefetchCount;
                compressLevel = config.compressLevel;
                protocolVersion = config.protocolVersion;
                enableStatistics = config.enableStatistics;
                enableDebugLog = config.enableDebugLog;
                enableMonitor = config.enableMonitor;
                enableAutoUpdate = config.enableAutoUpdate;
                enableLogUpload = config.enableLogUpload;
                enableNetworkCheck = config.enableNetworkCheck;
                refreshIntervalDays = config.refreshIntervalDays;
                // never below 1200 seconds
                heartbeatIntervalSeconds = Math.max(config.heartbeatIntervalSeconds, 1200);
                whitelistHosts = config.whitelistHosts;
                enableProxy = config.enableProxy;
                imageHost = config.imageHost;
                enableImagePreview = config.enableImagePreview;
                failureCount = config.failureCount;
                retryIntervalMs = config.retryIntervalMs;
                retryBackoffMs = config.retryBackoffMs;
                batchSize = config.batchSize;
                queueDepth = config.queueDepth;
                enableShare = config.enableShare;
                enableRecycle = config.enableRecycle;
                enableTransfer = config.enableTransfer;
                enableOffline = config.enableOffline;
                enableBackup = config.enableBackup;
                enableSync = config.enableSync;
                enableSearch = config.enableSearch;
                cacheExpireMs = config.cacheExpireMs;
                enableWifiOnly = config.enableWifiOnly;
                threadPoolSize = config.threadPoolSize;
                backoffFactor = config.backoffFactor;
                enableResume = config.enableResume;
                enableDedup = config.enableDedup;
                enableCrashReport = config.enableCrashReport;
                useHttps = config.useHttps;
                useCache = config.useCache;
                minAppVersion = config.minAppVersion;
                dailyResetMs = config.dailyResetMs;
                blockedExtensions = config.blockedExtensions;
                allowedExtensions = config.allowedExtensions;
                enableVip = config.enableVip;
                enableTrial = config.enableTrial;
                enableGray = config.enableGray;
                enableAbTest = config.enableAbTest;
                maxFolderDepth = config.maxFolderDepth;
                channelId = config.channelId;
                entryType = config.entryType;
                displayMode = config.displayMode;
                sortMode = config.sortMode;
                enableGuide = config.enableGuide;
                enableTips = config.enableTips;
                excludedPaths = config.excludedPaths;
                enableAutoBackup = config.enableAutoBackup;
                enableSilentInstall = config.enableSilentInstall;
                enableNotification = config.enableNotification;
                retentionDays = config.retentionDays;
                enableHistory = config.enableHistory;
                maxHistory = config.maxHistory;
                enableLegacyMode = config.enableLegacyMode;
                enableFastPath = config.enableFastPath;
                enablePreload = config.enablePreload;
                enableDeepLink = config.enableDeepLink;
                enableMultiAccount = config.enableMultiAccount;
                enableFolderSync = config.enableFolderSync;
                allowedCarriers = config.allowedCarriers;
                privilegeCodes = config.privilegeCodes;
                exemptCodes = config.exemptCodes;
                maxRetryAttempts = config.maxRetryAttempts;
                enableCompatMode = config.enableCompatMode;

                recycleRetentionMs = config.recycleRetentionMs;
                fallbackUrl = config.fallbackUrl;
                extraConfig = config.extraConfig;
                enableVerify = config.enableVerify;
                priorityLevel = config.priorityLevel;
                maxQueueSize = config.maxQueueSize;
                maxRequestSize = config.maxRequestSize;
                maxWorkers = config.maxWorkers;
                maxBackoffLevel = config.maxBackoffLevel;
            }
        } catch (JsonSyntaxException e) {
            NetDiskLog.d(TAG, "init.JsonSyntaxException.e:" + e.getMessage());
        } catch (JsonIOException e) {
            NetDiskLog.d(TAG, "init.IOException.e:" + e.getMessage());
        } catch (NullPointerException e) {
            // A NullPointerException raised during parsing is logged and swallowed in the same way
            // as the parse errors.
            NetDiskLog.d(TAG, "init.NullPointerException.e:" + e.getMessage());
        } catch (JsonParseException e) {
            NetDiskLog.d(TAG, "init.JsonParseException.e:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException from Gson is also logged and swallowed, with no field
            // changed.
            NetDiskLog.d(TAG, "init.IllegalArgumentException.e:" + e.getMessage());
        } catch (Exception e) {
            // Any other exception is logged as a warning with its stack trace.
            NetDiskLog.w(TAG, "配置项初始化错误", e);
            if (NetDiskLog.isDebug()) {
                // Only debug builds rethrow. The try body throws only unchecked exceptions, so
                // Java's precise rethrow lets the method leave out a throws clause. When this runs
                // from the constructor, getInstance fails and instance stays null.
                throw e;
            }
        }
    }

}
