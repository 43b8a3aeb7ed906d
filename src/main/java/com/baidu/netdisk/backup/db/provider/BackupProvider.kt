/*
 * Serves a per-account "backup" SQLite table through a ContentProvider, and gates each request on
 * a bduss query parameter that must equal the signed-in account's bduss. The database helper is
 * built lazily for the current uid and cached in openHelper. The cache is dropped by the
 * close_database URI, by a null database before a batch, or when onBeforeApply sees a bduss
 * mismatch. Insert, update and delete notify observers of the request URI only when rows changed,
 * and never while the calling thread is flagged as inside a transaction. initProvider must run
 * before use, because each CRUD call returns null or -1 while uriMatcher is unset.
 */
package com.baidu.netdisk.backup.db.provider

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.OperationApplicationException
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.annotation.Keep
import app.backup2.BackupContract
import app.backup2.BackupDatabase
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.provider.NetdiskProviderProxy
import com.baidu.netdisk.db.BaseContentProvider
import com.baidu.netdisk.db.BaseSQLiteOpenHelper
import com.baidu.netdisk.db.SelectionBuilder
import com.baidu.netdisk.kernel.ApplicationUtil
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog

/**
 * 备份表的provider
 */
@Keep
class BackupProvider : BaseContentProvider() {
    /**
     * Registers this instance with the proxy during construction, so registration happens before
     * onCreate or initProvider runs.
     */
    init {
        NetdiskProviderProxy.getInstance().setBackupProvider(this)
    }

    /**
     * Cached helper for the uid that was signed in when it was built; closeDataBase clears it so
     * the next getOpenHelper builds one for the then-current uid.
     */
    @Volatile
    private var openHelper: BackupDatabase? = null
    /**
     * Null until initProvider runs; while null, every CRUD method bails out early.
     */
    private var uriMatcher: UriMatcher? = null

    @Synchronized
    override fun initProvider() {
        NetDiskLog.d(TAG, "initProvider")
        uriMatcher = buildUriMatcher()
    }

    /**
     * Opens nothing here; setup is left to initProvider and the lazy getOpenHelper.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    @Throws(OperationApplicationException::class)
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult?> {
        return super.applyBatch(operations)
    }

    /**
     * Returns the cached helper without rechecking the account; otherwise it needs a non-null
     * bduss, context and uid, and returns null if any is missing.
     */
    override fun getOpenHelper(): BaseSQLiteOpenHelper? {
        if (openHelper != null) {
            return openHelper
        }
        if (AccountUtils.getInstance().bduss == null) {
            return null
        }
        val context = context ?: return null
        val uid = AccountUtils.getInstance().uid
        if (uid == null) {
            return null
        }
        openHelper = BackupDatabase(context, uid)
        return openHelper
    }

    /**
     * Yields a helper only when the request's bduss equals the current account's bduss, so a
     * request from another or signed-out session gets null.
     */
    private fun checkIsLogin(bduss: String?): BaseSQLiteOpenHelper? {
        if (bduss == null) {
            return null
        }
        val accountUtils = AccountUtils.getInstance()
        return if (bduss != accountUtils.bduss) {
            null
        } else getOpenHelper()
    }

    /**
     * A matching bduss lets the batch proceed. A missing or mismatched bduss ends any open
     * transaction, closes the cached database and throws to abort the batch.
     */
    @Throws(OperationApplicationException::class)
    override fun onBeforeApply(db: SQLiteDatabase?, uri: Uri?) {
        if (db == null) {
            closeDataBase()
            return
        }
        val bduss = getBduss(uri)
        if (bduss != null && bduss == AccountUtils.getInstance().bduss) {
            // For close_database, any open transaction is ended first, so it is not left running
            // when onUpdate closes the helper.
            if (uriMatcher != null && uriMatcher!!.match(uri) == CLOSE_DATABASE && db.inTransaction()) {
                db.endTransaction()
            }
            return
        }
        if (db.inTransaction()) {
            db.endTransaction()
        }
        closeDataBase()
        throw OperationApplicationException("user is logout")
    }

    /**
     * Returns false only for the close_database URI, and true otherwise, including before the
     * matcher exists.
     */
    override fun onAfterApply(db: SQLiteDatabase?, uri: Uri?): Boolean {
        return uriMatcher == null || uriMatcher!!.match(uri) != CLOSE_DATABASE
    }

    override fun onInsert(uri: Uri?, values: ContentValues?): Uri? {
        NetDiskLog.d(TAG, "onInsert $uri $values")
        val matcher = uriMatcher ?: return null
        val helper = checkIsLogin(getBduss(uri)) ?: return null
        val db = helper.writableDatabase ?: return null
        val rowId: Long
        when (matcher.match(uri)) {
            BACKUP_DATABASE -> {
                rowId = db.insert("backup", null, values)
                // SQLiteDatabase.insert returns -1 on failure, so observers hear only of real
                // inserts.
                if (rowId > 0) {
                    onInsertNotify(uri, values)
                }
            }
            else -> return null
        }
        return uri
    }

