package com.baidu.netdisk.upload.base;

import app.upload2.FilterResult;

/**
 * 上传信息过滤器接口.
 *
 */
public interface IUploadInfoGenerator {
    /**
     * 生成数据.
     *
     * @return 数据生成结果
     */
    FilterResult generate();
}
