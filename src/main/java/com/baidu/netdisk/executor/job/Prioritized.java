package com.baidu.netdisk.executor.job;

/**
 * The prioritized job.
 *
 */
public interface Prioritized {

	/**
	 * Sets the priority.
	 * 
	 * @param priority
	 *            the priority to set
	 */
	void setPriority(Priority priority);

	/**
	 * Gets the priority.
	 * 
	 * @return the priority
	 */
	int getPriority();
}
