/*
 * Records an upload as already complete without running any transfer. start builds a task from the
 * stored item and inserts it into the upload tasks provider with state 110 and offset equal to its
 * size. It then posts message 102 with the task's local and remote URLs and adds a matching row to
 * the album backup tasks. All four fields are fixed at construction and are read only by start.
 */
package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.MessageUtil;
import com.baidu.netdisk.localfile.model.MediaFileItem;
import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.upload.base.Processor;

import app.upload2.UploadItem;
import storage.UploadTaskStorage;

public final class FinishedUploadProcessor extends Processor {
    public final UploadItem params;
    public final boolean overwrite;
    public final String parentPath;
    public final String fileName;

    public FinishedUploadProcessor(UploadItem uploadItem, boolean overwrite, String parentPath, String fileName) {
        this.params = uploadItem;
        this.overwrite = overwrite;
        this.parentPath = parentPath;
        this.fileName = fileName;
    }

    @Override
    public final void start() {
        // parentPath and fileName fill the fourth and fifth constructor slots, and uploadMode and
        // fileType fill the last two, the same layout StartUploadProcessor uses.
        UploadTaskBase uploadTaskInfo2 = new UploadTaskInfo2(BaseApplication.getInstance(), this.params.path, this.params.filePath, this.parentPath, this.fileName, this.params.uploadMode, this.params.fileType);
        UploadTaskStorage storage = new UploadTaskStorage(this.parentPath);
        ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
        // store the task directly in the finished state, with the whole size as offset
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(uploadTaskInfo2.type));
        values.put("state", Integer.valueOf(110));
        values.put("local_url", uploadTaskInfo2.localUrl);
        values.put("remote_url", uploadTaskInfo2.remoteUrl);
        values.put("size", Long.valueOf(uploadTaskInfo2.size));
        // Setting offset_size equal to size marks every byte as sent, so for a 2048-byte file both
        // columns hold 2048.
        values.put("offset_size", Long.valueOf(uploadTaskInfo2.size));
        // When transmitter_type is null or empty it is left out of the row rather than stored as
        // an empty value.
        if (!TextUtils.isEmpty(uploadTaskInfo2.transmitterType)) {
            values.put("transmitter_type", uploadTaskInfo2.transmitterType);
        }
        Uri uri = contentResolver.insert(TransferContract.UploadTasks.buildFinishedUri(storage.accountName, this.overwrite), values);
        // insert may return null, and the task id then keeps whatever the constructor left; that
        // id is the one the message below carries.
        if (uri != null) {
            uploadTaskInfo2.id = (int) ContentUris.parseId(uri);
        }
        Bundle bundle = new Bundle(2);
        bundle.putString("local_url", uploadTaskInfo2.localUrl);
        bundle.putString("remote_url", uploadTaskInfo2.remoteUrl);
        MessageUtil.sendMsg(102, uploadTaskInfo2.id, 110, bundle);
        // The album backup row is built from a fresh MediaFileItem for the same path and file
        // path, not from the task row, and it is written even when the task insert returned null.
        MediaFileItem create = MediaFileItem.create(this.params.path, this.params.filePath);
        ContentResolver albumResolver = BaseApplication.getInstance().getContentResolver();
        ContentValues contentValues = new ContentValues(4);
        contentValues.put("local_url", create.getFilePath());
        contentValues.put("remote_url", create.getRemoteUrl());
        contentValues.put("size", Long.valueOf(create.getFileSize()));
        contentValues.put("date", Long.valueOf(create.getFileLastModifiedTime()));
        albumResolver.insert(TransferContract.AlbumBackupTasks.buildUri(storage.accountName), contentValues);
    }
}
