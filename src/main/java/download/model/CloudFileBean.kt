package download.model

import com.baidu.netdisk.cloudfile.SdkCloudFileInfo

/**
 * One entry of a cloud folder as the file list shows it: a folder or a file.
 */
sealed class CloudFileBean(val info: SdkCloudFileInfo) {
    class DirBean(info: SdkCloudFileInfo) : CloudFileBean(info)
    class FileBean(info: SdkCloudFileInfo) : CloudFileBean(info)
}
