/*
 * Copies a database file from the app's assets into an out folder beside the app's databases, and
 * skips the copy when the file already exists unless a forced copy is asked for. getDbFilePath
 * builds the target path and creates the folder. The copy streams on the IO dispatcher and returns
 * the file, or returns null after removing any partial copy.
 */
package com.zalvelin.database.helper

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

object AssetDatabaseHelper {

    /**
     * 复制 assets 目录中的 db 文件到存储目录
     */
    suspend fun copyAssetToStorageIfNeeded(context: Context , dbName: String, assetsName: String , isForce: Boolean): File? {
        // The existence check runs on the caller's dispatcher; only the copy itself moves to IO.
        val dbFile = File(getDbFilePath(context, dbName))
        // 逻辑：
        //  1. 若文件不存在 → 需要复制（无论是否强制）
        //  2. 若文件存在且强制覆盖 → 删除后复制
        //  3. 若文件存在且非强制覆盖 → 直接返回（跳过复制）
        if (dbFile.exists()) {
            if (!isForce) {
                return dbFile // 文件存在且非强制覆盖，直接返回
            } else {
                dbFile.delete() // 强制覆盖：删除旧文件
                // 注意：删除后需要继续执行复制逻辑，不要在这里 return
            }
        }
        //读 assets 文件 构建结果文件只需要 复制一次即可。
        return withContext(Dispatchers.IO) {
            return@withContext try {
                context.assets.open("db/$assetsName").use { inputStream ->
                    FileOutputStream(dbFile).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                    }
                }
                dbFile // 复制成功返回文件
            } catch (e: Exception) {
                // Removes a partial file so that a later call does not find it and skip the copy.
                dbFile.delete()
                null // 复制失败返回 null
            }
        }
    }

    /**
     * 获取数据库文件存储路径
     */
    fun getDbFilePath(context: Context ,dbName : String): String {
        // If Android's path for a database named out were /x/databases/out, the result would be
        // /x/databases/out/dbName.
        val dbDir = context.getDatabasePath("out").parent
        val outDir =  File(dbDir, "out")
        if (!outDir.exists()) {
            outDir.mkdirs()
        }
        return  File(outDir, dbName).absolutePath
    }

}
