package com.zalvelin.videoplayer;

import ranges.RangeUtils;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.k_2;
import kotlin.sequences.n_2;

/**
 * Stateless; call it through INSTANCE.
 */
public final class SeekPositionClamper {
   public static final SeekPositionClamper INSTANCE = new SeekPositionClamper();

   /**
    * The filter keeps only markers strictly greater than the bound. A marker equal to the bound
    * does not trigger the fallback.
    */
   public static final boolean clampSeekPosition$lambda$0(long durMs, long it) {
      return it > durMs;
   }

   public final long clampSeekPosition(long targetPositionMs, long durMs, long correctSec, long subSec) {
      long upperBound = RangeUtils.clamp(durMs, 0L);
      if (targetPositionMs <= 0L) {
         return upperBound;
      } else {
         // first marker lying beyond the bound; a target within 5 s before it falls back to the bound
         Long firstMarker = (Long) n_2.z(n_2.o(k_2.j(new Long[]{correctSec, subSec}),
               (Function1<Long, Boolean>) it -> clampSeekPosition$lambda$0(upperBound, (long) it)));
         if (firstMarker != null) {
            long markerPosMs = RangeUtils.clamp(firstMarker - (long) 5000, upperBound);
            // A target at or after the marker point (the comparison is >=) snaps to the bound.
            if (targetPositionMs >= markerPosMs) {
               return upperBound;
            }
         }

         // Reached when no marker qualifies or the target is before the marker point.
         return RangeUtils.clamp(targetPositionMs, upperBound);
      }
   }
}
