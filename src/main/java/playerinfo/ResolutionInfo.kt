/*
 * Holds the selected video resolution with the list offered, both nullable.
 */
package playerinfo

import com.baidu.netdisk.media.model.OnlineVideoResolution

data class ResolutionInfo(
    val curResolution: OnlineVideoResolution?,
    val resolutionList: List<OnlineVideoResolution>?
)
