/*
 * Lets a provider split its work among parts. The provider resolves a uri to a match code and
 * picks the database, then passes both, with the resolver, to one part's data call. The notify
 * methods take no database, so announcing a change is kept apart from the write itself.
 */
package com.baidu.netdisk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The tables of one part of a provider. match is the provider's UriMatcher code for the uri.
 */
public interface IContentProvider {

    Cursor query(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection,
                 String selection, String[] selectionArgs, String sortOrder);

    Uri insert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values);

    /**
     * Returns how many rows went in; TableProviderInfo counts only the rows whose insert gave back
     * a uri, so failed rows lower the count without throwing.
     */
    int bulkInsert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values);

    int update(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values,
               String selection, String[] selectionArgs);

    int delete(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);

    void onInsertNotify(int match, ContentResolver resolver, Uri uri, ContentValues values);

    void onUpdateNotify(int match, ContentResolver resolver, Uri uri, ContentValues values);

    void onDeleteNotify(int match, ContentResolver resolver, Uri uri);
}
