/*
 * Shows a collected-video fragment full screen, starting at a given position. start() passes the
 * list through the fragment's pending slot, and passes position and total as intent extras. The
 * fragment reports the current video through onVideoChanged, which sets the bottom text. The top
 * bar and bottom text appear only in portrait. updateBars runs at init and again on each
 * configuration change callback.
 */
package com.zalvelin.amei.initiation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import app.base.BaseActivity
import app.binding.InitiationCollectedHostBinding
import app.prefs.BarUtils
import app.ui.isPortrait
import com.zalvelin.http.api.InitiationVideo

class InitiationCollectedHostActivity : BaseActivity<InitiationCollectedHostBinding>() {

    /**
     * Both extras default to 0 when missing. They are read lazily, on first use, from the
     * launching intent.
     */
    private val position by lazy { intent.getIntExtra("position", 0) }

    private val total by lazy { intent.getIntExtra("total", 0) }

    override fun inflateBinding(inflater: LayoutInflater): InitiationCollectedHostBinding = InitiationCollectedHostBinding.inflate(inflater)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBars()
    }

    override fun initData() {}

    override fun initViews() {
        // Keeps the screen awake while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        updateBars()
        // The callback is attached before the transaction, so the fragment already has it once
        // added.
        val fragment = InitiationCollectedHostFragment.create(position, total).apply {
            onVideoChanged = { bindVideoName(it) }
        }
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding is zero because updateBars pads the top bar with the status bar height
        // itself.
        view.setPadding(bars.left, 0, bars.right, bars.bottom)
        return insets
    }

    private fun bindVideoName(video: InitiationVideo) {
        binding.bottomText.text = video.name
    }

    private fun updateBars() {
        // Decides visibility from the current orientation, so a rotation that calls
        // onConfigurationChanged toggles both bars.
        val show = isPortrait()
        binding.bottomText.visibility = if (show) View.VISIBLE else View.GONE
        binding.topBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.topBar.setOnBackClick { finish() }
        // The top padding is replaced, not added to, so repeated calls do not accumulate padding.
        binding.topBar.setPadding(binding.topBar.paddingLeft, BarUtils.getStatusBarHeight(this), binding.topBar.paddingRight, binding.topBar.paddingBottom)
        binding.topBar.setTitle("收藏的视频$total")
    }

    companion object {
        fun start(context: Context, list: List<InitiationVideo>, position: Int, total: Int) {
            // The list goes through a static slot rather than the intent. It must be set before
            // startActivity so the fragment can find it.
            InitiationCollectedHostFragment.setPendingItems(list)

            Intent(context, InitiationCollectedHostActivity::class.java).apply {
                putExtra("position", position)
                putExtra("total", total)
                context.startActivity(this)
            }
        }
    }
}
