/*
 * Shows one learning item's skill tip in a dialog: its explanation text, an optional animated or
 * still image, and a voice clip. onCreate sets a transparent background, inflates the layout,
 * resizes the window and then wires the views, so the layout exists before any findViewById call.
 * The clip plays once when the dialog opens and again each time the play text is tapped. dismiss
 * releases the shared audio utility, so audio set up by this dialog does not outlive it.
 */
package com.jx885.lrjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.jx885.library.http.BaseAction
import app.storage.ImageLoader
import com.jx885.library.util.UtilInstanceAudio
import com.jx885.lrjk.R
import com.jx885.module.learn.ModuleUtils
import com.jx885.module.learn.db.BeanLearn

class DialogSkill(context: Context, private val beanLearn: BeanLearn) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_skill)
        changeDialogStyle()
        initView()
    }


    private fun initView() {
        // Both close controls do the same thing, and each is logged through Tracker before the
        // dialog is dismissed.
        findViewById<ImageView>(R.id.cancelaa).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.cancelbb).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        // If the explanation is empty, the skillText view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(beanLearn.explanation)) {
            val skillText = findViewById<TextView>(R.id.skillText)
            skillText.text = beanLearn.explanation
        }
        findViewById<TextView>(R.id.textView11).setOnClickListener {
            Tracker.onClick(it)
            playAudio()
        }
        when {
            !TextUtils.isEmpty(beanLearn.explanationgif) -> {
                val myImg = findViewById<ImageView>(R.id.img0)
                myImg.visibility = View.VISIBLE
                // The address is the OSS base path, then "lrjk", then the stored value; for
                // "a.gif" that gives getOSSPath() + "lrjkа.gif".
                val string = BaseAction.getOSSPath() + "lrjk" + beanLearn.explanationgif
                ImageLoader.loadGif(
                    findViewById(R.id.img0),
                    string,
                    R.mipmap.default_loadimage
                )
            }
            !TextUtils.isEmpty(beanLearn.content_img) -> {
                val myImg = findViewById<ImageView>(R.id.img0)
                myImg.visibility = View.VISIBLE
                val string = BaseAction.getOSSPath() + "lrjk" + beanLearn.content_img
                // content_img also goes through loadGif, with the same placeholder image.
                ImageLoader.loadGif(
                    findViewById(R.id.img0),
                    string,
                    R.mipmap.default_loadimage
                )

            }

        }
        // Starts the voice clip as soon as the dialog opens.
        playAudio()


    }

    /**
     * Does nothing when skillVoice is empty. Otherwise the OSS address is built the same way as
     * the image address and passed through getProxyUrl before it is played.
     */
    private fun playAudio() {
        if (!TextUtils.isEmpty(beanLearn.skillVoice)) {
            val fullUrl = BaseAction.getOSSPath() + "lrjk" + beanLearn.skillVoice
            val fileUrl = ModuleUtils.getInstance(context).getProxyUrl(fullUrl)
            UtilInstanceAudio.play(context, fileUrl)
        }
    }

    override fun dismiss() {
        super.dismiss()
        UtilInstanceAudio.release()

    }


    /**
     * Asks for the window to fill the screen's height and to fit its content's width.
     */
    private fun changeDialogStyle() {
        val window = window
        window?.let {
            val attributes = window.attributes
            attributes?.let { params ->
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.width = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
