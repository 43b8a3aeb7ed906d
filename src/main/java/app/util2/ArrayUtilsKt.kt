/*
 * Shared empty arrays, plus helpers to search sorted arrays and to pick the preferred size when a
 * backing array grows.
 */
package app.util2

@JvmField
val EMPTY_INTS = IntArray(0)
@JvmField
val EMPTY_LONGS = LongArray(0)
@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)

/**
 * Searches the first size elements, which must be sorted in ascending order. It returns the index
 * of value, or else the inverted insertion point: searching [1,3,5] for 4 ends with lo at 2 and
 * returns -3.
 */
internal fun binarySearch(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // ushr keeps the midpoint correct even when lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid
        }
    }
    return lo.inv()
}

internal fun binarySearch(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid
        }
    }
    return lo.inv()
}

internal fun equal(a: Any?, b: Any?): Boolean {
    return a == b
}

/**
 * Returns the first value of (2^i - 12), for i from 4, that is at least size. So 10 gives 20, and
 * idealIntArraySize(6) turns 24 bytes into 52, that is 13 ints.
 */
internal fun idealByteArraySize(size: Int): Int {
    for (i in 4..31) {
        val x = (1 shl i) - 12
        if (size <= x) return x
    }
    return size
}

internal fun idealIntArraySize(size: Int): Int = idealByteArraySize(4 * size) / 4

internal fun idealLongArraySize(size: Int): Int = idealByteArraySize(8 * size) / 8
