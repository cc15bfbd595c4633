/*
 * Shows a non-cancelable dialog explaining one learning item from the given BeanLearn, with its
 * explanation text, an image and a voice clip. onCreate inflates the binding, sizes the window and
 * wires the views. The voice starts as soon as the views are set up and can be replayed from a
 * button. Closing goes through the overriding dismiss, which also releases the audio player.
 */
package com.jx885.lrjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import config.ServerConfig
import app.storage.AudioPlayerUtil
import app.storage.ImageLoader
import app.track.CrashSceneTag
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.bytedance.applog.tracker.Tracker
import com.jx885.lrjk.R
import com.jx885.lrjk.databinding.DialogSkillBinding
import com.jx885.module.learn.ModuleUtils
import com.jx885.module.learn.db.BeanLearn

class SkillDialog(context: Context,
                  private val beanLearn: BeanLearn) : Dialog(context) {
    private lateinit var binding: DialogSkillBinding

    /**
     * Changes the window's attribute object in place, so the dialog fills the screen height while
     * its width follows the content.
     */
    private fun setWindowLayout() {
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun initViews() {
        // Back presses and outside taps cannot close the dialog, so the close and OK buttons are
        // the only way out. Both reach the overriding dismiss that stops the audio.
        setCancelable(false)
        binding.btnClose.setOnClickListener { view ->
            Tracker.onClick(view)
            dismiss()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnOk.setOnClickListener { view ->
            Tracker.onClick(view)
            dismiss()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        if (!TextUtils.isEmpty(beanLearn.explanation)) {
            binding.tvExplanation.text = beanLearn.explanation
        }

        binding.btnPlayVoice.setOnClickListener { view ->
            Tracker.onClick(view)
            playSkillVoice()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        // explanationgif is chosen over content_img, and the image view keeps its layout
        // visibility when both are empty. Either path is appended after the server base URL and
        // "lrjk", so base B and path P give B + "lrjk" + P.
        if (!TextUtils.isEmpty(beanLearn.explanationgif)) {
            binding.ivSkill.visibility = View.VISIBLE
            val gifUrl = ServerConfig.getBaseUrl() + "lrjk" + beanLearn.explanationgif
            ImageLoader.loadGif(binding.ivSkill, gifUrl, R.mipmap.default_loadimage)
        }else if (!TextUtils.isEmpty(beanLearn.content_img)) {
            binding.ivSkill.visibility = View.VISIBLE
            val gifUrl = ServerConfig.getBaseUrl() + "lrjk" + beanLearn.content_img
            ImageLoader.loadGif(binding.ivSkill, gifUrl, R.mipmap.default_loadimage)
        }

        playSkillVoice()
    }

    /**
     * This runs once automatically from initViews and again on each tap of the play button.
     * Nothing plays when skillVoice is empty, and the built URL goes through ModuleUtils' proxy
     * before playback.
     */
    private fun playSkillVoice() {
        if (!TextUtils.isEmpty(beanLearn.skillVoice)) {
            val url = ModuleUtils.getInstance(context).getProxyUrl(ServerConfig.getBaseUrl() + "lrjk" + beanLearn.skillVoice)
            AudioPlayerUtil.play(context, url)
        }
    }

    override fun dismiss() {
        super.dismiss()
        AudioPlayerUtil.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        binding = DialogSkillBinding.inflate(layoutInflater)
        setContentView(binding.root)

        CrashSceneTag.setSceneTag(context, 244415)

        setWindowLayout()
        initViews()
    }
}
