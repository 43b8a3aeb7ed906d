/*
 * Adds an upload_id TEXT column to upload_tasks, then recreates the in-progress view and the
 * failed view so that both expose the new column. The finished-task view is not touched here.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.baidu.netdisk.db.AlterTableBuilder;
import com.baidu.netdisk.db.VersionUpgrade;
import com.baidu.netdisk.db.ViewCreator;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

/**
 * add column upload_id
 */
 public class Version7117 extends VersionUpgrade {

    private static final String TAG = "Version7117";

    @Override
    public void onHandle(SQLiteDatabase db) {
        // 1, 添加列
        AlterTableBuilder builder = new AlterTableBuilder("upload_tasks");

        // A SQLiteException from the alter is only logged as a warning, and the views below are
        // still created.
        try {
        builder.addColumn("upload_id", "TEXT")
                .executeAlter(db);
        } catch (SQLiteException ex) {
        	NetDiskLog.w(TAG, "升级失败", ex);
        }

        
        String viewName;
        int index;
        int columnCount;
        String[] columns;
        String whereClause;

        // 3, 创建视图
        // 3.1 正在上传的任务
        viewName = "v_uploadload_processing_tasks";
        // There are ten names: the nine used by Version23 plus upload_id. The count must stay
        // equal to the number of assignments below.
        columnCount = 10;
        columns = new String[columnCount];
        whereClause = "state=100 OR state=104 OR state=105";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "state";
        columns[index++] = "offset_size";
        columns[index++] = "size";
        columns[index++] = "local_url";
        columns[index++] = "rate";
        columns[index++] = "priority";
        columns[index++] = "date";
        columns[index++] = "need_override";
        columns[index++] = "upload_id";

        new ViewCreator(viewName)
                .setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);

        // 失败任务
        viewName = "v_upload_failed_tasks";
        // There are seven names: Version23's failed-view list plus upload_id, still filtered on
        // state 106.
        columnCount = 7;
        columns = new String[columnCount];
        whereClause = "state=106";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "extra_info_num";
        columns[index++] = "local_url";
        columns[index++] = "remote_url";
        columns[index++] = "need_override";
        columns[index++] = "type";
        columns[index++] = "upload_id";

        new ViewCreator(viewName)
                .setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);
    }
    
}
