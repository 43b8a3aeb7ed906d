package com.zalvelin.details.repo;

/**
 * Converts seconds to hours, rounded down to two decimal places.
 */
public abstract class TimeConversions {
    public static final double toHours(long seconds) {
        return toHoursRounded(seconds);
    }

    public static final double toHoursRounded(long seconds) {
        // 5400 s gives 1.5; 3599 s gives 0.99, since floor truncates.
        return Math.floor(((double) seconds / (double) 3600 * (double) 100)) / (double) 100;
    }
}
