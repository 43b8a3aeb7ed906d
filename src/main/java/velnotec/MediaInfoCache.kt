/*
 * Process-wide singleton holding media items. containsMedia checks membership by equality.
 */
package velnotec

import com.baidu.netdisk.mediacore.IMediaInfo
import java.util.LinkedList

object MediaInfoCache {
    private val mediaList = LinkedList<IMediaInfo>()

    fun containsMedia(media: IMediaInfo): Boolean {
        return mediaList.any{ it == media }
    }
}
