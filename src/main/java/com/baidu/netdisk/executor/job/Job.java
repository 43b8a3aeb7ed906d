package com.baidu.netdisk.executor.job;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * A unit of work for the {@link PriorityScheduler}: a callable with a name, a tag that the
 * scheduler looks it up by, and a priority that orders the waiting jobs (highest first, then in
 * the order they were added).
 */
public abstract class Job implements Callable<Object>, Prioritized, Comparable<Job> {

    private static long sequence;

    protected final String name;
    private volatile String tag;
    private volatile Priority priority = new Priority(Priority.LOW, true);
    private final long order;

    public Job(String name) {
        this.name = name;
        synchronized (Job.class) {
            order = sequence++;
        }
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority.getValue();
    }

    @Override
    public int compareTo(@NonNull Job other) {
        if (getPriority() != other.getPriority()) {
            return other.getPriority() - getPriority();
        }
        return Long.compare(order, other.order);
    }

    @Override
    public String toString() {
        return name + "[" + tag + "]";
    }
}
