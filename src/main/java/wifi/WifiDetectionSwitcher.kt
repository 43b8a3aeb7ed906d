/*
 * Answers the upload transmitter's Wi-Fi check by reading the Wi-Fi-only flag from the shared
 * network config.
 */
package wifi

import com.baidu.netdisk.base.utils.NetConfigUtil
import com.baidu.netdisk.upload.transmitter.wifisetting.IWiFiDetectionSwitcher

/**
 * The uploads' Wi-Fi-only setting.
 */
class WifiDetectionSwitcher : IWiFiDetectionSwitcher {
    override fun isEnable(): Boolean = NetConfigUtil.getInstance().isWiFiOnlyChecked
}
