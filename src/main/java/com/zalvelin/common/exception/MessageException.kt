/*
 * Unchecked exception that keeps its text both in msg and in the standard exception message.
 */
package com.zalvelin.common.exception

class MessageException(val msg: String): RuntimeException(msg)
