package com.baidu.netdisk.webview.hybrid.parser;

/**
 * 解析参数依赖接口
 */
public interface IParamParse<T> {

    /**
     * 解析每个HybridAction对应的参数，将String参数转换为不同类型的实体接口
     */
    T parse(String content);
}
