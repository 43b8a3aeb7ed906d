/*
 * Shows a swipeable list of images, one zoomable subsampling image view per page. On bind, Glide
 * fetches each item's source as a local file, and once it is ready the file path is handed to the
 * view, which decodes it with ARGB_8888 bitmap and tiled region decoders. Each holder remembers
 * the Glide target it last started, so a rebind cancels the older request before starting a new
 * one. The adapter never calls notify itself, so callers fill items before the first layout or
 * notify after changing it.
 */
package preview

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvatix.preview.R
import com.baidu.netdisk.preview.ImageViewBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaPooledImageRegionDecoder
import java.io.File

class ImagePagerAdapter(
    private val context: Fragment,
    private val layoutInflater: LayoutInflater
) :
    RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

    /**
     * Public, mutable backing list read by getItemCount and onBindViewHolder; changing it after
     * layout needs a notify call from the caller.
     */
    val items = ArrayList<ImageViewBean>()

    class ImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: SubsamplingScaleImageView = itemView.findViewById(R.id.torvatix_image_view)
        // Glide request last started for this holder, kept so a recycled holder can cancel it on
        // its next bind.
        var target: SimpleTarget<File>? = null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImagePagerAdapter.ImageViewHolder {
        return ImageViewHolder(
            layoutInflater.inflate(
                R.layout.torvatix_image_item_view, parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Decoders are set on every bind; ARGB_8888 keeps full colour at four bytes per pixel for
        // whole-image and tiled decoding alike.
        holder.imageView.setBitmapDecoderFactory(
            CompatDecoderFactory(
                SkiaImageDecoder::class.java,
                Bitmap.Config.ARGB_8888
            )
        )
        holder.imageView.setRegionDecoderFactory(
            CompatDecoderFactory(
                SkiaPooledImageRegionDecoder::class.java,
                Bitmap.Config.ARGB_8888
            )
        )
        // Runs when Glide has the file on disk; the view then decodes from that path and allows
        // zooming up to 10x.
        val target = object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val file = resource
                holder.imageView.setImage(ImageSource.uri(file.absolutePath)) //设置图片位置
                holder.imageView.maxScale = 10f
            }
        }
        // Without clearing, a slow load for the position this holder showed before could finish
        // later and put the wrong image into the view.
        holder.target?.let { Glide.with(context).clear(it) }
        holder.target = target
        // asFile yields the downloaded or cached file rather than a decoded bitmap, leaving
        // decoding and tiling to the subsampling view.
        Glide.with(context)
            .asFile()
            .load(items[position].sourceUri)
            .into(target)
    }
}
