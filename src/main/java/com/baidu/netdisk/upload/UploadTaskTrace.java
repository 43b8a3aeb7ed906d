/*
 * Immutable value holding a task's start timestamp, its duration and a pause flag stored as an
 * int. equals, hashCode and toString are all built from these three fields.
 */
package com.baidu.netdisk.upload;

/**
 * 上传任务Trace封装类，目前存储字段有startTimestamp，durationTime，hasPaused
 *
 *
 */
public final class UploadTaskTrace {

    /*
     * 任务开始时间，用于计算上传任务与开始的间隔
     */
    public final long startTimestamp;

    /**
     * 任务完成时间，用于计算上传任务花费时间
     */
    public final long durationTime;

    /**
     * 任务是否暂停
     */
    public final int hasPaused;

    /**
     * 构造函数.
     *
     * @param startTimestamp  任务开始时间
     * @param durationTime  任务完成时间
     * @param hasPaused  任务是否暂停
     */
    public UploadTaskTrace(final long startTimestamp, final long durationTime, final int hasPaused) {
        this.startTimestamp = startTimestamp;
        this.durationTime = durationTime;
        this.hasPaused = hasPaused;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof UploadTaskTrace) {
            final UploadTaskTrace trace = (UploadTaskTrace) obj;
            // Two traces are equal only when all three fields match, which keeps equals consistent
            // with hashCode.
            return ((this.startTimestamp == trace.startTimestamp)
                    && (this.durationTime == trace.durationTime)
                    && (this.hasPaused == trace.hasPaused));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix. For startTimestamp 5, durationTime 2 and hasPaused 1,
        // it gives 5, then 31*5+2 = 157, then 31*157+1 = 4868.
        int result = Long.valueOf(startTimestamp).hashCode();
        result = 31 * result + Long.valueOf(durationTime).hashCode();
        result = 31 * result + Integer.valueOf(hasPaused).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UploadTaskTrace(" + "startTimestamp=" + startTimestamp + ", durationTime=" + durationTime + ", hasPaused="
                + hasPaused + ")";
    }
}
