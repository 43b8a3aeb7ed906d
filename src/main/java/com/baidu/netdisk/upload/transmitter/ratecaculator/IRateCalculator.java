package com.baidu.netdisk.upload.transmitter.ratecaculator;

/**
 * Works out a transfer's speed from the bytes it has moved.
 */
public interface IRateCalculator {
    /** Starts a new measurement. */
    void reset();

    /** Counts bytes just sent. */
    void add(long bytes);

    /** The speed in bytes per second. */
    long getRate();
}
