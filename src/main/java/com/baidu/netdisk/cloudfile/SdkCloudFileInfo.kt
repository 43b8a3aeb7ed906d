package com.baidu.netdisk.cloudfile

/**
 * A file or folder of a folder listing: the same fields as a category listing's entries.
 */
typealias SdkCloudFileInfo = CloudCategoryFileInfo

/**
 * A folder listing: the same shape as a category listing's reply (list and hasMore).
 */
typealias SdkCloudFileResponse = CloudCategoryFileResponse
