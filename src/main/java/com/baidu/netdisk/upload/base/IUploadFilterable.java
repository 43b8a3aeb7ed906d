package com.baidu.netdisk.upload.base;

import android.net.Uri;
import android.util.Pair;

import app.upload2.FilterResult;

/**
 * 上传信息过滤接口.
 *
 */
public interface IUploadFilterable {
    /**
     * 初始化过过滤数据
     *
     * @param result 过滤数据
     */
    void initFilterData(final FilterResult result);

    /**
     * 过滤.
     *
     * @param sourceURI 文件Uri
     * @return 是否过滤成功和是否支持秒传的得到的Pair对象
     */
    Pair<Boolean, Boolean> filter(final Uri sourceURI);
}
