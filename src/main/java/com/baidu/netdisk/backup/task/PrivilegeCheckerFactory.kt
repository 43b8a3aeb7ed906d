/*
 * Picks a privilege checker per backup type: FallbackPrivilegeChecker for VIDEO and
 * DefaultPrivilegeChecker for every other type.
 */
package com.baidu.netdisk.backup.task

import com.baidu.netdisk.backup.constant.BackupType

/**
 * 权限验证构造工厂类
 */
object PrivilegeCheckerFactory {

    /**
     * 获取权限验证者
     */
    fun getPrivilegeChecker(type: BackupType): IPrivilegeChecker {
        return when (type) {
            BackupType.VIDEO -> FallbackPrivilegeChecker
            else -> DefaultPrivilegeChecker
        }
    }

}
