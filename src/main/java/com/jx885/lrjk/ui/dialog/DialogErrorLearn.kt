/*
 * Shows a centered dialog for a missed exam question: its number, text, optional image, options,
 * the correct answer and the user's answer. It closes itself after a seven-second countdown.
 * onCreate applies the layout and window size and then fills the views. A main-thread coroutine
 * scope drives the countdown, and dismiss cancels that scope so the loop stops touching the views.
 * show opens the window without focus, applies immersive flags to its decor view, and only then
 * lets it take focus.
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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import config.ServerConfig
import com.jx885.lrjk.R
import com.jx885.lrjk.model.kv.AppKv
import com.jx885.module.learn.db.BeanLearn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 学习
 */
class DialogErrorLearn(context: Context, private val index: Int, private val beanLearn: BeanLearn, private val trueAnswer: String, private val youtAnswer: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_error_learn)

        applyWindowParams()
        initView()
    }

    /**
     * Runs on Dispatchers.Main so the countdown can set TextView text directly; dismiss cancels
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private fun applyWindowParams() {
        // With no window, the size and gravity are left as they are.
        val p: WindowManager.LayoutParams = window?.attributes ?: return
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT
        p.gravity = Gravity.CENTER
    }

    private fun initView() {
        // The skill button is switched to visible only when this flag is true; otherwise it keeps
        // the visibility set in the layout.
        if (AppKv.getShowSkill()){
            findViewById<Button>(R.id.dialogErrorLearn_tx4).visibility = View.VISIBLE
        }

        findViewById<MaterialButton>(R.id.dialogErrorLearn_tx2).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        findViewById<ImageView>(R.id.dialogErrorLearn_cancel).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        // Opens DialogSkill on top without dismissing this dialog, so the countdown keeps running
        // underneath.
        findViewById<MaterialButton>(R.id.dialogErrorLearn_tx4).setOnClickListener {
            Tracker.onClick(it)
            DialogSkill(context,beanLearn).show()
        }
        findViewById<TextView>(R.id.dialogErrorLearn_trueAnswer).text = trueAnswer
        findViewById<TextView>(R.id.dialogErrorLearn_yourAnswer).text = youtAnswer

        // index is zero-based, so index 0 is shown as "1".
        findViewById<TextView>(R.id.itemTrueExam_questionIndex).text = (index + 1).toString()
        findViewById<TextView>(R.id.itemTrueExam_question).text = beanLearn.content

        if (!TextUtils.isEmpty(beanLearn.content_img)) {
            // The image URL is the base URL, then "lrjk", then the stored path; nothing is loaded
            // when the path is empty.
            Glide.with(context).load(ServerConfig.getBaseUrl() + "lrjk" + beanLearn.content_img).into(findViewById<ImageView>(R.id.dialogErrorLearn_img))
        }

        // Type 0 hides all four option lines. Any other type shows them and fills only the
        // non-empty items, so an empty item keeps its layout text.
        if (beanLearn.type == 0) {
            setOptionsVisibility(View.GONE)
        } else {
            setOptionsVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(beanLearn.item1)) {
                findViewById<TextView>(R.id.itemTrueExam_optionA).text = "A.${beanLearn.item1}"
            }
            if (!TextUtils.isEmpty(beanLearn.item2)) {
                findViewById<TextView>(R.id.itemTrueExam_optionB).text = "B.${beanLearn.item2}"
            }
            if (!TextUtils.isEmpty(beanLearn.item3)) {
                findViewById<TextView>(R.id.itemTrueExam_optionC).text = "C.${beanLearn.item3}"
            }
            if (!TextUtils.isEmpty(beanLearn.item4)) {
                findViewById<TextView>(R.id.itemTrueExam_optionD).text = "D.${beanLearn.item4}"
            }
        }

        // The countdown shows 7, 6, …, 1, one per second. After the seventh delay downTime reaches
        // 0, the loop ends and the dialog closes, about seven seconds after initView.
        scope.launch {
            //倒计时
            var downTime = 7
            do {
                findViewById<TextView>(R.id.dialogErrorLearn_tx3).text = "页面将在${downTime}秒后自动关闭，返回考试主界面"
                delay(1000)
                downTime--
            } while (downTime > 0)

            // Dismisses only if the dialog is still on screen.
            if (isShowing){
                dismiss()
            }
        }
    }

    private fun setOptionsVisibility(visibility: Int) {
        findViewById<TextView>(R.id.itemTrueExam_optionA).visibility = visibility
        findViewById<TextView>(R.id.itemTrueExam_optionB).visibility = visibility
        findViewById<TextView>(R.id.itemTrueExam_optionC).visibility = visibility
        findViewById<TextView>(R.id.itemTrueExam_optionD).visibility = visibility
    }

    override fun dismiss() {
        // Cancelling stops the countdown coroutine, so it cannot update text or dismiss again
        // after the dialog is gone.
        if (scope.isActive) {
            scope.cancel()
        }
        super.dismiss()
    }

    override fun show() {
        // FLAG_NOT_FOCUSABLE is set before super.show() and cleared after hideSystemUi, so the
        // window is displayed and its system UI flags are applied before it can take focus.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )


        super.show()
        hideSystemUi(window!!.decorView)

        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun hideSystemUi(v: View) {
        // Hides the status and navigation bars with layout kept stable; sticky immersive mode lets
        // a swipe bring the bars back briefly.
        v.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
