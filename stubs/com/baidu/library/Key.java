package com.baidu.library;

/**
 * Stand-in for the download engine's parameter keys (see BND): the keys the SDK sets.
 */
public enum Key {
    APP_DATA_PATH,
    DEBUG_MODE,
    USER_AGENT,
    APP_ID,
    NETWORK_TYPE,
    /** Download speed limit in KB/s; 0 for none. */
    MAX_SPEED
}
