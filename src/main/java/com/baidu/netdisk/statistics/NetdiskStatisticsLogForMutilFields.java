/*
 * A lazily created singleton whose updateCount overloads pass their arguments unchanged to the
 * matching StatisticsCounter.updateCount calls and add no logic of their own.
 */
package com.baidu.netdisk.statistics;

import androidx.annotation.Keep;

import common.StatisticsCounter;

@Keep
public class NetdiskStatisticsLogForMutilFields {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetdiskStatisticsLogForMutilFields instance = null;

    public static NetdiskStatisticsLogForMutilFields getInstance() {
        if (instance == null) {
            synchronized (NetdiskStatisticsLogForMutilFields.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new NetdiskStatisticsLogForMutilFields();
                }
            }
        }
        return instance;
    }

    public void updateCount(int num, String key, String... args) {
        StatisticsCounter.updateCount(num, key, args);
    }

    public void updateCount(String key, String... args) {
        StatisticsCounter.updateCount(key, args);
    }

    public void updateCount(String key, boolean checkMpfrq, String... args) {
        StatisticsCounter.updateCount(key, checkMpfrq, args);
    }

    public void updateCount(String key, int time) {
        StatisticsCounter.updateCount(key, time);
    }

}
