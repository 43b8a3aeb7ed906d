/*
 * Bundles one media item with its OnlineResolutionType as a single value.
 */
package velnotec

import com.baidu.netdisk.media.model.OnlineResolutionType
import com.baidu.netdisk.mediacore.IMediaInfo

data class CurrentMediaInfo(
    val data: IMediaInfo,
    val type: OnlineResolutionType
)
