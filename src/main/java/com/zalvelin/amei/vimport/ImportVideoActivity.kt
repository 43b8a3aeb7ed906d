/*
 * Hosts the video import flow on one screen, placing a NavImportFragment in the container on first
 * creation. start() opens the screen with a bottom slide-in, and finish() mirrors it with a bottom
 * slide-out.
 */
package com.zalvelin.amei.vimport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import app.base.BaseActivity
import app.viewbinding.ActivityVideoImportBinding
import com.zalvelin.common.R

class ImportVideoActivity : BaseActivity<ActivityVideoImportBinding>() {

    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityVideoImportBinding.inflate(inflater)

    override fun initViews() {
        // After a configuration change or process restore, the fragment manager already holds the
        // restored fragment, so adding another here would stack a duplicate.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) != null) return
        val fragment = NavImportFragment()
        supportFragmentManager.beginTransaction()
            .add(binding.fragmentContainer.id, fragment)
            .commit()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun initData() {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ImportVideoActivity::class.java)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_in_bottom, 0)
            }
        }
    }
}
