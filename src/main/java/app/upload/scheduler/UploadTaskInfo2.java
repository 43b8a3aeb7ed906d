/*
 * Task record for the upload scheduler. One constructor reads a task from a provider cursor and
 * copies each optional column only when the cursor contains it. The other builds a new task from a
 * path and file path, with the override flag and quality given directly. createTransmitter turns
 * the task into an UploadTaskTransmitter set up for retries, wifi detection, speed rates and
 * status callbacks keyed by account and task id. It keeps that transmitter in the transmitter
 * field.
 */
package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.upload.BaseUploadTask;
import com.baidu.netdisk.upload.UploadConfig2;
import com.baidu.netdisk.upload.UploadTransmitter;

import speed.SpeedRateCalculator;
import status.TaskStatusCallback;
import transmit.UploadTaskTransmitter;
import wifi.WifiDetectionSwitcher;

public class UploadTaskInfo2 extends UploadTaskBase {
    public long rate;
    /**
     * The default of 1 means a cursor without a need_override column yields a task whose
     * transmitter does not skip overriding.
     */
    public int needOverride = 1;
    public int quality;
    public String uploadId;
    public String fsId;
    public int isDir;
    public int extraInfoCount;
    public int category;
    public final String accountName;
    public final String transmitterKey;

    public UploadTaskInfo2(Context context, Cursor cursor, String accountName, String transmitterKey) {
        super(context, cursor);
        this.accountName = accountName;
        this.transmitterKey = transmitterKey;
        int columnIndex = cursor.getColumnIndex("need_override");
        // Each optional column is checked because getColumnIndex returns -1 when the projection
        // lacks it, and the field then keeps its default (0, null, or 1 for needOverride).
        if (columnIndex >= 0) {
            this.needOverride = cursor.getInt(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex("extra_info_num");
        if (columnIndex2 >= 0) {
            this.extraInfo = cursor.getInt(columnIndex2);
        }
        int columnIndex3 = cursor.getColumnIndex("quality");
        if (columnIndex3 >= 0) {
            this.quality = cursor.getInt(columnIndex3);
        }
        int columnIndex4 = cursor.getColumnIndex("upload_id");
        if (columnIndex4 >= 0) {
            this.uploadId = cursor.getString(columnIndex4);
        }
        int columnIndex5 = cursor.getColumnIndex("fs_id");
        if (columnIndex5 >= 0) {
            this.fsId = cursor.getString(columnIndex5);
        }
        int columnIndex6 = cursor.getColumnIndex("is_dir");
        if (columnIndex6 >= 0) {
            this.isDir = cursor.getInt(columnIndex6);
        }
        // extra_info_num is read a second time, and extraInfoCount gets the same value already put
        // in the inherited extraInfo.
        int columnIndex7 = cursor.getColumnIndex("extra_info_num");
        if (columnIndex7 >= 0) {
            this.extraInfoCount = cursor.getInt(columnIndex7);
        }
        int columnIndex8 = cursor.getColumnIndex("category");
        if (columnIndex8 >= 0) {
            this.category = cursor.getInt(columnIndex8);
        }
        // rate is not in UploadSchedulerQuery's projection, so tasks built from that query keep
        // rate at 0.
        int columnIndex9 = cursor.getColumnIndex("rate");
        if (columnIndex9 >= 0) {
            this.rate = cursor.getLong(columnIndex9);
        }
    }

    @Override
    public final BaseUploadTask createTransmitter(ContentResolver contentResolver) {
        UploadConfig2.UploadConfigBuilder uploadConfigBuilder = new UploadConfig2.UploadConfigBuilder();
        uploadConfigBuilder.retryEnabled = true;
        uploadConfigBuilder.wifiDetectionSwitcher = new WifiDetectionSwitcher();
        uploadConfigBuilder.rateCalculator = new SpeedRateCalculator();
        // The callback receives the int value of this.id when it is built, so a later change to id
        // does not reach it.
        uploadConfigBuilder.statusCallback = new TaskStatusCallback(contentResolver, this.accountName, this.id);
        UploadConfig2 config = uploadConfigBuilder.build();
        UploadTransmitter transmitter = new UploadTaskTransmitter(this.id, this.localUrl, this.remoteUrl, this.fileName, config, contentResolver, TransferContract.UploadTasks.buildUri(this.accountName), this.accountName, this.transmitterKey, this.uploadId);
        // A needOverride of 0 sets skipOverride; any other value, including the default 1, leaves
        // it false.
        transmitter.skipOverride = this.needOverride == 0;
        this.transmitter = transmitter;
        return transmitter;
    }

    public UploadTaskInfo2(Context context, String path, String filePath, String accountName, String transmitterKey, int needOverride, int quality) {
        super(context, path, filePath);
        this.accountName = accountName;
        this.transmitterKey = transmitterKey;
        this.needOverride = needOverride;
        this.quality = quality;
    }
}
