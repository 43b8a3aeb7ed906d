/*
 * Test screen that reads a .srt file from a fixed path and shows its raw text in a view; the
 * companion starter launches it from any context.
 */
package com.zalvelin.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.prefs.ToastUtils
import videoplayer.binding.SrtTestBinding
import java.io.File

class SRTTestActivity : AppCompatActivity() {
    companion object Starter {
        /**
         * 启动 Activity
         * @param context 上下文
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SRTTestActivity::class.java))
        }
    }

    private lateinit var binding: SrtTestBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SrtTestBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // The relative path resolves against the process working directory; the toast shows the
        // resolved absolute path.
        val file = File("sdcard/a.srt")
        // A missing file closes the screen at once, and return stops onCreate before it reads
        // anything.
        if (!file.exists()) {
            ToastUtils.showToast("测试文件不存在:${file.absolutePath}")
            finish()
            return
        }
        // The whole file is read on the main thread as UTF-8.
        val text = file.readText()
        binding.tvText.text = text

    }
}
