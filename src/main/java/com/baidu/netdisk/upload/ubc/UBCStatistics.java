/*
 * Holds statistics event-key constants and a static helper that puts event fields into a
 * JSONObject.
 */
package com.baidu.netdisk.upload.ubc;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UBCStatistics {

    /**
     * The keys are numeric strings used as event identifiers, each labelled by its comment.
     */
    public static interface UBCStatisticsKeys{
        //安全备份开关
        public static final String UPLOAD_SDK_BACKUP = "4435";
        //文件上传统计
        public static final String UPLOAD_SDK_UPLOAD_FILE_NUMS = "1618";
        //文件上传结果统计
        public static final String UPLOAD_SDK_UPLOAD_FILE_RESULT = "1456";
    }

    public static void reportEvent(String from, String type, String page, String value, String source,
                              JSONObject ext) {

        // Null or empty strings are left out of the object rather than stored as empty values, so
        // a call with only from and type set yields just those two keys plus ext.
        JSONObject extInfo = new JSONObject();

        try {
            if (!TextUtils.isEmpty(from)) {
                extInfo.put("from", from);
            }
            if (!TextUtils.isEmpty(type)) {
                extInfo.put("type", type);
            }
            if (!TextUtils.isEmpty(page)) {
                extInfo.put("page", page);
            }
            if (!TextUtils.isEmpty(value)) {
                extInfo.put("value", value);
            }
            if (!TextUtils.isEmpty(source)) {
                extInfo.put("source", source);
            }
            // ext is stored as given; with org.json, putting a null value removes the key instead
            // of storing null.
            extInfo.put("ext", ext);
        }catch (JSONException e){
            return;
        }

    }

}
