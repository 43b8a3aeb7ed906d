/*
 * Immutable value pairing a name with a word, compared by both fields.
 */
package app.aggregation

data class AggregationTable(val name: String, val word: String)
