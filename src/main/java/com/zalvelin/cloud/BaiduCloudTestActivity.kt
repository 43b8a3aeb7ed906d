/*
 * Browses a cloud drive's folders in a single scrollable column of rows built in code. Each load
 * goes through loadDirectory, which clears the column, tags the request with a timestamp and asks
 * FileListLoader for the listing. onFileListLoaded drops successful replies whose tag no longer
 * matches, and showFileList draws a ".." row plus the entries it keeps. Going down pushes the
 * current folder on dirStack and records its scroll offset in scrollPositions. Going up, by the
 * ".." row or the back key, pops the stack, forgets the child's offset and reloads the parent,
 * whose saved offset is then reapplied.
 */
package com.zalvelin.cloud

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.SdkCloudFileInfo
import com.zalvelin.common.R
import timeutil.dp
import app.image2.loadWith
import app.prefs.Logger
import java.util.LinkedHashMap
import java.util.Stack

private const val TAG = "BaiduCloudTestActivity"

class BaiduCloudTestActivity : AppCompatActivity() {

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var linearLayout: LinearLayout

    /**
     * Timestamp of the latest loadDirectory call; a successful reply carrying an older value
     * belongs to a superseded load and is ignored.
     */
    private var requestId = 0L

    /**
     * Path of the folder now shown; it changes only when a listing with a non-null list is
     * displayed, so a failed load leaves it at the previous folder.
     */
    private var   currentDir = "/"

    /**
     * Parents of currentDir, nearest on top; when it is empty the user is at the top level, and
     * onBackPressed falls through to the default behaviour.
     */
    private val dirStack = Stack<String>()

    // 保存滚动位置 key=目录path
    private val scrollPositions = LinkedHashMap<String, Int>()

    private val fileLoader = FileListLoader(this)

    override fun onBackPressed() {
        if (dirStack.isNotEmpty()) {
            navigateUp()
        } else {
            super.onBackPressed()
        }
    }

    /* ----------------- 生命周期 ----------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nestedScrollView = NestedScrollView(this).apply {
            setBackgroundColor(getColor(R.color.pageBackgroundColor))
            val pt = 50.dp
            val pb = 10.dp
            setPadding(paddingLeft, pt, paddingRight, pb)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        nestedScrollView.addView(linearLayout)

        setContentView(nestedScrollView)

        // Starts at the root, since loadDirectory defaults dir to "/".
        loadDirectory()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /* ----------------- 目录导航 ----------------- */

    private fun navigateUp() {
        if (dirStack.isNotEmpty()) {
            // The child's saved offset is dropped so that entering the same folder again later
            // starts at the top rather than at a stale position.
            scrollPositions.remove(currentDir)
            val parentDir = dirStack.pop()
            loadDirectory(parentDir)
        }
    }

    /* ----------------- 视图构造工具 ----------------- */

