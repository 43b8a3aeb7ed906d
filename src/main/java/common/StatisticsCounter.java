package common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts statistics events in memory by key and arguments ("key|arg1|arg2").
 */
public final class StatisticsCounter {

    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> TIMES = new ConcurrentHashMap<>();

    private StatisticsCounter() {
    }

    public static void updateCount(int num, String key, String... args) {
        COUNTS.merge(name(key, args), num, Integer::sum);
    }

    public static void updateCount(String key, String... args) {
        updateCount(1, key, args);
    }

    /**
     * With checkMpfrq the event counts once only, however often it happens.
     */
    public static void updateCount(String key, boolean checkMpfrq, String... args) {
        if (checkMpfrq) {
            COUNTS.putIfAbsent(name(key, args), 1);
        } else {
            updateCount(1, key, args);
        }
    }

    /**
     * Records a duration for the key; the latest one is kept.
     */
    public static void updateCount(String key, int time) {
        TIMES.put(key, time);
    }

    private static String name(String key, String... args) {
        StringBuilder name = new StringBuilder(key);
        if (args != null) {
            for (String arg : args) {
                name.append('|').append(arg);
            }
        }
        return name.toString();
    }
}
