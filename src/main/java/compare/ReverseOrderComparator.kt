/*
 * Mirror of NaturalOrderComparator: it swaps the operands before compareTo, so a larger o1 yields
 * a negative result, and reversed() returns the natural one.
 */
package compare

object ReverseOrderComparator : Comparator<Comparable<Any>> {

    fun compareReverse(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return o2.compareTo(o1)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }

    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return compareReverse(o1, o2)
    }
}
