package com.baidu.netdisk.webview.hybrid.action;

import preview.hybrid.ActivityHybridAction;

/**
 * 任务管理器
 */
public interface IActionManager {

    /**
     * 根据参数选择对应的HybridAction
     */
    ActivityHybridAction chooseHybridAction(String params);

    /**
     * 检查执行的域名是否在白名单内
     */
    boolean checkUrlDomain(String url);
}
