/*
 * Maps the scheduler's integer status codes to enum constants and back. value() gives a constant's
 * code, and fromInteger looks a code up in a map filled once when the enum is loaded.
 */
package com.baidu.library;

import java.util.HashMap;

/**
 * TaskStatus.java
 * // 描述 这里是用来转换调度程序的状态值的
 */
public enum TaskStatus {
    BND_INIT(1),            // 初始化状态
    BND_WAITING(2),
    BND_RUNNING(3),

    BND_STOP(5),            // 停止
    BND_FAIL(6),            // 失败
    BND_COMPLETE(8),        // 完成
    BND_ALL(9),             // ALL
    UNRESOLVED(100);


    public int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }


    private static final HashMap<Integer, TaskStatus> MAP = new HashMap<Integer, TaskStatus>();

    static {
        try {
            for (TaskStatus action : TaskStatus.values()) {
                MAP.put(action.value, action);
            }
        } catch (Exception e) {
            String message = String.format("error intialize TaskStatus:%s;%s", TaskStatus.class, e.getMessage());
            Logger.log(message);
        }
    }

    public static TaskStatus fromInteger(int value) {
        // Returns null for any code without a constant, such as 4 or 7.
        return MAP.get(value);
    }
}
