/*
 * Hosts an image preview. On first creation it adds a title fragment and, when the intent carries
 * a PreviewImageRequest, an ImagePreviewFragment holding that request, committing both in one
 * transaction. On recreation it only hands the request again to the restored content fragment.
 */
package com.baidu.netdisk.preview.image

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torvatix.preview.R
import com.baidu.netdisk.preview.PreviewImageRequest
import preview.ImagePreviewFragment
import preview.PreviewTitleFragment

class PreviewImageActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.torvatix_image_activity)
        if (savedInstanceState != null) {
            // The restored image fragment does not keep its request, so it gets it again from the
            // intent before its view is created.
            (supportFragmentManager.findFragmentById(R.id.torvatix_image_content) as? ImagePreviewFragment)?.request =
                intent?.getParcelableExtra<PreviewImageRequest>("com.baidu.netdisk.preview.image.extra_input")
            // Returning here keeps the restored fragments from being added a second time.
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        val titleFragment = PreviewTitleFragment().apply {
            transaction.add(R.id.torvatix_image_title, this, this.tag)
        }

        intent?.run {
            val req = getParcelableExtra<PreviewImageRequest>("com.baidu.netdisk.preview.image.extra_input")
            req?.let {

                val imageFragment = ImagePreviewFragment().apply {
                    request = it
                }
                transaction.add(R.id.torvatix_image_content, imageFragment, imageFragment.tag)
                // The commit sits inside the request branch, so without a request the title
                // fragment is not added either.
                transaction.commit()
            }
        }


    }
}
