/*
 * Builds the upload part-list call for one remote path. uploadPartList turns the part index array
 * into a string and hands it, with remotePath as the path, to submitPartList. submitPartList puts
 * the upload id, path, part list, app id and space token into HttpParams.
 */
package com.baidu.netdisk.upload

import android.text.TextUtils
import android.util.SparseArray
import com.baidu.netdisk.network.request.HttpParams
import java.util.Arrays
import proxy.RustApserverProxy
import response.PartListResponse

class UploadPartListRequest(
    private val mOwnerId: String?,
    private val mSessionId: String?,
    private val remotePath: String,
    private val mAppId: String?,
    private val mSpaceTokenId: String?
) {

    fun uploadPartList(
        uploadID: String?,
        fileSize: Long,
        filePartArray: IntArray?
    ): SparseArray<Any>? {
        val result = SparseArray<Any>()
        // an empty result is handed back only when submitting fails
        runCatching {
            // intArrayOf(0, 2, 5) becomes "[0, 2, 5]", and a null array becomes "null".
            val indexList = Arrays.toString(filePartArray)
            submitPartList(uploadID, remotePath, indexList)
            // runCatching is inline, so this returns from uploadPartList itself; when submitting
            // does not throw, the caller gets null rather than the result array.
            return null
        }
        return result
    }

    fun filterNeededBlocks(originalPath: String?, needBlockIndexList: List<*>): SparseArray<Any>? {
        return null
    }

    fun submitPartList(
        uploadID: String?,
        verName: String?,
        partList: String?
    ): PartListResponse? {
        runCatching {
            RustApserverProxy(mOwnerId, mSessionId)
            HttpParams().apply {
                // A null or empty upload id leaves out the uploadid key, while the other four keys
                // are always added.
                if (!TextUtils.isEmpty(uploadID)) {
                    add("uploadid", uploadID)
                }
                add("path", verName)
                add("part_list", partList)
                add("appid", mAppId)
                add("spacetoken", mSpaceTokenId)
            }
            null
        }
        return null
    }
}
