/*
 * Launches the UCrop screen to crop the image at one URI into another at a fixed aspect ratio. The
 * crop has no grid, no bottom controls, a black toolbar with white icons, and an optional circular
 * dim layer. UCrop delivers its result to the given activity's onActivityResult under
 * UCrop.REQUEST_CROP.
 */
package com.zalvelin.amei.pic

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import com.yalantis.ucrop.UCrop
import app.prefs.Logger

object ImageCropper {
    /**
     * Both ratio parts are turned into floats for withAspectRatio. Because freestyle cropping is
     * off, the frame cannot be resized away from that ratio; for example, 1 and 1 keep it square.
     */
    fun startCrop(
        from: Uri,
        to: Uri,
        activity: Activity,
        aspectRatioX: Int,
        aspectRatioY: Int,
        circleDimmedLayer: Boolean,
    ) {
        Logger.log("from:$from to:$to")
        // 创建裁剪选项并设置自定义样式
        val options = UCrop.Options()

        // 关闭自由比例裁剪
        options.setFreeStyleCropEnabled(false)
        // 设置圆形蒙版
        options.setCircleDimmedLayer(circleDimmedLayer)
        options.setHideBottomControls(true) // 隐藏底部控件
        // Setting both row and column counts to zero removes every grid line from the crop
        // overlay.
        options.setCropGridRowCount(0) // 设置水平网格数量为0，不显示网格
        options.setCropGridColumnCount(0) // 设置垂直网格数量为0，不显示网格


        // 设置自定义样式
        options.setToolbarColor(Color.parseColor("#000000")) // 设置纯黑背景
        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF")) // 设置图标和标题为白色

        options.setStatusBarLight(false)

        // 启动 UCrop Activity
        UCrop.of(from, to)
            .withAspectRatio(aspectRatioX.toFloat(), aspectRatioY.toFloat())
            .withOptions(options)
            .start(activity)
    }
}
