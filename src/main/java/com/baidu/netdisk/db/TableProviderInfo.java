package com.baidu.netdisk.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One part of a provider over plain tables: each matched uri names a table and, optionally, a
 * clause that every call on it keeps. An insert answers the uri with the new row id appended.
 * Changes are announced on the uri without its query, except while the thread runs a batch.
 */
public abstract class TableProviderInfo implements IContentProvider {

    protected final IOpenable openable;
    protected final ThreadLocal<Boolean> inTransaction;

    protected TableProviderInfo(IOpenable openable, ThreadLocal<Boolean> inTransaction) {
        this.openable = openable;
        this.inTransaction = inTransaction;
    }

    /** The table of a matched uri; throws for a uri this part does not know. */
    protected abstract String table(int match, Uri uri);

    protected String where(int match) {
        return null;
    }

    private SelectionBuilder builder(int match, Uri uri, String selection, String[] selectionArgs) {
        return new SelectionBuilder().table(table(match, uri)).where(where(match)).where(selection, selectionArgs);
    }

    @Override
    public Cursor query(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = builder(match, uri, selection, selectionArgs).query(db, projection, sortOrder);
        cursor.setNotificationUri(resolver, uri);
        return cursor;
    }

    @Override
    public Uri insert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        long id = db.insert(table(match, uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int bulkInsert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues row : values) {
            if (insert(match, resolver, db, uri, row) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        return builder(match, uri, selection, selectionArgs).update(db, values);
    }

    @Override
    public int delete(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        return builder(match, uri, selection, selectionArgs).delete(db);
    }

    private void notify(ContentResolver resolver, Uri uri) {
        if (!Boolean.TRUE.equals(inTransaction.get())) {
            resolver.notifyChange(uri.buildUpon().clearQuery().build(), null, false);
        }
    }

    @Override
    public void onInsertNotify(int match, ContentResolver resolver, Uri uri, ContentValues values) {
        notify(resolver, uri);
    }

    @Override
    public void onUpdateNotify(int match, ContentResolver resolver, Uri uri, ContentValues values) {
        notify(resolver, uri);
    }

    @Override
    public void onDeleteNotify(int match, ContentResolver resolver, Uri uri) {
        notify(resolver, uri);
    }

    /** Closes the database this part works on. */
    public void close() {
        BaseSQLiteOpenHelper helper = openable.getOpenHelper();
        if (helper != null) {
            helper.close();
        }
    }
}
