package com.baidu.netdisk.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.base.provider.NetdiskProviderProxy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The SDK's provider base: the subclass answers through onQuery/onInsert/onUpdate/onDelete on the
 * database of getOpenHelper(), once initProvider has run (when the SDK starts, through
 * NetdiskProviderProxy, or when the provider is attached after that). A batch runs in one transaction; while it
 * runs, mThreadInTransaction is true on its thread and the subclass holds back its change
 * notifications, which go out for every touched uri when the batch ends.
 */
public abstract class BaseContentProvider extends ContentProvider implements IOpenable {

    protected final ThreadLocal<Boolean> mThreadInTransaction = new ThreadLocal<>();

    public abstract void initProvider();

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        NetdiskProviderProxy.getInstance().onAttached(this);
    }

    @Override
    public abstract BaseSQLiteOpenHelper getOpenHelper();

    public abstract Uri onInsert(Uri uri, ContentValues values);

    public abstract Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    public abstract int onDelete(Uri uri, String selection, String[] selectionArgs);

    /** Before each operation of a batch; throwing aborts the batch. */
    public void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
    }

    /** After each operation of a batch; false ends the batch there. */
    public boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return true;
    }

    public void onInsertNotify(Uri uri, ContentValues values) {
    }

    public void onUpdateNotify(Uri uri, ContentValues values) {
    }

    public void onDeleteNotify(Uri uri) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return onQuery(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return onInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return onUpdate(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return onDelete(uri, selection, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        BaseSQLiteOpenHelper helper = getOpenHelper();
        SQLiteDatabase db = helper == null ? null : helper.getWritableDatabase();
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        Set<Uri> touched = new LinkedHashSet<>();
        boolean whole = true;
        mThreadInTransaction.set(true);
        if (db != null) {
            db.beginTransaction();
        }
        try {
            for (int i = 0; i < operations.size(); i++) {
                ContentProviderOperation operation = operations.get(i);
                onBeforeApply(db, operation.getUri());
                results[i] = operation.apply(this, results, i);
                touched.add(operation.getUri());
                if (!onAfterApply(db, operation.getUri())) {
                    whole = false;
                    break;
                }
            }
            if (whole && db != null && db.isOpen() && db.inTransaction()) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            mThreadInTransaction.set(false);
        }
        if (getContext() != null) {
            for (Uri uri : touched) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
        }
        return results;
    }
}
