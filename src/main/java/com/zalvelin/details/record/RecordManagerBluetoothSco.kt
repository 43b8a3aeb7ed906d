/*
 * Runs RecordManager in Bluetooth SCO mode through executeMode.
 */
package com.zalvelin.details.record

private suspend fun RecordManager.runBluetoothScoMode() {
    executeMode(RecordManager.Mode.BLUETOOTH_SCO)
}
