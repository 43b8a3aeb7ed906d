/*
 * Applies the subtitle choice in SubtitleListInfo to the player. A negative or missing index turns
 * subtitles off, and an index inside the list selects that track by its title. An index past the
 * end changes nothing, and a null info or list is ignored.
 */
package com.baidu.netdisk.video

import androidx.lifecycle.Observer
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.netdisk.mediacore.SubtitleInfo
import playerinfo.SubtitleListInfo

class SubtitleIndexObserver(val player: TorvatixMediaPlayer) : Observer<SubtitleListInfo?> {
    override fun onChanged(info: SubtitleListInfo?) {
        info ?: return
        val subtitleList = info.subtitleList ?: return
        val index = info.index ?: -1
        NetDiskLog.d("VideoContentFragment", "index = $index")
        if (index < 0) {
            player.disableSubtitle()
        } else if (index < subtitleList.size) {
            player.changeSubtitle(1, subtitleList[index].title)
        }
    }
}
