package com.zalvelin.amei.study

import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.SeekBar
import app.base.BaseActivity
import app.binding.StudySettingsActivityBinding
import kotlin.reflect.KMutableProperty0

/**
 * The word-study settings page (study tab → settings): six switches for what a page shows and which
 * clips play, and the page video's volume. Each change is written to WordLearnConfig at once; pages
 * read it when they next show a word.
 */
class WordLearnSettingActivity : BaseActivity<StudySettingsActivityBinding>() {

    override fun inflateBinding(inflater: LayoutInflater) = StudySettingsActivityBinding.inflate(inflater)

    override fun initViews() {
        binding.topBarView.setTitle("学习设置")
        binding.topBarView.setOnBackClick { finish() }
        val config = WordLearnConfig
        bind(binding.switchWordChinese, config::isWordZhVisible)
        bind(binding.switchWordAudio, config::isWordZhAudioEnable)
        bind(binding.switchSentence, config::isSentenceVisible)
        bind(binding.switchSentenceAudio, config::isSentenceAudioEnable)
        bind(binding.switchSentenceZh, config::isSentenceZhVisible)
        bind(binding.switchSentenceZhAudio, config::isSentenceZhAudioEnable)
        binding.seekBar.max = 100
        binding.seekBar.progress = config.videoVolume
        showVolume(config.videoVolume)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                config.videoVolume = progress
                showVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun initData() {}

    private fun bind(switch: CompoundButton, setting: KMutableProperty0<Boolean>) {
        switch.isChecked = setting.get()
        switch.setOnCheckedChangeListener { _, checked -> setting.set(checked) }
    }

    private fun showVolume(volume: Int) {
        binding.tvProgress.text = "视频音量 $volume"
    }
}
