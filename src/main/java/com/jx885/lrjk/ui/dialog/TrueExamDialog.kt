/*
 * Shows a centered, immersive exam dialog that the caller fills in after showing it: a submit
 * confirmation, a pre-submit score summary, or the final result with an auto-close countdown.
 * onCreate runs on the first show and creates the binding, so showResult, showConfirmSubmit,
 * showScoreSummary and setTitleText must come after show or the lateinit access throws. Button
 * taps and the countdown report through the DialogListener given to setListener. dismiss cancels
 * the coroutine scope that runs the countdown.
 */
package com.jx885.lrjk.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.common.JsonUtils
import app.common.ToastUtils2
import app.helper.VipLoginHelper
import listener.DialogListener
import app.storage.MmkvProvider
import app.track.CrashSceneTag
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.bytedance.applog.tracker.Tracker
import com.jx885.lrjk.R
import com.jx885.lrjk.cg.model.dto.AdRefundDto
import com.jx885.lrjk.databinding.DialogTrueExamHiltBinding
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TrueExamDialog(
    private val activity: Activity
) : Dialog(activity) {

    private lateinit var binding: DialogTrueExamHiltBinding
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var listener: DialogListener? = null

    private fun initWindow() {
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    private fun hideSystemUI(decorView: View) {
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }


    /**
     * Reads a JSON list of AdRefundDto from MMKV and uses only the entry at index 3. That entry
     * counts only when the list has more than three items, the entry is non-null and its isOpen
     * equals 1. In that case the ad layout shows the entry's title, its weixin value is kept for
     * copying, and an exposure event is logged. The copy listener is attached in every case.
     */
    private fun grantAdRefund() {
        var wxNum = ""
        val adRefundMmkv = MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_refund")
        if (!TextUtils.isEmpty(adRefundMmkv)) {
            val adArr = JsonUtils.fromJsonList(adRefundMmkv, AdRefundDto::class.java)
            if (adArr != null && adArr.size > 3 && adArr[3] != null && adArr[3]!!.isOpen == 1) {
                binding.layoutAd.visibility = View.VISIBLE
                binding.tvAdTitle.text = adArr[3]!!.title
                wxNum = adArr[3]!!.weixin
                MobclickAgent.onEvent(context, "ad4_expo")
            }
        }

        binding.btnCopyWx.setOnClickListener { view ->
            Tracker.onClick(view)
            VipLoginHelper.copyToClipboard(wxNum)
            ToastUtils2.showShort("已复制到剪贴板")
            MobclickAgent.onEvent(context, "ad4_click")
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun attachListeners() {
        // Confirm only notifies the listener and leaves the dialog open for the caller to handle.
        // Continue only dismisses, while close dismisses and then reports onCancel. Dismissal is
        // skipped while the activity is finishing.
        binding.btnConfirm.setOnClickListener { view ->
            Tracker.onClick(view)
            listener?.onConfirm()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnContinue.setOnClickListener { view ->
            Tracker.onClick(view)
            if (!activity.isFinishing) {
                dismiss()
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnClose.setOnClickListener { view ->
            Tracker.onClick(view)
            if (!activity.isFinishing) {
                dismiss()
            }
            listener?.onCancel()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        // Pairs analytics resume and pause with the dialog being shown and dismissed.
        setOnShowListener {
            MobclickAgent.onResume(context)
        }
        setOnDismissListener {
            MobclickAgent.onPause(context)
        }
    }

    /**
     * With seconds = 30, the text counts 30 down to 1, one step per second, and the loop exits
     * after 30 seconds when sec reaches 0. The do-while shows the first value even for 0. The
     * countdown then dismisses and calls onCancel like the close button. onCancel still runs after
     * dismiss cancels the scope, because no suspension point follows it.
     */
    private fun startCountdown(seconds: Int) {
        binding.tvCountdown.visibility = View.VISIBLE
        scope.launch {
            var sec = seconds
            do {
                binding.tvCountdown.text = "页面将在${sec}秒后自动关闭，返回考试主界面"
                delay(1000)
                sec--
            } while (sec > 0)
            if (!activity.isFinishing) {
                dismiss()
            }
            listener?.onCancel()
        }
    }

    override fun dismiss() {
        // Cancelling the scope stops a running countdown, so it cannot dismiss again or call
        // onCancel after the user has already closed the dialog.
        if (scope.isActive) scope.cancel()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        binding = DialogTrueExamHiltBinding.inflate(layoutInflater)
        setContentView(binding.root)

        CrashSceneTag.setSceneTag(context, 244416)

        initWindow()
        attachListeners()
    }

    /**
     * The window is shown non-focusable and is made focusable only after the immersive flags are
     * on its decor view. window!! throws if the dialog has no window.
     */
    override fun show() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
        hideSystemUI(window!!.decorView)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun showResult(name: String, score: Int) {
        setCanceledOnTouchOutside(false)
        binding.layoutActions.visibility = View.GONE
        binding.layoutResult.visibility = View.VISIBLE
        binding.btnClose.visibility = View.VISIBLE
        binding.tvName.text = "${name}考生"

        // 90 is the pass mark, so a score of 90 passes. A score of 89 fails, and only the failing
        // branch loads the ad block.
        if (score >= 90) {
            setTitleText("考试及格")
            binding.tvScore.text = "本次考试得分${score}分，恭喜通过考试!"
        } else {
            setTitleText("考试不合格")
            binding.tvScore.text = "本次考试得分${score}分，不合格！祝您下次考试成功。"
            grantAdRefund()
        }

        startCountdown(30)
    }

    fun showConfirmSubmit(text: String, content: String) {
        setTitleText("考试确认窗口")
        binding.tvContent.visibility = View.VISIBLE
        binding.tvContent.text = content
        binding.btnConfirm.text = text
        binding.btnContinue.text = "继续答题"
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }

    fun setTitleText(text: String) {
        binding.tvTitle.text = text
    }

    fun showScoreSummary(correct: Int, wrong: Int, unanswered: Int) {
        binding.layoutSummary.visibility = View.VISIBLE
        setTitleText("考试不合格提示")
        binding.tvSummary.text = "当前考试答对${correct}题，答错${wrong}题，未答${unanswered}题"
        binding.btnConfirm.text = "确认交卷"
        binding.btnContinue.text = "继续考试"
    }
}
