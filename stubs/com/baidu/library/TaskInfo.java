package com.baidu.library;

/**
 * Stand-in for the download engine's view of one task (see BND): a snapshot at the time asked.
 */
public class TaskInfo {
    public int taskId;
    public long fsid;
    public long fileSize;
    public long downloadSize;
    /** Bytes per second over the last second; 0 when not running. */
    public int downloadSpeed;
    public TaskStatus status;
    public ErrorCode errCode;
}
