/*
 * Shares web pages to WeChat as link cards. Two entry points fill in fixed or configured text and
 * a cover, then call one builder. The builder turns the cover, whatever its type, into an optional
 * thumbnail, loading strings through Glide off the main thread. It then checks that WeChat is
 * installed, builds a webpage message and sends it to a chat or the timeline. The @JvmName
 * wrappers expose the extension functions as plain methods taking a Context.
 */
package com.zalvelin.utilsmodule.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvelin.utilsmodule.R
import com.zalvelin.utilsmodule.bean.CommonConfigBean
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareUtils {
    /**
     * 分享内容到微信
     */
    suspend fun Context.shareAppInvite(
    ) {
        // Type 1 sends to a single chat; the resource-id cover takes the Int branch below.
        shareWebToWeChat(
            type = 1,
            url = "https://ameienglish.com/share/yaoqing.html",
            title = "看美剧学英语，让学英语变得更简单！",
            subTitle = "3个月实现英语听说自由",
            cover = R.drawable.ic_app_logo,
        )
    }

    @JvmName("shareAppInviteFrom")
    suspend fun shareAppInvite(context: Context) = context.shareAppInvite()

    suspend fun Context.shareManualItem(share: CommonConfigBean.ManualItem.Share) {
        shareWebToWeChat(
            type = 1,
            url = share.url,
            title = share.title,
            subTitle = share.sub_title,
            cover = share.cover
        )
    }

    @JvmName("shareManualItemFrom")
    suspend fun shareManualItem(context: Context, share: CommonConfigBean.ManualItem.Share) = context.shareManualItem(share)

    /**
     * type // 1为自己微信 2为微信朋友圈
     */
    suspend fun Context.shareWebToWeChat(
        type: Int,
        url: String,
        title: String,
        subTitle: String,
        cover: Any?,
    ) {
        val context = this
        // Cover types other than these four, and null, give a null bitmap, and the share still
        // goes ahead.
        val bitmap: Bitmap? = when (cover) {
            is Bitmap -> cover
            is Drawable -> cover.toBitmap()
            is Int -> getDrawable(cover)?.toBitmap()
            is String -> {
                if (cover.isNotEmpty()) {
                    // Glide's submit().get() blocks until the image is ready, so it runs on the IO
                    // dispatcher; any failure there gives a null bitmap rather than stopping the
                    // share.
                    withContext(Dispatchers.IO) {
                        try {
                            Glide.with(context).asBitmap().load(cover).submit().get()
                        } catch (e: Exception) {
                            null
                        }
                    }
                } else null
            }

            else -> null
        }
        val api =
            WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // Without WeChat installed, the user sees a toast and nothing is sent or stored.
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("您还没有安装微信")
            return
        }

        val webpage = WXWebpageObject().apply {
            webpageUrl = url
        }
        val msg = WXMediaMessage(webpage).apply {
            this.title = title
            description = subTitle
            setThumbImage(bitmap)
        }

        val req = SendMessageToWX.Req().apply {
            transaction = "webpage"
            message = msg
            // Only type 2 picks the timeline; every other value, not just 1, goes to a single
            // chat.
            scene =
                if (type == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }

        // A share handed to WeChat arms the share-to-contact screen that WeChat's answer opens.
        if (api.sendReq(req)) PreferenceStore.putBoolean("need_show_ShareContactActivity", true)
    }


}