    private fun createRowViews(): Triple<LinearLayout, ImageView, TextView> {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                50.dp
            )
        }

        val icon = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.MarginLayoutParams(24.dp, 24.dp).apply {
                marginStart = 10.dp
                marginEnd = 10.dp
            }
        }

        val text = TextView(this).apply {
            setTextColor(getColor(R.color.white))
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        row.addView(icon)
        row.addView(text)

        return Triple(row, icon, text)
    }

    private fun createFileRow(cloudFile: SdkCloudFileInfo): View {
        val (row, icon, text) = createRowViews()

        // isdir equal to 1 marks a folder; any other value is treated as a file.
        val isDir = cloudFile.isdir==1
        val iconUrl = cloudFile.thumbs?.url1
        val category = cloudFile.category
        val size = cloudFile.size
        val path = cloudFile.path
        // The display name is the last path segment, e.g. "/movies/clip.mp4" gives "clip.mp4".
        val fileName = path.split("/").last()

        text.text = fileName

        // A thumbnail URL takes priority over the type icons; without one, folders get the folder
        // icon and every other entry gets the video icon.
        when {
            !iconUrl.isNullOrBlank() ->
                icon.loadWith(iconUrl)

            isDir ->
                icon.setImageResource(com.zalvelin.cloud.R.drawable.icon_list_wenjianjia)

            else ->
                icon.setImageResource(com.zalvelin.cloud.R.drawable.icon_list_video)
        }

        row.setOnClickListener {
            onItemClick(isDir, path, fileName)
        }

        return row
    }

    private fun onUpClick(view: View?) {
        navigateUp()
    }

    private fun onItemClick(isDir: Boolean, path: String, name: String) {
        if (isDir) {
            // Before descending, the offset of the folder being left is stored under its path and
            // that folder is pushed, so navigateUp can return to it and restore the position.
            scrollPositions[currentDir] = nestedScrollView.scrollY
            dirStack.push(currentDir)
            loadDirectory(path)
        } else {
            Toast.makeText(this@BaiduCloudTestActivity, "点击了文件：$name", Toast.LENGTH_SHORT).show()
        }
    }

    /* ----------------- 文件加载 ----------------- */

    private fun loadDirectory(dir: String = "/", isRefresh: Boolean = false) {
        // A new id is made for each load; the copy captured in the callback below is compared with
        // this field when the reply arrives, so only the latest load draws.
        requestId = System.currentTimeMillis()
        // The old rows are cleared right away, so the column stays empty until the new listing
        // arrives or the load fails.
        linearLayout.removeAllViews()
        val currentRequestId = requestId

        fileLoader.loadFileList(dir, isRefresh) { cloudFileListInfo, error ->
            onFileListLoaded(currentRequestId, dir, cloudFileListInfo, error)
        }
    }

    private fun onFileListLoaded(
        requestId: Long,
        dir: String,
        cloudFileListInfo : CloudFileListInfo?,
        error : FileListLoader.LoadError?
    ) {
        // A missing listing shows a toast and logs the error before the id check, so this branch
        // runs for any failed reply, whether current or stale.
        if (cloudFileListInfo == null) {
            Toast.makeText(this, "获取文件列表失败", Toast.LENGTH_SHORT).show()
            Logger.logTagged(TAG,"error info = $error")
            return
        }


        if (requestId != this.requestId) {
            Logger.logTagged(TAG,"requestId not match, current requestId = $requestId")
            return
        }

        // 显示文件列表
        showFileList(cloudFileListInfo, dir)

    }

    private fun showFileList(cloudFileListInfo : CloudFileListInfo, dir: String) {
        // If either part of the response is null, the method returns here without drawing rows or
        // restoring scroll, which leaves the column empty.
        if (cloudFileListInfo.fileListRequest == null) return
        val fileListInfo= cloudFileListInfo.sdkCloudFileResponse?: return
        val uiFileList = fileListInfo.list

        if (uiFileList != null) {
            // 更新当前目录
            currentDir = dir

            // 如果不是根目录，添加返回上一级的选项
            if (dir != "/") {
                // Any folder other than the root gets a ".." row on top, and clicking it goes
                // through onUpClick to navigateUp.
                val (row, icon, text) = createRowViews()

                text.text = ".."
                icon.setImageResource(com.zalvelin.cloud.R.drawable.icon_list_wenjianjia)

                row.setOnClickListener { view -> onUpClick(view) }

                linearLayout.addView(row)
            }

            // 显示文件列表
            for (ui in uiFileList) {
                val isDir = ui.isdir == 1
                val category = ui.category

                // Folders are always listed, but files appear only when category is 0 or 1; for
                // example, a file with category 3 is skipped.
                if (isDir) {
                    addFileItem(ui)
                } else {
                    // 非目录只显示分类为 1 或 0 的文件
                    when (category) {
                        1, 0 -> addFileItem(ui)
                        else -> {}
                    }
                }
            }
        }

        // 恢复滚动位置
        scrollPositions[currentDir]?.let { scrollY: Int ->
            nestedScrollView.post { restoreScroll(scrollY) }
        }
    }

    /* ----------------- UI 更新辅助 ----------------- */

    private fun restoreScroll(scrollY: Int) {
        // Called through post from showFileList so that the scroll runs after the rows just added
        // have been laid out.
        nestedScrollView.scrollTo(0, scrollY)
    }

    private fun addFileItem(ui: SdkCloudFileInfo) = linearLayout.addView(createFileRow(ui))
}
