/*
 * Holds a subtitle list and an index into it, both nullable.
 */
package playerinfo

import com.baidu.netdisk.mediacore.SubtitleInfo

data class SubtitleListInfo(
    val index: Int?,
    val subtitleList: List<SubtitleInfo>?
)
