package app.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.BaseSQLiteOpenHelper;

/**
 * The SDK's file-system provider (authority AuthUriContract.contentAuthority): the upload tasks and
 * cloud files of the signed-in account, in its FileSystemDatabase, routed by ProviderRouter. A uri
 * whose bduss is not the signed-in account's gets no answer (null or -1).
 */
public class FileSystemProvider extends BaseContentProvider {

    private UriMatcher matcher;
    private ProviderRouter router;
    private volatile FileSystemDatabase database;

    @Override
    public boolean onCreate() {
        initProvider();
        return true;
    }

    @Override
    public synchronized void initProvider() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        router = new ProviderRouter(this, mThreadInTransaction);
        router.addUriMatches(AuthUriContract.contentAuthority, matcher);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized BaseSQLiteOpenHelper getOpenHelper() {
        String bduss = AccountUtils.getInstance().getBduss();
        if (bduss == null || getContext() == null) {
            return null;
        }
        if (database == null || !database.getDatabaseName().equals(FileSystemDatabase.buildDatabaseFileName(bduss))) {
            if (database != null) {
                database.close();
            }
            database = new FileSystemDatabase(getContext(), bduss);
        }
        return database;
    }

    private SQLiteDatabase open(Uri uri) {
        String bduss = AuthUriContract.parseBduss(uri);
        BaseSQLiteOpenHelper helper = bduss != null && bduss.equals(AccountUtils.getInstance().getBduss()) ? getOpenHelper() : null;
        return helper == null ? null : helper.getWritableDatabase();
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = open(uri);
        return db == null ? null : router.query2(matcher.match(uri), getContext().getContentResolver(), db, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        SQLiteDatabase db = open(uri);
        Uri inserted = db == null ? null : router.insert2(matcher.match(uri), getContext().getContentResolver(), db, uri, values);
        if (inserted != null) {
            router.notifyInsert(matcher.match(uri), getContext().getContentResolver(), uri, values);
        }
        return inserted;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = open(uri);
        int count = db == null ? 0 : router.bulkInsert2(matcher.match(uri), getContext().getContentResolver(), db, uri, values);
        if (count > 0) {
            router.notifyInsert(matcher.match(uri), getContext().getContentResolver(), uri, null);
        }
        return count;
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = open(uri);
        int count = db == null ? -1 : router.update2(matcher.match(uri), getContext().getContentResolver(), db, uri, values, selection, selectionArgs);
        if (count > 0) {
            router.notifyUpdate(matcher.match(uri), getContext().getContentResolver(), uri, values);
        }
        return count;
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = open(uri);
        int count = db == null ? -1 : router.delete2(matcher.match(uri), getContext().getContentResolver(), db, uri, selection, selectionArgs);
        if (count > 0) {
            router.notifyDelete(matcher.match(uri), getContext().getContentResolver(), uri);
        }
        return count;
    }

    @Override
    public void shutdown() {
        router.close();
    }
}
