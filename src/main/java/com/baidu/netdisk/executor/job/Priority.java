/*
 * Mutable job priority with a name, a numeric level and a flag that lets it be raised one step at
 * a time.
 */
package com.baidu.netdisk.executor.job;

/**
 * Priority of a {@link Job}.
 */
public class Priority {

	public String name;

	public int value;

	public boolean upgradable;

	/**
	 * No upgrade will happen for concurrent priority.
	 */
	public static final int CONCURRENT = 4;

	public static final int HIGH = 3;

	public static final int MIDDLE = 2;

	public static final int LOW = 1;

	public Priority(int value, boolean upgradable) {
		this("anonymity", value, upgradable);
	}

	public Priority(String name, int value, boolean upgradable) {
		this.name = name;
		this.value = value;
		this.upgradable = upgradable;
	}

	public int getValue() {
		return value;
	}

	public void upgrade() {
		if (upgradable) {
			// Steps LOW to MIDDLE to HIGH to CONCURRENT. CONCURRENT and any other value stay put,
			// and no level changes when upgradable is false. For example, 1 becomes 2, then 3,
			// then 4 on successive calls.
			switch (value) {
				case MIDDLE:
					value = Priority.HIGH;
					break;
				case HIGH:
					value = Priority.CONCURRENT;
					break;
				case LOW:
					value = Priority.MIDDLE;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String toString() {
		return "Priority name=" + name + ", value=" + value;
	}

	public boolean isDeferred() {
		return false;
	}
}
