/*
 * Immutable playlist entry: chosen flag, display name, cover URL and media.
 */
package videoplaylist

import com.baidu.netdisk.mediacore.IMediaInfo

data class VideoPlaylistItemInfo(
    val isChoose: Boolean,
    val fileName: String,
    val coverUrl: String,
    val mediaInfo: IMediaInfo
)
