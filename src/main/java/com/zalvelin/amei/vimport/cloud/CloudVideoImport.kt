/*
 * Imports a downloaded cloud video found by its fsid, passing its name and local path to
 * VideoImporter under the cloud_baidu source tag.
 */
package com.zalvelin.amei.vimport.cloud

import android.app.Activity
import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.zalvelin.amei.vimport.VideoImporter
import com.zalvelin.database.AppDataBase

class CloudVideoImport(private val activity: Activity) {
    private val videoImporter by lazy { VideoImporter(activity) }

    private val downloadDao: BaiduCloudFileDownDao by lazy {
        AppDataBase.getInstance(activity).getBaiduCloudFileDownDao()
    }

    suspend fun importCloudVideo(fsid: String): String? {
        // An unknown fsid returns null and updates nothing; otherwise the row is marked done
        // before the import runs.
        val video = downloadDao.getVideoByFsid(fsid) ?: return null
        downloadDao.update(video.copy(done = 1))
        return videoImporter.importVideoPath(video.name, video.localFilePath, source = "cloud_baidu")
    }
}
