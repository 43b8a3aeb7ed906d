/*
 * Shows a bottom sheet with a recommendation image, and a tap anywhere on it either opens the
 * recommendation url through HelpLauncher or offers a download. Callers go through show2, which
 * packs id, img and url into the fragment arguments. setupViews reads them back and keeps the id
 * in a field so that the later view report can send it. The sheet dismisses itself only after the
 * server accepts that report, and dragging is switched off.
 */
package com.zalvelin.amei.newuser

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.base.BaseBottomSheetFragment
import app.binding.DailyRecommendSheetBinding
import app.dialog.DownloadPromptDialog
import app.image2.loadWith
import app.prefs.HelpLauncher
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.ktx.requestNet
import kotlinx.coroutines.launch

class DailyRecommendSheet : BaseBottomSheetFragment<DailyRecommendSheetBinding>(0.9f) {
    /**
     * Set in setupViews and read later by viewRecommend when the click fires; it stays empty if
     * the sheet has no "id" argument.
     */
    private var recommendId = ""
    override fun setupViews() {
        setDraggable(false)
        // Missing arguments turn into empty strings rather than null, so a sheet created without
        // show2 still loads.
        recommendId = arguments?.getString("id").orEmpty()
        val img = arguments?.getString("img").orEmpty()
        val url = arguments?.getString("url").orEmpty()
        binding.topImage.loadWith(img)

        // Opens the recommendation in the helper app if it is installed, otherwise offers the download
        binding.root.setOnClickListener {
            val context = requireContext()
            if (HelpLauncher.isHelpAppInstalled(context)) {
                HelpLauncher.openHelpPage(context, url)
                // The page opens first, and the sheet stays visible until the view report
                // succeeds.
                viewRecommend()
            } else {
                DownloadPromptDialog(context).show()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): DailyRecommendSheetBinding {
        return DailyRecommendSheetBinding.inflate(inflater)
    }

    fun viewRecommend() {
        // Runs in the fragment's lifecycleScope, so the request is cancelled if the fragment is
        // destroyed first and dismiss is then never reached.
        lifecycleScope.launch {
            requestNet(
                request = { Api2Server.instance.viewRecommend(recommendId) },
                onSuccess = {
                    dismiss()
                }
            )
        }
    }

    companion object {
        fun show2(context: FragmentActivity, id: String, img: String, url: String) {
            val fragment = DailyRecommendSheet()
            fragment.arguments = bundleOf(
                "id" to id,
                "img" to img,
                "url" to url
            )
            // The class name is used as the fragment tag.
            fragment.show(context.supportFragmentManager, DailyRecommendSheet::class.java.name)
        }
    }
}
