/*
 * Sends content-provider operations to one of two table handlers by URI path. A first path segment
 * of cloudfiles selects the cloud-file handler. Otherwise a second segment of uploadtasks selects
 * the upload-task handler, and any other path throws. Each query, insert, update, delete and
 * notify method resolves the handler this way and passes its arguments through unchanged. Both
 * handlers share the IOpenable and ThreadLocal given to the constructor.
 */
package app.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderInfo;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.transfer.storage.db.upload.UploadTaskProviderInfo;

import java.util.List;

public class ProviderRouter {
    public final IContentProvider uploadTaskProvider;
    public final CloudFileProviderInfo cloudFileProvider;

    /**
     * Both handlers are built on the same openable and thread-local, so they work against the same
     * source.
     */
    public ProviderRouter(IOpenable iOpenable, ThreadLocal threadLocal) {
        this.uploadTaskProvider = new UploadTaskProviderInfo(iOpenable, threadLocal);
        this.cloudFileProvider = new CloudFileProviderInfo(iOpenable, threadLocal);
    }

    /**
     * The same pattern applies to each operation below: resolve the handler from the URI, then
     * delegate with identical arguments.
     */
    public int update2(int n, ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase, Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return this.getProviderForUri(uri).update(n, contentResolver, sqLiteDatabase, uri, contentValues, selection, selectionArgs);
    }

    public int delete2(int n, ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase, Uri uri, String selection, String[] selectionArgs) {
        return this.getProviderForUri(uri).delete(n, contentResolver, sqLiteDatabase, uri, selection, selectionArgs);
    }

    public int bulkInsert2(int n, ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase, Uri uri, ContentValues[] valuesArray) {
        return this.getProviderForUri(uri).bulkInsert(n, contentResolver, sqLiteDatabase, uri, valuesArray);
    }

    public Cursor query2(int n, ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return this.getProviderForUri(uri).query(n, contentResolver, sqLiteDatabase, uri, projection, selection, selectionArgs, sortOrder);
    }

    public Uri insert2(final int n, final ContentResolver contentResolver, final SQLiteDatabase sqLiteDatabase, final Uri uri, final ContentValues contentValues) {
        return this.getProviderForUri(uri).insert(n, contentResolver, sqLiteDatabase, uri, contentValues);
    }

    public final String getFirstPathSegment(final Uri uri) {
        // A URI with no path segments makes get(0) throw an IndexOutOfBoundsException.
        return uri.getPathSegments().get(0);
    }

    public void close() {
        // Closes the cloud-file handler.
        this.cloudFileProvider.close();
    }

    public final String getSecondPathSegment(final Uri uri) {
        String s = null;
        final List<String> pathSegments = uri.getPathSegments();
        // Returns null when the path has fewer than two segments.
        if (pathSegments.size() > 1) {
            s = pathSegments.get(1);
        }
        return s;
    }

    public void notifyUpdate(final int n, final ContentResolver contentResolver, final Uri uri, final ContentValues contentValues) {
        this.getProviderForUri(uri).onUpdateNotify(n, contentResolver, uri, contentValues);
    }

    public void notifyInsert(final int n, final ContentResolver contentResolver, final Uri uri, final ContentValues contentValues) {
        this.getProviderForUri(uri).onInsertNotify(n, contentResolver, uri, contentValues);
    }

    public void notifyDelete(final int n, final ContentResolver contentResolver, final Uri uri) {
        this.getProviderForUri(uri).onDeleteNotify(n, contentResolver, uri);
    }

    /**
     * Routing examples: /cloudfiles/x goes to cloud files and /x/uploadtasks goes to upload tasks.
     * For /uploadtasks the second segment is null, so the call throws
     * UnsupportedOperationException.
     */
    public final IContentProvider getProviderForUri(final Uri uri) {
        final String firstPathSegment = this.getFirstPathSegment(uri);
        final String secondPathSegment = this.getSecondPathSegment(uri);
        // The first segment is checked first, so /cloudfiles/uploadtasks still goes to the
        // cloud-file handler.
        if ("cloudfiles".equals(firstPathSegment)) {
            return this.cloudFileProvider;
        }
        if (!"uploadtasks".equals(secondPathSegment)) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return this.uploadTaskProvider;
    }

    /**
     * Registers both handlers' URI patterns under authority s. The two static helpers take their
     * arguments in opposite orders.
     */
    public void addUriMatches(final String s, final UriMatcher uriMatcher) {
        UploadTaskProviderInfo.match(uriMatcher, s);
        CloudFileProviderInfo.buildUriMatch(s, uriMatcher);
    }
}
