/*
 * Adds fs_id, is_dir and category columns to upload_tasks, then recreates the in-progress,
 * finished and failed views so that each carries them. The in-progress and failed views also list
 * quality and upload_id. The finished view lists remote_url but, unlike in Version23, not
 * transmitter_type. Each view is built from a fixed-size column array and a state filter passed to
 * ViewCreator.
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
 * add columns fs_id, is_dir, category
 */
 public class Version9110 extends VersionUpgrade {

    private static final String TAG = "Version9110";

    @Override
    public void onHandle(SQLiteDatabase db) {
        // 1, 添加列
        AlterTableBuilder builder = new AlterTableBuilder("upload_tasks");

        // One try covers all three alters. A SQLiteException from any of them skips the alters
        // after it and is logged as a warning, and the view rebuild below still runs.
        try {
            builder.addColumn("fs_id", "TEXT")
                    .executeAlter(db);
            builder.addColumn("is_dir", "INTEGER")
                    .executeAlter(db);
            builder.addColumn("category", "INTEGER")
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
        // There are fourteen names: the ten of Version7117's in-progress list plus quality, fs_id,
        // is_dir and category. The length must stay equal to the number of assignments.
        columnCount = 14;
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
        columns[index++] = "quality";
        columns[index++] = "upload_id";
        columns[index++] = "fs_id";
        columns[index++] = "is_dir";
        columns[index++] = "category";

        new ViewCreator(viewName)
                .setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);

        // 3.2 已完成的任务
        viewName = "v_upload_finished_tasks";
        // There are eight names: _id, local_url, size, date and remote_url from the earlier
        // finished view, plus the three new columns.
        columnCount = 8;
        columns = new String[columnCount];
        whereClause = "state=110";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "local_url";
        columns[index++] = "size";
        columns[index++] = "date";
        columns[index++] = "remote_url";
        columns[index++] = "fs_id";
        columns[index++] = "is_dir";
        columns[index++] = "category";

        new ViewCreator(viewName).setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);

        // 失败任务
        viewName = "v_upload_failed_tasks";
        // There are eleven names: the seven of Version7117's failed view plus quality, fs_id,
        // is_dir and category.
        columnCount = 11;
        columns = new String[columnCount];
        whereClause = "state=106";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "extra_info_num";
        columns[index++] = "local_url";
        columns[index++] = "remote_url";
        columns[index++] = "need_override";
        columns[index++] = "type";
        columns[index++] = "quality";
        columns[index++] = "upload_id";
        columns[index++] = "fs_id";
        columns[index++] = "is_dir";
        columns[index++] = "category";

        new ViewCreator(viewName)
                .setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);
    }
    
}
