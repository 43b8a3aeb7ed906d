/*
 * Reads a whole subtitle file into a single string, decoded as UTF-8.
 */
package com.zalvelin.details

import kotlinx.coroutines.CoroutineScope
import java.io.File

suspend fun CoroutineScope.readSubtitleText(file: File): String = file.readText()
