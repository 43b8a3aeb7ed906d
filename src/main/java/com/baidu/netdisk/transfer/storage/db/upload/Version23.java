/*
 * Adds a need_override column to upload_tasks, then creates three views over that table: tasks in
 * progress (state 100, 104 or 105), finished tasks (state 110) and failed tasks (state 106), each
 * with its own column list. The builder that altered the table is passed to each ViewCreator as
 * its source, and the views are created in that order on the same database.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.baidu.netdisk.db.AlterTableBuilder;
import com.baidu.netdisk.db.VersionUpgrade;
import com.baidu.netdisk.db.ViewCreator;

/**
 * add column need_override
 */
class Version23 extends VersionUpgrade {

    private static final String TAG = "Version23";

    public Version23() {}

    @Override
    public void onHandle(SQLiteDatabase db) {

        String tableName = "upload_tasks";
        AlterTableBuilder builder = new AlterTableBuilder(tableName);

        // 1, 添加列
        builder.addColumn("need_override", "BOOLEAN")
                .executeAlter(db);

        // 3, 创建视图
        // 3.1 正在上传的任务
        String viewName = "v_uploadload_processing_tasks";
        // The array length must equal the number of names assigned below, nine here. A tenth
        // assignment would throw ArrayIndexOutOfBoundsException, and fewer assignments would leave
        // null entries in the array.
        int column = 9;
        String[] columns = new String[column];
        String whereClause = "state=100 OR state=104 OR state=105";
        int index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "state";
        columns[index++] = "offset_size";
        columns[index++] = "size";
        columns[index++] = "local_url";
        columns[index++] = "rate";
        columns[index++] = "priority";
        columns[index++] = "date";
        columns[index++] = "need_override";

        new ViewCreator(viewName).setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);

        // 3.2 已完成的任务
        viewName = "v_upload_finished_tasks";
        // The array, count and index are reused for each view, so all three are reset before the
        // next list is filled.
        column = 6;
        columns = new String[column];
        whereClause = "state=110";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "local_url";
        columns[index++] = "size";
        columns[index++] = "date";
        columns[index++] = "transmitter_type";
        columns[index++] = "remote_url";

        new ViewCreator(viewName).setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);

        // 3.3 失败的任务
        viewName = "v_upload_failed_tasks";
        column = 6;
        columns = new String[column];
        whereClause = "state=106";
        index = 0;
        columns[index++] = BaseColumns._ID;
        columns[index++] = "extra_info_num";
        columns[index++] = "local_url";
        columns[index++] = "remote_url";
        columns[index++] = "need_override";
        columns[index++] = "type";

        new ViewCreator(viewName).setDatabase(db).selectColumns(columns).fromTable(builder)
                .whereClause(whereClause).createView(db);
    }

}
