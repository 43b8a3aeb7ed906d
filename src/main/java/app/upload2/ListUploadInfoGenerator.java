/*
 * Turns a list of local URIs into a FilterResult of UploadItems. Each URI first goes through the
 * optional filter: a false first flag clears allAllowed, and the second flag decides whether the
 * URI becomes an item. Each accepted URI is resolved to a local path and given a remote path under
 * the target directory. It is tagged 100 if it is an image and 0 otherwise. After the loop the
 * filter copies its counters into the result.
 */
package app.upload2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.kernel.util.file.FileUtils;
import com.baidu.netdisk.upload.base.IUploadFilterable;
import com.baidu.netdisk.upload.base.IUploadInfoGenerator;

import java.util.ArrayList;
import java.util.List;

import resolver.UriPathResolver;

/**
 * 摘要：
 * <p>根据本地uri列表生成上传项</p>
 */
public final class ListUploadInfoGenerator implements IUploadInfoGenerator {
    public final List<Uri> uris;
    public final IUploadFilterable filter;
    public final String directory;
    public final int mode;
    public ListUploadInfoGenerator(List<Uri> uris, IUploadFilterable filter, String directory) {
        this.uris = uris;
        this.filter = filter;
        this.directory = directory;
        // This generator always uses mode 1 and stores it on every item.
        mode = 1;
    }
    /**
     * 根据本地uri list 生成过滤结果
     */
    @Override
    public FilterResult generate() {
        //判断：uri列表为空时返回null
        if ((uris == null) || uris.isEmpty()) {
            // Callers get null, not an empty result, for a null or empty list.
            return null;
        }
        //参数：默认所有文件可以上传
        FilterResult result = new FilterResult(true, new ArrayList<UploadItem>());
        //遍历 uri文件列表 生成UploadItem
        for (Uri uri : uris) {
            //filter = null 时直接生成UploadItem
            if (null != filter) {
                // The filter still counts a rejected URI before the continue below skips it.
                Pair<Boolean, Boolean> pair = filter.filter(uri);
                //不能上传的
                if (!pair.first) {
                    //参数：不允许上传
                    result.allAllowed = false;
                }
                //pair.second 标识该uri是否可以上传
                if (!pair.second) {
                    continue;
                }
            }
            // Without a filter, null URIs are dropped here.
            if (uri == null) {
                continue;
            }
            //获取到文件路径
            String path = uri.getPath();
            //Uri的类型是不是 content
            if ("content".equals(uri.getScheme())) {
                //通过uri获取到本地文件路径
                path = UriPathResolver.getPath(BaseApplication.mContext, uri);
            }
            String remoteDirectory = null;
            // The remote path is the target directory joined with the local file name, so the
            // local folder structure is not kept.
            if (!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(path)) {
                //根据文件名字生成上传文件云端路径
                remoteDirectory = FileUtils.getFilePath(directory, FileUtils.getFileName(path));
            }
            // One accepted URI with an empty directory or an unresolved path makes the whole batch
            // return null. Items already built are discarded, and the filter's counts are not
            // copied.
            if (TextUtils.isEmpty(remoteDirectory)) {
                return null;
            }
            //生成UploadItem：参数（本地文件路径，远程云端文件路径，文件图片类型，上传模式）
            final UploadItem item = FileType.isImage(path) ?
                    new UploadItem(path, remoteDirectory, 100, mode) :
                    new UploadItem(path, remoteDirectory, 0, mode);
            //添加到result对象中
            result.items.add(item);
        }
        //装填过滤的结果数据
        if (null != filter) {
            // Copying happens only after the whole loop, so the counts cover every URI in the
            // list.
            filter.initFilterData(result);
        }

        return result;
    }
}
