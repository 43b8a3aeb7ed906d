/*
 * Limits a seek target to the range from zero to the duration. It returns the end itself when the
 * target reaches the window set by the first marker lying past the end. Two markers are checked in
 * order: correctSec first, then subSec.
 */
package com.zalvelin.videoplayer;

import kotlin.jvm.functions.Function1;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

public final class SeekPositionClamper {
   public static final SeekPositionClamper INSTANCE = new SeekPositionClamper();

   /**
    * The test is strictly greater, so a marker equal to the bound is skipped.
    */
   public static final boolean clampSeekPosition$lambda$0(long durMs, long it) {
      return it > durMs;
   }

   public final long clampSeekPosition(long targetPositionMs, long durMs, long correctSec, long subSec) {
      // A duration of zero or less gives a bound of 0, and then every call returns 0.
      long upperBound = RangesKt.coerceAtLeast(durMs, 0L);
      if (targetPositionMs <= 0L) {
         return 0L;
      } else {
         // first marker lying beyond the bound; a target within 5 s before it falls back to the bound
         Long firstMarker = (Long) SequencesKt.firstOrNull(SequencesKt.filter(ArraysKt.asSequence(new Long[]{correctSec, subSec}),
               (Function1<Long, Boolean>) it -> clampSeekPosition$lambda$0(upperBound, (long) it)));
         if (firstMarker != null) {
            // Example: durMs 60000 and marker 62000 give a limit of 57000. A target of 58000
            // returns 60000, and a target of 30000 returns 30000.
            long markerPosMs = RangesKt.coerceAtMost(firstMarker - (long) 5000, upperBound);
            if (targetPositionMs >= markerPosMs) {
               return upperBound;
            }
         }

         return RangesKt.coerceAtMost(targetPositionMs, upperBound);
      }
   }
}
