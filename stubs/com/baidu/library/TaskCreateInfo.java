package com.baidu.library;

/**
 * Stand-in for the download engine's new-task input (see BND): whose task (pid), which file
 * (fsid, size, optional {"dlink":..} in extraInfo), the token to fetch it with and where to put it.
 */
public class TaskCreateInfo {
    public String token;
    public String localPath;
    public String pid;
    public long fsid;
    public long fileSize;
    public String extraInfo;
}
