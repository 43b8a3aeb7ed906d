/*
 * Sorts candidate upload URIs into accepted and rejected, and counts why each one was rejected.
 * filter takes only file and content URIs and resolves content URIs to a local path. It accepts
 * existing, non-empty regular files up to 4 GiB and returns a pair: the shared allowed flag and
 * whether this URI is accepted. Counters build up across calls on one instance, so initFilterData
 * belongs after every filter call of a batch.
 */
package app.upload2;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Pair;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.upload.base.IUploadFilterable;

import java.io.File;

import resolver.UriPathResolver;

/**
 * 摘要：
 * <p>上传文件过滤:抽象类，重用逻辑，继承</p>
 */
public abstract class AbstractUploadFilter implements IUploadFilterable {

    /**
     * 模式
     */
    public final int mode;
    /**
     * 允许上传
     */
    public boolean allowed = true;
    /**
     * 空文件个数
     */
    public int zeroCount;
    /**
     * 大于4G个数
     */
    public int largeCount;
    /**
     * 可以正常上传个数
     */
    public int addedCount;
    /**
     * 上传文件夹个数
     */
    public int folderCount;
    /**
     * 重置过滤结果数据
     */
    public AbstractUploadFilter(int mode) {
        // Every counter starts at zero here, and filter only ever increments them.
        this.mode = mode;
        this.zeroCount = 0;
        this.largeCount = 0;
        this.addedCount = 0;
        this.folderCount = 0;
    }

    @Override
    public Pair<Boolean, Boolean> filter(Uri uploadFileUri) {
        NetDiskLog.d("UploadFileFilter", "【Upload-SDK】 filter 开始过滤文件 uploadFileUri = "+uploadFileUri);
        if (null == uploadFileUri) {
            // A null URI is rejected without touching any counter.
            return new Pair<Boolean, Boolean>(allowed, false);
        }
        // 非本地文件不上传
        if (!ContentResolver.SCHEME_FILE.equals(uploadFileUri.getScheme())
                && !ContentResolver.SCHEME_CONTENT.equals(uploadFileUri.getScheme())) {
            // Any other scheme, such as http, is counted under zeroCount, because there is no
            // separate counter for it.
            zeroCount += 1;
            return new Pair<Boolean, Boolean>(allowed, false);
        }
        // A URI with no path, or a path without a '/', is also counted as empty.
        int lastsep = uploadFileUri.getPath() == null?-1:uploadFileUri.getPath().lastIndexOf('/');
        if (lastsep == -1) {
            zeroCount += 1;
            return new Pair<Boolean, Boolean>(allowed, false);
        }

        String path = uploadFileUri.getPath();
        // A content URI's path is not a file path, so the resolver maps it to a local file before
        // the File checks run.
        if (ContentResolver.SCHEME_CONTENT.equals(uploadFileUri.getScheme())) {
            // content uri 需要解析出本地文件路径
            path = UriPathResolver.getPath(BaseApplication.mContext, uploadFileUri);
        }
        NetDiskLog.d("UploadFileFilter", "【Upload-SDK】 filter 开始过滤文件 path = "+path);
        File file = new File(path);
        // Each rejected case increments exactly one counter and then falls through to the false
        // result below.
        if (file.exists()) {
            if (file.isDirectory()) {
                folderCount += 1;
            } else if (0 != file.length()) {
                // The limit is 3 GiB + 1 GiB = 4,294,967,296 bytes, and the L suffix keeps the sum
                // in long arithmetic. A file of exactly 4 GiB is accepted, while one byte more
                // goes to largeCount.
                if (file.length() <= 3 * 1024 * 1024 * 1024L + 1024 * 1024 * 1024L) {
                    addedCount += 1;
                    return new Pair<Boolean, Boolean>(allowed, true);
                }
                largeCount += 1;
            } else {
                zeroCount += 1;
            }
        } else {
            zeroCount += 1;
        }
        NetDiskLog.d("UploadFileFilter", "【Upload-SDK】 filter 过滤文件结果 zeroCount="+zeroCount+" folderCount="+folderCount+" largeCount="+largeCount+" addedCount="+addedCount);
        return new Pair<Boolean, Boolean>(allowed, false);
    }
    /**
     * 更新过滤结果数据
     */
    @Override
    public void initFilterData(FilterResult result) {
        // addedCount is not copied into the result.
        if (result != null) {
            result.zeroCount = zeroCount;
            result.folderCount = folderCount;
            result.largeCount = largeCount;
            NetDiskLog.d("UploadFileFilter", "【Upload-SDK】 initFilterData zeroCount="+result.zeroCount+" folderCount="+result.folderCount+" largeCount="+result.largeCount);
        }
    }
}
