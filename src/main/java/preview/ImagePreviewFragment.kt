/*
 * Builds a horizontal image pager: a RecyclerView with a horizontal LinearLayoutManager plus a
 * PagerSnapHelper, so each fling settles on a single page. request must be set before the view is
 * created; its images fill the adapter and the list jumps to indexDefault. With a null request the
 * pager stays empty.
 */
package preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.torvatix.preview.R
import com.baidu.netdisk.preview.PreviewImageRequest

class ImagePreviewFragment : Fragment() {
    var request: PreviewImageRequest? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.torvatix_image_content_fragment, container, false)
        val adapter = ImagePagerAdapter(this, inflater)
        val recyclerView: RecyclerView = view.findViewById(R.id.image_list)
        recyclerView.adapter = adapter //设置适配器
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //布局管理器
        recyclerView.layoutManager = linearLayoutManager
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        // Items are added before the first layout pass reads getItemCount, so no notify call is
        // needed here.
        request?.let {
            adapter.items.addAll(it.imageViewBeans)
            recyclerView.scrollToPosition(it.indexDefault)
        }

        return view
    }
}
