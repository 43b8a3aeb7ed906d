/*
 * Presents one playlist entry as a card. createView inflates the card and caches its root, cover
 * and name views in fields, and bind fills them from a VideoPlaylistItemInfo, colouring the chosen
 * entry differently and loading its cover with Glide. Clicking a card rebuilds the list held by
 * the activity-scoped VideoPlayerViewModel with only that position chosen, then assigns a new
 * VideoPlayListInfo built from the old current index and the clicked position. Because the fields
 * hold a single view set, bind works only after createView on the same presenter.
 */
package videoplaylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torvatix.video.R
import com.bumptech.glide.Glide
import card.BaseCardPresenter
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel
import playerinfo.VideoPlayListInfo

class VideoPlaylistCardPresenter(
    fragment: Fragment,
    adapter: RecyclerView.Adapter<*>) : BaseCardPresenter(fragment, adapter) {
    /**
     * Set by createView and null before it, so an earlier bind changes nothing.
     */
    var cardView: View? = null
    var coverView: ImageView? = null
    var nameView: TextView? = null

    override fun createView(context: Context, parent: ViewGroup): View? {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.video_playlist_card_layout, parent, false)
        cardView = view
        coverView = view.findViewById(R.id.cover)
        nameView = view.findViewById(R.id.name)
        return view
    }

    override fun bind(dataObj: Any?, position: Int) {
        // Data of any other type is ignored.
        if (dataObj is VideoPlaylistItemInfo) {
            nameView?.text = dataObj.fileName
            nameView?.setTextColor(fragment.resources.getColor(
                if (dataObj.isChoose) R.color.ui_color_gc32 else R.color.video_play_page_select_list_item_title_normal))
            // Returning here also skips attaching the click listener, so a card without a cover
            // view or attached fragment is not clickable.
            val imageView = coverView ?: return
            val context = fragment.context ?: return
            //加载视频封面
            Glide.with(context)
                    .load(dataObj.coverUrl)
                    .into(imageView)
            cardView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val activity: FragmentActivity = fragment.activity ?: return
                    // 切换视频
                    val viewModel = ViewModelProvider(activity, PlayerViewModelFactory())[VideoPlayerViewModel::class.java]
                    val oldPlayListInfo = viewModel.videoPlayListInfo.value
                    // With no playlist loaded yet, the click does nothing.
                    val oldIndex = oldPlayListInfo?.currentIndex ?: return
                    // Fresh items copy all fields except the flag, e.g. for 3 entries and a click
                    // on position 2 the flags become false, false, true.
                    val newList = oldPlayListInfo.dataList.mapIndexed { i, v ->
                        VideoPlaylistItemInfo(i == position, v.fileName, v.coverUrl, v.mediaInfo)
                    }
                    // E.g. current index 0 and a click on 2 gives VideoPlayListInfo(0, 2,
                    // newList).
                    viewModel.videoPlayListInfo.value =
                        VideoPlayListInfo(oldIndex, position, newList)
                }
            })
        }
    }
}
