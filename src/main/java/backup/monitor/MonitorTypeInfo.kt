/*
 * Pairs one backup type's filter with the observers watching its paths.
 */
package backup.monitor

import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.scanner.filter.IScanFilter

internal class MonitorTypeInfo(val backupType: BackupType,
                               val fileObservers: ArrayList<BackupFileObserver>,
                               val filter: IScanFilter)
