/*
 * Shows one centered exam prompt dialog whose layout holds several hidden sections. showScore,
 * showUnqualified and showAskLeave each reveal one section and rewrite the title and button
 * labels. They read views inflated in onCreate, so they belong after show() or create(). Clicks go
 * to an optional listener that is checked before each call. A Main-thread coroutine scope runs the
 * score countdown, and dismiss cancels it so no tick or callback follows a close.
 */
package com.jx885.lrjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvivik.utils.EventParams
import app.track.ToastUtil
import com.selvivik.widget.view.MadeButton
import com.bytedance.applog.tracker.Tracker
import com.jx885.library.util.MmkvStore
import com.jx885.lrjk.R
import app.storage.AppInfo
import com.jx885.lrjk.cg.model.dto.AdRefundDto
import com.jx885.lrjk.interfaceA.OnDialogTrueExamHiltListener
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 考试提示弹窗
 *
 * 布局：dialog_true_exam_hilt.xml
 */
class DialogTrueExamHilt(context: Context) : Dialog(context) {

    /**
     * Set through setListener; every use first checks isInitialized, so clicks before it is set
     * just skip the callback.
     */
    private lateinit var listener: OnDialogTrueExamHiltListener

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the Main dispatcher lets
     * the countdown loop write to views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only the layout's own drawn shape shows around the
        // content.
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_true_exam_hilt)
        centerWindow()
        initListeners()
    }

    private fun centerWindow() {
        // Sizes the window to its content and centers it on screen.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    private fun initListeners() {

        // btnName 为文字标题
        val btnName = findViewById<TextView>(R.id.dialogTrueExamHilt_title)

        // btn2
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).setOnClickListener {
            // Confirm only notifies the listener and leaves the dialog open; closing it is left to
            // the listener.
            Tracker.onClick(it)
            if (::listener.isInitialized) {
                listener.onConfirm()
            }
        }

        // btn4，关闭弹窗
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).setOnClickListener {
            // This button closes without any listener callback, unlike the close button below,
            // which sends onClose first.
            Tracker.onClick(it)
            dismiss()
        }

        // 关闭按钮
        findViewById<TextView>(R.id.dialogTrueExamHilt_close).setOnClickListener {
            Tracker.onClick(it)
            if (::listener.isInitialized) {
                listener.onClose()
            }
            dismiss()
        }

        // 增加友盟统计
        setOnShowListener { MobclickAgent.onResume(context) }
        // Umeng page timing starts when the dialog shows and ends on any dismiss, whether by
        // button, countdown or cancel.
        setOnDismissListener { MobclickAgent.onPause(context) }
    }

    /** 设置标题 */
    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.dialogTrueExamHilt_title).text = text
    }

    /** 设置监听器 */
    fun setListener(listener: OnDialogTrueExamHiltListener) {
        this.listener = listener
    }

    /** 显示考试结束的布局 */
    fun showScore(name: String, score: Int) {
        // 设置不可点外部取消
        setCanceledOnTouchOutside(false)

        // 隐藏按钮区域
        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_btnConstraint).visibility = View.GONE

        // 显示分数区域
        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_scoreShow).visibility = View.VISIBLE

        // 显示关闭按钮
        findViewById<TextView>(R.id.dialogTrueExamHilt_close).visibility = View.VISIBLE

        findViewById<TextView>(R.id.dialogTrueExamHilt_name).text = "${name}考生"

        // 根据score，合格的话，title为文字标题为考试及格
        if (score >= 90) {
            setTitleText("考试及格")

            // 考试及格
            findViewById<TextView>(R.id.dialogTrueExamHilt_score).text =
                "本次考试得分${score}分，恭喜通过考试!"
        } else {

            setTitleText("考试不合格")

            findViewById<TextView>(R.id.dialogTrueExamHilt_score).text =
                "本次考试得分${score}分，不合格！祝您下次考试成功。"

            showAdRefund()
        }

        // 开始关闭的倒计时
        startCloseCountdown()
    }


    /**
     * @param downTime 以秒为单位
     */
    private fun startCloseCountdown(downTime: Int = 30) {

        val txt = findViewById<TextView>(R.id.dialogTrueExamHilt_tx3)

        txt.visibility = View.VISIBLE

        var timeInt = downTime

        // With the default 30, the label shows 30, waits one second, drops to 29, and so on. After
        // 1 is shown and its second passes, timeInt reaches 0 and the loop ends, about 30 seconds
        // in all. Then onClose fires and the dialog dismisses itself.
        scope.launch {
            while (true) {
                findViewById<TextView>(R.id.dialogTrueExamHilt_tx3).text =
                    "页面将在${timeInt}秒后自动关闭，返回考试主界面"
                delay(1000)
                timeInt--
                if (timeInt <= 0) break
            }
            if (::listener.isInitialized) {
                listener.onClose()
            }
            // dismiss cancels this same scope, but it is the last step here, so nothing after it
            // is lost.
            dismiss()
        }
    }

    override fun dismiss() {
        // Cancelling stops a running countdown, so it cannot call onClose or dismiss again after
        // the dialog is gone.
        if (scope.isActive) {
            scope.cancel()
        }
        super.dismiss()
    }

    /**
     * Relabels the shared tx2 and tx4 buttons as submit and continue, so a tx2 click's onConfirm
     * here means submitting the paper. number is the count answered correctly.
     */
    fun showUnqualified(number: Int, wrongCount: Int, unansweredCount: Int) {

        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_Unqualified).visibility =
            View.VISIBLE

        setTitleText("考试不合格提示")

        findViewById<TextView>(R.id.dialogTrueExamHilt_content1).text =
            "当前考试答对${number}题，答错${wrongCount}题，未答${unansweredCount}题"

        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).text = "确认交卷"
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).text = "继续考试"
    }

    override fun show() {
        // ✅ 1. 先设置 FLAG_NOT_FOCUSABLE，阻止窗口获得焦点
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        // The window is added while non-focusable, the bars are hidden on its decor view, and then
        // the flag is cleared. Clearing it afterwards is what lets the dialog take focus and key
        // input again. window!! relies on show having created the window.
        super.show()

        // ✅ 2. 隐藏系统 UI
        hideSystemUi(window!!.decorView)

        // ✅ 3. 取消 FLAG_NOT_FOCUSABLE，让窗口可以正常获得焦点
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }


    private fun hideSystemUi(decorView: View) {
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 隐藏虚拟按键
                View.SYSTEM_UI_FLAG_FULLSCREEN or          // 隐藏状态栏
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY       // 粘性沉浸，用户滑动可暂时显示

        decorView.systemUiVisibility = flags
    }

    /**
     * text becomes the confirm button label and content becomes the question body; the other
     * button reads continue answering.
     */
    fun showAskLeave(text: String, content: String) {

        setTitleText("考试确认窗口")

        findViewById<TextView>(R.id.dialogTrueExamHilt_askLeave).visibility = View.VISIBLE

        findViewById<TextView>(R.id.dialogTrueExamHilt_askLeave).text = content

        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).text = text
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).text = "继续答题"
    }

    /**
     * 广告引流
     */
    private fun showAdRefund() {

        // Reads a stored list of ad entries. Only the fourth entry, at index 3, is used, and only
        // when its isOpen equals 1.
        val adInfo = MmkvStore.getMmkv().decodeString("key_mmkv_static_ad_refund")

        var weixin = ""

        if (!TextUtils.isEmpty(adInfo)) {

            val adList = EventParams.parseList(adInfo, AdRefundDto::class.java)

            if (adList != null && adList.size > 3) {
                val data = adList[3]
                if (data != null && data.isOpen == 1) {
                    findViewById<LinearLayout>(R.id.ll_ad).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_title).text = data.title

                    // weixin stays empty unless that entry is open.
                    weixin = data.weixin

                    // 友盟统计
                    MobclickAgent.onEvent(context, "ad4_expo")
                }
            }
        }

        // The copy handler is attached whether or not the ad row was made visible, and it copies
        // whatever weixin holds at this point.
        findViewById<MadeButton>(R.id.btn_copy).setOnClickListener {
            Tracker.onClick(it)
            AppInfo.copyToClipboard(weixin)
            ToastUtil.showToast("已复制到剪贴板")
            // 友盟统计
            MobclickAgent.onEvent(context, "ad4_click")
        }
    }
}
