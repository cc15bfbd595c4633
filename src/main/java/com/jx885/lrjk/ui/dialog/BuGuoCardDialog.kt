/*
 * Transparent dialog that shows the dialog_buguo layout with two tappable images. Tapping getCard
 * calls the listener registered through setClickListener, then dismisses and logs an AppLog event,
 * while tapping card_dismiss only dismisses and logs a different event. If no listener has been
 * set, the getCard tap skips the callback but still dismisses.
 */
package com.jx885.lrjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.applog.AppLog
import com.jx885.lrjk.R
import com.jx885.lrjk.interfaceA.OnListener

class BuGuoCardDialog(context: Context) : Dialog(context) {
    private var listenr: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_buguo)
        changeDialogStyle()
        initView()
    }

    //初始化控件
    private fun initView() {
        findViewById<ImageView>(R.id.getCard).setOnClickListener {
            listenr?.click()
            dismiss()
            AppLog.onEventV3("user_refund_card_get")
        }
        findViewById<ImageView>(R.id.card_dismiss).setOnClickListener {
            dismiss()
            AppLog.onEventV3("user_refund_card_close")
        }
    }

    //设置监听接口
    fun setClickListener(listener: OnListener) {
        listenr = listener
    }

    //这个方法是用来替换Dialog默认的高度与宽度
    private fun changeDialogStyle() {
        val window = window
        val attributes = window?.attributes
        if (attributes != null) {
            // Edits the window attributes in place so the width matches the parent and the height
            // follows the content.
            attributes.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
