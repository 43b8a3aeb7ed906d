/*
 * An immutable value that pairs a time span, with start and end as doubles, with an integer width
 * and height. Equality and hashing cover all four fields, so equal segments hash alike and can
 * serve as set members or map keys.
 */
package com.zalvelin.ffmpeg.ad;

public final class AdSegment {
    public final double startTime;
    public final double endTime;
    public final int width;
    public final int height;

    public AdSegment(double startTime, double endTime, int width, int height) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.width = width;
        this.height = height;
    }

    public final double getStartTime() {
        return startTime;
    }

    public final double getEndTime() {
        return endTime;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Nothing orders the two times, so reversed input yields a negative length. A start of 10.0
     * and an end of 12.5 give 2.5.
     */
    public final double getDuration() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "AdSegment(startTime=" + startTime + ", endTime=" + endTime + ", width=" + width
                + ", height=" + height + ")";
    }

    @Override
    public int hashCode() {
        return (((((Double.hashCode(this.startTime) * 31) + Double.hashCode(this.endTime)) * 31)
                + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdSegment)) {
            return false;
        }
        AdSegment adSegment = (AdSegment) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches how Double.hashCode treats them.
        if (Double.compare(this.startTime, adSegment.startTime) != 0) {
            return false;
        }
        if (Double.compare(this.endTime, adSegment.endTime) != 0) {
            return false;
        }
        if (this.width != adSegment.width) {
            return false;
        }
        return this.height == adSegment.height;
    }
}
