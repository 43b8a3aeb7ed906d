/*
 * Declares one method, gridSpan, through which implementing types return an Int span.
 */
package com.zalvelin.amei.study.aggregation

interface GridSpan {
    fun gridSpan(): Int
}
