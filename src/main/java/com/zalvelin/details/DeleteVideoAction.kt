/*
 * Deletes the player's current video through videoImporter and then finishes the activity. For a
 * VideoTableItem, its AI task is cancelled before the delete.
 */
package com.zalvelin.details

import com.zalvelin.details.ai.VideoAITaskManger

suspend fun MVideoPlayerActivity.deleteCurrentVideo() {
    when (val item = playerItem) {
        is PlayerItem.InVideoTableItem -> {
            videoImporter.deleteInVideo(item.table)
        }
        is PlayerItem.VideoTableItem -> {
            VideoAITaskManger.cancelTask(this, item.videoID)
            videoImporter.deleteVideo(item.table)
        }
    }
    finish()
}
