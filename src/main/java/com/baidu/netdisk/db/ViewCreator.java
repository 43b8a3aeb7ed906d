/*
 * Collects the parts of a view through chained setters; createView then drops any view of the same
 * name and creates it anew. The columns, table and optional WHERE clause are spliced into the SQL
 * as plain text.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Builds "CREATE VIEW name AS SELECT columns FROM table WHERE clause", replacing an older view of
 * that name.
 */
public class ViewCreator {

    private final String viewName;
    private SQLiteDatabase database;
    private String[] columns;
    private String table;
    private String where;

    public ViewCreator(String viewName) {
        this.viewName = viewName;
    }

    public ViewCreator setDatabase(SQLiteDatabase database) {
        this.database = database;
        return this;
    }

    public ViewCreator selectColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public ViewCreator fromTable(AlterTableBuilder table) {
        this.table = table.toString();
        return this;
    }

    public ViewCreator whereClause(String where) {
        this.where = where;
        return this;
    }

    public void createView(SQLiteDatabase db) {
        // A database passed here takes precedence over the one from setDatabase; with neither set,
        // execSQL throws.
        SQLiteDatabase target = db != null ? db : database;
        String sql = "CREATE VIEW " + viewName + " AS SELECT " + TextUtils.join(",", columns) + " FROM " + table
                + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
        // Dropping first lets the create run again, for example after an upgrade changes the
        // view's columns.
        target.execSQL("DROP VIEW IF EXISTS " + viewName);
        target.execSQL(sql);
    }
}
