/*
 * When the media layer reports the resolutions offered for a video, picks the one to make current
 * and publishes it with the full list as a new ResolutionInfo. The previous choice is kept if it
 * is still offered. Otherwise the choice falls back to 1080P, then 720P, then 480P.
 */
package playergesture

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.model.OnlineVideoResolution
import com.baidu.netdisk.mediacore.IMediaInfo
import com.baidu.netdisk.mediacore.IResolutionListener
import player.viewmodel.VideoPlayerViewModel
import playerinfo.ResolutionInfo

class ResolutionListenerImpl(private val viewModel: VideoPlayerViewModel) : IResolutionListener<IMediaInfo> {
    companion object {
        private const val TAG = "ResolutionListener"
    }

    @Suppress("NestedBlockDepth")
    override fun getResolution(
        inputData: IMediaInfo,
        resolutions: List<OnlineVideoResolution>
    ) {
        NetDiskLog.d(TAG, "ResolutionListener = $resolutions")
        // If no ResolutionInfo has been set yet, the report is dropped.
        val oldResolutionInfo = viewModel.resolutionInfo.value ?: return
        // With no current resolution, 1080P is assumed, so it is kept whenever it is offered.
        val curResolution = oldResolutionInfo.curResolution ?: OnlineVideoResolution.S1080P
        val newResolutionInfo = if (resolutions.contains(curResolution)) {
            ResolutionInfo(curResolution, resolutions)
        } else {
            if (resolutions.contains(OnlineVideoResolution.S1080P)) {
                ResolutionInfo(OnlineVideoResolution.S1080P, resolutions)
            } else if (resolutions.contains(OnlineVideoResolution.S720P)) {
                ResolutionInfo(OnlineVideoResolution.S720P, resolutions)
            } else {
                // Reached when neither 1080P nor 720P is listed, so an empty list still yields
                // 480P as current.
                ResolutionInfo(OnlineVideoResolution.S480P, resolutions)
            }
        }
        viewModel.resolutionInfo.value = newResolutionInfo
    }
}
