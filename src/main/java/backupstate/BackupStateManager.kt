/*
 * Holds the backup state and three task counts in volatile fields. Each setter replaces the values
 * and then calls its listener, if set, on the caller's thread. isPaused is true only for state 3.
 */
package backupstate

import com.baidu.netdisk.backup.model.BackupState

/**
 * The backup's state (see [BackupState]) and its task counts, with one listener for each.
 */
object BackupStateManager {

    @Volatile
    private var info = BackupState(0, 0)
    @Volatile
    private var totalCount = 0
    @Volatile
    private var succeedCount = 0
    @Volatile
    private var failedCount = 0
    private var stateListener: ((BackupState) -> Unit)? = null
    private var countListener: ((Int, Int, Int) -> Unit)? = null

    fun setStateListener(listener: ((BackupState) -> Unit)?) {
        stateListener = listener
    }

    fun setCountListener(listener: ((Int, Int, Int) -> Unit)?) {
        countListener = listener
    }

    fun setBackupState(state: Int, stateCode: Int) {
        // The new state is stored before the listener runs, so a listener reading getState sees
        // it.
        info = BackupState(state, stateCode)
        stateListener?.invoke(info)
    }

    fun getState(): Int = info.state

    fun getBackupStateInfo(): BackupState = info

    fun isPaused(): Boolean = info.state == 3

    fun setCount(total: Int, succeed: Int, failed: Int) {
        totalCount = total
        succeedCount = succeed
        failedCount = failed
        // The listener gets the same three values just stored.
        countListener?.invoke(total, succeed, failed)
    }

    fun getTotalCount(): Int = totalCount

    fun getSucceedCount(): Int = succeedCount

    fun getFailedCount(): Int = failedCount
}
