/*
 * ImageView extensions for loading drawables. There is a generic Glide entry whose request a
 * caller block may adjust, plus WebP and GIF loaders through Glide. An APNG loader sets a decoder
 * drawable directly, without Glide.
 */
package app.image2

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import apng.factory.ApngDecoderFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

// ImageView加载网络图或本地图片统一入口，默认不改变资源类型，如需特殊处理请在block中设置
/** 统一图片加载入口，默认 passThrough，可在 block 中调整 */
fun ImageView.loadWith(src: Any, block: RequestBuilder<Drawable>.() -> Unit = { passThrough() }) {
    val ctx = this@loadWith // Glide使用的View
    val req = Glide.with(ctx).load(src) // 统一使用Glide加载路径
    // The block runs before `into`, and its return value is discarded. Only changes applied to
    // `req` itself reach the load; the default `passThrough` changes nothing.
    block(req) // 暴露给调用方添加特殊类型逻辑
    req.into(this@loadWith) // 直接渲染到当前ImageView
}

fun RequestBuilder<Drawable>.passThrough(): RequestBuilder<Drawable> = this // 原样返回请求

/** 以资源动画作为Drawable显示在ImageView中 */
fun ImageView.setLoadingAnimation(@DrawableRes resId: Int) {
    // The resource stream goes straight to the APNG decoder drawable, so Glide's caching is not
    // involved.
    setImageDrawable(
        ApngDecoderFactory(ResourceStreamLoader(context, resId))
    )
}

/**  本地WebP直接加载 */
fun ImageView.loadWebp(@DrawableRes resId: Int) {
    Glide.with(context).load(resId)
        .optionalTransform(CenterInside())
        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
        .into(this)
}

/**
 * 加载GIF图
 *
 * @param resId GIF图片资源ID
 */
fun ImageView.loadGif(@DrawableRes resId: Int) {
    Glide.with(this)
        .asGif()
        .load(resId)
        .into(this)
}
