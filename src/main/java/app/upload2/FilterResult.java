/*
 * Outcome of building an upload batch: the accepted UploadItems, whether every URI was allowed,
 * and the rejection counts that the filter copies in.
 */
package app.upload2;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘要：
 * <p>过滤结果数据</p>
 */
public final class FilterResult {
    /**
     * 是否允许上传
     */
    public boolean allAllowed = true;
    /**
     * 上传文件集合
     */
    public List<UploadItem> items = new ArrayList<UploadItem>();
    /**
     * 空文件数据
     */
    public int zeroCount = 0;
    /**
     * 大文件数据
     */
    public int largeCount = 0;
    /**
     * 文件夹
     */
    public int folderCount = 0;

    /**
     * The given list replaces the default empty list, so passing null leaves items null.
     */
    public FilterResult(boolean allAllowed, List<UploadItem> items) {
        this.allAllowed = allAllowed;
        this.items = items;
    }
}
