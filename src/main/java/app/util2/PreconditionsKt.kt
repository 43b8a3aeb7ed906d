/*
 * Each helper throws unconditionally with the message, so the caller must test the condition
 * first.
 */
package app.util2

internal inline fun checkArgument(message: String) {
    throw IllegalArgumentException(message)
}

internal inline fun checkState(message: String) {
    throw IllegalStateException(message)
}
