/*
 * Wraps a ThreadControlExecutor sized by processor count and feeds it jobs at one of four priority
 * levels. Each addJobWith method tags the job with its level name and gives it a fresh upgradable
 * Priority before submit hands it to the executor. The has, remove and isMiddleQueueEmpty methods
 * forward straight to the executor. After stop is called, the executor is shut down and later
 * submissions are ignored.
 */
package com.baidu.netdisk.executor.job;

import androidx.annotation.Keep;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.util.concurrent.ExecutorService;

/**
 * The dynamic priority scheduler to order and run jobs.
 */
@Keep
public final class PriorityScheduler {

	private static final String TAG = "PriorityScheduler";
	// 线程池
	private ThreadControlExecutor threadControlExecutor;
	private volatile boolean isStop = false;

	public PriorityScheduler() {
		this(Runtime.getRuntime().availableProcessors());
	}

	/**
	 * 添加下载队列并发任务
	 */
	public void addJobWithConcurrent(Job job) {
		if (job != null) {
			job.setTag("concurrent");
			// Each job gets a new Priority object, so upgrading one job's priority leaves the
			// others untouched.
			job.setPriority(new Priority(Priority.CONCURRENT, true));
			submit(job);
		}
	}

	/**
	 * 添加下载队列高优先级任务
	 */
	public void addJobWithHigh(Job job) {
		if (job != null) {
			job.setTag("high");
			job.setPriority(new Priority(Priority.HIGH, true));
			submit(job);
		}
	}

	/**
	 * 添加下载队列低优先级任务
	 */
	public void addJobWithLow(Job job) {
		if (job != null) {
			job.setTag("low");
			job.setPriority(new Priority(Priority.LOW, true));
			submit(job);
		}
	}

	/**
	 * 添加下载队列中间任务
	 */
	public void addJobWithMiddle(Job job) {
		if (job != null) {
			job.setTag("middle");
			job.setPriority(new Priority(Priority.MIDDLE, true));
			submit(job);
		}
	}

	/**
	 * 判断下载队列是否包含这个任务
	 */
	public boolean has(String tag) {
		return threadControlExecutor.hasTag(tag);
	}

	/**
	 * 判断下载队列中间是不是空
	 */
	public boolean isMiddleQueueEmpty() {
		return threadControlExecutor.isMiddleQueueEmpty();
	}

	/**
	 * 删除下载队列中间任务
	 */
	public boolean remove(String tag) {
		return threadControlExecutor.removeTag(tag);
	}

	/**
	 * 启动线程池
	 */
	public void start() {
		// A shut-down executor can't be reused, so restarting after stop is refused.
		if (isStop) {
			throw new IllegalStateException("Can NOT restart after scheduler stopped");
		}

	}

	/**
	 * 停止线程池
	 */
	public void stop() {
		isStop = true;
		threadControlExecutor.shutdown();
	}

	/**
	 * 提交job到线程池
	 */
	public void submit(Job job) {
		if (job != null) {
			ExecutorService executor = threadControlExecutor;
			// Jobs that arrive after stop are dropped silently instead of reaching the shut-down
			// executor.
			if (executor != null && !executor.isShutdown()) {
				threadControlExecutor.submit(job);
			}
		}
	}

    /**
     * 初始化线程池
     */
	public PriorityScheduler(int availableProcessors) {
		NetDiskLog.i(TAG, "lifo availableProcessors = " + availableProcessors);
		threadControlExecutor = new ThreadControlExecutor(availableProcessors);
	}
}
