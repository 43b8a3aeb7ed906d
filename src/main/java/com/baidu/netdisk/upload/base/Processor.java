/*
 * Abstract processor whose subclasses implement start. Callers register an OnAddTaskListener
 * through the final setter, and its onAddTask reports whether a task was added. The
 * processListener field has no setter here and is assigned directly.
 */
package com.baidu.netdisk.upload.base;

/**
 * 处理器.
 *
 */
public abstract class Processor {
    /*添加任务监听器 */
    public OnAddTaskListener addTaskListener;
    /*处理监听器 */
    public OnProcessListener processListener;

    /**
     * 开始方法.
     */
    public abstract void start();

    /**
     * 设置添加任务监听器监听器.
     *
     * @param addTaskListener 添加任务监听器
     */
    public final void setAddTaskListener(final OnAddTaskListener addTaskListener) {
        this.addTaskListener = addTaskListener;
    }

    /**
     * 添加任务监听器
     *
     */
    public interface OnAddTaskListener {
        /**
         * 添加任务回调
         *
         * @return 是否添加成功
         */
        boolean onAddTask();
    }
}
