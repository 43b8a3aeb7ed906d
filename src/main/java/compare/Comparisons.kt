package compare

object Comparisons {

    /**
     * 比较两个可为空的Comparable<T>，空值视为较小。
     *
     * @param a Comparable<T>
     * @param b Comparable<T>
     * @return 如果两者为同一引用（包括都为空），那么返回0；
     * 如果第一个Comparable<T>为空，那么返回-1；
     * 如果第二个Comparable<T>为空，那么返回1；
     * 否则返回a.compareTo(b)的值。
     * */
    fun <T : Comparable<T>> compareNullsFirst(a: T?, b: T?): Int {
        // Identity check comes first, so two nulls or the same object compare equal before the
        // null checks run.
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b);
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
        // One shared comparator serves every T; the cast is unchecked because generic types are
        // erased at runtime.
        return NaturalOrderComparator as Comparator<T>
    }
}
