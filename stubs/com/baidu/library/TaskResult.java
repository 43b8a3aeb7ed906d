package com.baidu.library;

/**
 * Stand-in for the download engine's task-creation result (see BND).
 */
public class TaskResult {
    public final ErrorCode errCode;
    public final int taskId;

    public TaskResult(ErrorCode errCode, int taskId) {
        this.errCode = errCode;
        this.taskId = taskId;
    }
}
