/*
 * Collects column definitions and applies them to an existing SQLite table as one ALTER TABLE ADD
 * COLUMN statement per column. addColumn queues "name type" strings and executeAlter runs them in
 * the order they were added, then empties the queue. Both methods return this, so calls can be
 * chained.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AlterTableBuilder {
    public final String tableName;

    public final StringBuilder builder;
    public final ArrayList columns;

    public AlterTableBuilder(final String tableName) {
        this.tableName = tableName;
        builder = new StringBuilder();
        columns = new ArrayList();
    }


    public AlterTableBuilder executeAlter(final SQLiteDatabase database) {
        try {
            for (Object column : columns) {
                // For example, addColumn("size", "INTEGER") on table t runs "ALTER TABLE t ADD
                // COLUMN size INTEGER".
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + (String) column);
            }
        } finally {
            // This runs even when execSQL throws, so a failed batch is dropped rather than
            // replayed by the next call.
            columns.clear();
        }
        return this;
    }


    public AlterTableBuilder addColumn(String name, String type) {
        columns.add(name + " " + type);
        return this;
    }

    public String takeSql() {
        if (builder.length() == 0) {
            return toString();
        } else {
            final String sql = builder.toString();
            builder.setLength(0);
            return sql;
        }
    }


    @Override
    public String toString() {
        return tableName;
    }
}
