package imageoptions

import com.bumptech.glide.request.RequestOptions

/** Glide request options the screens start from. */
object LoadOptions {
    fun defaultOptions(): RequestOptions = RequestOptions()
}
