/*
 * Collects a table and WHERE clauses so that a part's fixed clause and a caller's selection can be
 * combined, then runs one query, update or delete with the joined text and arguments. Clauses and
 * arguments only accumulate and are never cleared, so reusing a builder keeps the earlier ones.
 */
package com.baidu.netdisk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table and the WHERE clauses for one query, update or delete. Each clause is wrapped in
 * parentheses and joined with AND; its arguments are kept in order.
 */
public class SelectionBuilder {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty or null clause is skipped together with its arguments. For example, where("a=?",
     * "1") then where("b=?", "2") gives "(a=?) AND (b=?)" with args [1, 2]; the parentheses keep
     * an OR inside one clause from escaping the AND.
     */
    public SelectionBuilder where(String clause, String... clauseArgs) {
        if (TextUtils.isEmpty(clause)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(clause).append(')');
        if (clauseArgs != null) {
            args.addAll(Arrays.asList(clauseArgs));
        }
        return this;
    }

    private String selection() {
        // Null rather than an empty string, so no WHERE is applied and the whole table is used.
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] args() {
        return args.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String orderBy) {
        return db.query(table, projection, selection(), args(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection(), args());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, selection(), args());
    }
}
