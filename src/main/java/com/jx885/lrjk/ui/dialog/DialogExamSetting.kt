/*
 * Dialog that offers four text sizes, three themes and a show-skill switch, and writes each choice
 * to AppKv as soon as it is picked. Changes take effect immediately, and the meaSure button only
 * dismisses.
 */
package com.jx885.lrjk.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jx885.lrjk.R
import com.jx885.lrjk.interfaceA.OnDialogExamSettingListener
import com.jx885.lrjk.model.kv.AppKv

@SuppressLint("NonConstantResourceId")
class DialogExamSetting(context: Context) : Dialog(context) {

    private var onDialogExamSettingListener: OnDialogExamSettingListener? = null

    /**
     * Grey marks the unselected size labels, and chooseTextColor marks the one matching the
     * current size.
     */
    private val defaultTextColor = Color.parseColor("#708090")
    private val chooseTextColor = Color.parseColor("#d1ca13")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_exam_setting)
        changeDialogStyle()
        initView()
    }

    //初始化控件
    @SuppressLint("SetTextI18n")
    private fun initView() {

        // Restoring goes through the same refresh methods the clicks use, so opening the dialog
        // writes the saved values back to AppKv and passes the saved size to any listener already
        // set.
        referColor(AppKv.getTextSize())
        referTheme(AppKv.getTheme())
        // The switch gets the saved flag before its change listener is attached below, so this
        // assignment does not call setShowSkill.
        val switch = findViewById<SwitchMaterial>(R.id.switch0)
        switch.isChecked = AppKv.getShowSkill()

        // Size labels map to fixed values: text4 gives 12, text5 16, text6 18 and text7 20.
        findViewById<TextView>(R.id.text4).setOnClickListener {
            referColor(12f)
        }
        findViewById<TextView>(R.id.text5).setOnClickListener {
            referColor(16f)
        }
        findViewById<TextView>(R.id.text6).setOnClickListener {
            referColor(18f)
        }
        findViewById<TextView>(R.id.text7).setOnClickListener {
            referColor(20f)
        }
        // text8, text9 and text10 select themes 0, 1 and 2.
        findViewById<TextView>(R.id.text8).setOnClickListener {
            referTheme(0)
        }
        findViewById<TextView>(R.id.text9).setOnClickListener {
            referTheme(1)
        }
        findViewById<TextView>(R.id.text10).setOnClickListener {
            referTheme(2)
        }
        findViewById<SwitchMaterial>(R.id.switch0).setOnCheckedChangeListener { _, isChecked ->
            AppKv.setShowSkill(isChecked)
        }
        findViewById<MaterialButton>(R.id.meaSure).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Hides all three marker images, saves the theme, then shows only the matching image; a value
     * outside 0 to 2 is still saved but leaves every image hidden.
     */
    private fun referTheme(theme: Int) {
        findViewById<ImageView>(R.id.img0).visibility = View.GONE
        findViewById<ImageView>(R.id.img1).visibility = View.GONE
        findViewById<ImageView>(R.id.img2).visibility = View.GONE

        AppKv.setTheme(theme)

        when (theme) {
            0 -> findViewById<ImageView>(R.id.img0).visibility = View.VISIBLE
            1 -> findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
            2 -> findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
        }
    }

    /**
     * Notifies the listener, greys all four labels, saves the size, then highlights the matching
     * label. Matching uses exact float equality, so a saved 14f is stored and reported but
     * highlights nothing.
     */
    private fun referColor(textSize: Float) {
        onDialogExamSettingListener?.updateTextSize(textSize)

        findViewById<TextView>(R.id.text4).setTextColor(defaultTextColor)
        findViewById<TextView>(R.id.text5).setTextColor(defaultTextColor)
        findViewById<TextView>(R.id.text6).setTextColor(defaultTextColor)
        findViewById<TextView>(R.id.text7).setTextColor(defaultTextColor)

        AppKv.setTextSize(textSize)

        if (textSize == 12f)
            findViewById<TextView>(R.id.text4).setTextColor(chooseTextColor)
        else if (textSize == 16f)
            findViewById<TextView>(R.id.text5).setTextColor(chooseTextColor)
        else if (textSize == 18f)
            findViewById<TextView>(R.id.text6).setTextColor(chooseTextColor)
        else if (textSize == 20f)
            findViewById<TextView>(R.id.text7).setTextColor(chooseTextColor)
    }

    //设置监听接口
    fun setUpdateTextSizeListener(onDialogExamSettingListener: OnDialogExamSettingListener) {
        this.onDialogExamSettingListener = onDialogExamSettingListener
    }

    //这个方法是用来替换Dialog默认的高度与宽度
    private fun changeDialogStyle() {
        val window = window
        val attributes = window?.attributes
        if (attributes != null) {
            attributes.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
