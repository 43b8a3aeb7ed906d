package videolist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import videoplaylist.VideoPlaylistCardPresenter

/**
 * The player's playlist: each row is a card made and bound by its own VideoPlaylistCardPresenter.
 * Callers fill items and notify.
 */
class VideoListAdapter(private val fragment: Fragment, private val context: Context) :
    RecyclerView.Adapter<VideoListAdapter.CardHolder>() {

    val items = ArrayList<VideoListItem>()

    class CardHolder(view: View, val presenter: VideoPlaylistCardPresenter) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val presenter = VideoPlaylistCardPresenter(fragment, this)
        return CardHolder(presenter.createView(context, parent)!!, presenter)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.presenter.bind(items[position].data, position)
    }

    override fun getItemCount() = items.size
}
