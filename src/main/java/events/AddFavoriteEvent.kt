/*
 * Carries one add-favorite request whose payload is either a clicked word with its word info, or a
 * content string with its video point.
 */
package events

import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.details.repo.WordInfoData
import com.zalvelin.view.WordTextClickBean

data class AddFavoriteEvent(
    val event: Event
) {
    /**
     * Being sealed, a when over Event is exhaustive with only these two cases.
     */
    sealed class Event {
        data class WordEvent(
            val bean: WordTextClickBean,
            val data: WordInfoData
        ) : Event()

        data class PointsEvent(
            val content: String,
            val pointData: VideoPointsData.PointData
        ) : Event()
    }
}
