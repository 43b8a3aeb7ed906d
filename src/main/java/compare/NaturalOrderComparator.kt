/*
 * Stateless comparator that orders values by their own compareTo; reversed() returns
 * ReverseOrderComparator, so the two objects flip into each other.
 */
package compare

object NaturalOrderComparator : Comparator<Comparable<Any>> {

    fun compareNatural(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }

    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return compareNatural(o1, o2)
    }
}
