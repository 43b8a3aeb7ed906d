package com.baidu.netdisk.transfer.storage.db;

/**
 * SQL text the transfer tables are built with.
 */
public class TransferSqlFunctions {

    /** The current time in milliseconds, as a number for a column's DEFAULT. */
    public String getCurrentMillisecondsTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