    override fun onInsertNotify(uri: Uri?, values: ContentValues?) {
        notify(uri)
    }

    override fun onQuery(uri: Uri?, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        NetDiskLog.d(TAG, "onQuery $projection $selection $sortOrder")
        val matcher = uriMatcher ?: return null
        val helper = checkIsLogin(getBduss(uri)) ?: return null
        val db = helper.writableDatabase ?: return null
        // Throws UnsupportedOperationException for close_database or unmatched URIs, rather than
        // returning null.
        val builder = buildSelectionBuilder(uri, matcher.match(uri))
        val cursor = builder.where(selection, *(selectionArgs
                ?: emptyArray<String>()))
                .query(db, projection, sortOrder)
        val context = ApplicationUtil.context
        // Ties the cursor to the request URI so that later notify() calls on it reach this
        // cursor's observers.
        if (context != null && cursor != null) {
            cursor.setNotificationUri(context.contentResolver, uri)
        }
        return cursor
    }

    override fun onUpdate(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        NetDiskLog.d(TAG, "onUpdate $selection $selectionArgs $values")
        val matcher = uriMatcher ?: return -1
        val match = matcher.match(uri)
        // Handled before the login check, so closing works even after logout; it reports a count
        // of 1.
        if (match == CLOSE_DATABASE) {
            closeDataBase()
            onUpdateNotify(uri, values)
            return 1
        }
        val helper = checkIsLogin(getBduss(uri)) ?: return -1
        val db = helper.writableDatabase ?: return -1
        val builder = buildSelectionBuilder(uri, match)
        val count = builder.where(selection, *(selectionArgs
                ?: emptyArray<String>()))
                .update(db, values)
        if (count > 0) {
            onUpdateNotify(uri, values)
        }
        return count
    }

    override fun onUpdateNotify(uri: Uri?, values: ContentValues?) {
        notify(uri)
    }

    override fun onDelete(uri: Uri?, selection: String?, selectionArgs: Array<String>?): Int {
        NetDiskLog.d(TAG, "onDelete $selection $selectionArgs")
        val matcher = uriMatcher ?: return -1
        val helper = checkIsLogin(getBduss(uri)) ?: return -1
        val db = helper.writableDatabase ?: return -1
        val builder = buildSelectionBuilder(uri, matcher.match(uri))

        // A null argument array becomes empty so that it can be spread into the vararg.
        val args = selectionArgs ?: emptyArray<String>()
        val deleteCount = builder.where(selection, *args)
                .delete(db)
        if (deleteCount > 0) {
            onDeleteNotify(uri)
        }
        return deleteCount
    }

    override fun onDeleteNotify(uri: Uri?) {
        notify(uri)
    }

    private fun notify(uri: Uri?) {
        // The flag is compared with true, so a null thread-local value counts as not in a
        // transaction.
        if (uri != null && mThreadInTransaction.get() != true) {
            val context = context
            if (context != null) {
                val resolver = context.contentResolver ?: return
                // The null observer means no observer is skipped; false asks for no network sync.
                resolver.notifyChange(uri, null, false)
            }
        }
    }

    /**
     * For example, path "backup" maps to 1 and "close_database" to 0; any other path yields
     * UriMatcher.NO_MATCH (-1).
     */
    private fun buildUriMatcher(): UriMatcher {
        val authority = BackupContract.authority()
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI(authority, "close_database", CLOSE_DATABASE)
        matcher.addURI(authority, "backup", BACKUP_DATABASE)
        return matcher
    }

    /**
     * Returns null when the URI or its bduss parameter is absent, which fails every login check.
     */
    private fun getBduss(uri: Uri?): String? {
        if (uri != null) {
            val bduss = uri.getQueryParameter("bduss")
            if (bduss != null) {
                return Uri.decode(bduss)
            }
        }
        return null
    }

    private fun buildSelectionBuilder(uri: Uri?, match: Int): SelectionBuilder {
        val builder = SelectionBuilder()
        when (match) {
            // Only the backup code maps to a table.
            BACKUP_DATABASE -> return builder.table("backup")
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    private fun closeDataBase() {
        NetDiskLog.d(TAG, "closeDataBase")
        // Only logs when no helper is cached; either way, the field ends up null.
        if (openHelper != null) {
            openHelper!!.close()
        }
        openHelper = null
    }

    companion object MATCH {

        private const val TAG = "BackupProvider"
        /**
         * These codes are the values that buildUriMatcher registers.
         */
        const val CLOSE_DATABASE = 0
        const val BACKUP_DATABASE = 1
    }

}
