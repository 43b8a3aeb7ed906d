package com.baidu.netdisk.db;

/**
 * Gives the open helper of the database a provider works on.
 */
public interface IOpenable {
    BaseSQLiteOpenHelper getOpenHelper();
}
