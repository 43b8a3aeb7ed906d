/*
 * Reports whether headphones or Bluetooth outputs are connected by scanning output devices from
 * one AudioManager, which is created on first use and shared by every check.
 */
package com.zalvelin.details.record

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.base2.AppContext

object AudioDeviceHelper {

    /**
     * The manager comes from AppContext.instance, so that context must be ready before any method
     * here is first called.
     */
    private val audioManager: Lazy<AudioManager> =
        lazy { AppContext.instance.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    fun hasHeadsetOutput(): Boolean {
        // 检查有线耳机 / 蓝牙耳机
        return getAudioManager()
            .getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any {
                // A match in the device list ends the check; if none matches, the older
                // isWiredHeadsetOn flag can still report a wired headset.
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            } || audioManager.value.isWiredHeadsetOn // 旧 API 判断
    }

    fun hasBluetoothOutput(): Boolean {
        // 判断是否有蓝牙输出设备
        return getAudioManager()
            .getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any {
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }
    }

    fun getAudioManager(): AudioManager {
        // 获取全局的 AudioManager 对象
        return audioManager.value
    }

}
