package com.baidu.netdisk.backup.task

/**
 * Whether a backup type may run: ERROR_DEFAULT's errno when it may, another ErrorCode's when not.
 */
interface IPrivilegeChecker {
    fun check(): Int
}
