/*
 * Runs RecordManager in normal mode through executeMode.
 */
package com.zalvelin.details.record

private suspend fun RecordManager.runNormalMode() {
    executeMode(RecordManager.Mode.NORMAL)
}
