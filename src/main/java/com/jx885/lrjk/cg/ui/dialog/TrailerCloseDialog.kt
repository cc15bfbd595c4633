/*
 * Shows a dialog for closing a trailer, with cancel and confirm buttons reported through
 * CloseTrailerCallback, plus a close icon. Views are bound in onCreate, so they exist only once
 * the dialog is shown. Each button dismisses the dialog first and then calls its callback method.
 */
package com.jx885.lrjk.cg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jx885.lrjk.R
import app.track.CrashSceneTag

class TrailerCloseDialog(context: Context, private val closeTrailerCallback: CloseTrailerCallback) :
    Dialog(context, R.style.dialog_tran) {

    private lateinit var close_img: ImageView
    private lateinit var titleTv: TextView
    private lateinit var subtitleTv: TextView
    private lateinit var cancel_btn: Button
    private lateinit var sure_btn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dailog_trailer_close)
        CrashSceneTag.setSceneTag(context, 244379)

        close_img = findViewById(R.id.close_img)
        titleTv = findViewById(R.id.title_tv)
        subtitleTv = findViewById(R.id.title_tv2)
        cancel_btn = findViewById(R.id.cancel_btn)
        sure_btn = findViewById(R.id.sure_btn)

        // The close icon only dismisses and the callback hears nothing, so the caller cannot tell
        // this apart from the dialog being cancelled with back.
        close_img.setOnClickListener {
            dismiss()
        }
        cancel_btn.setOnClickListener {
            dismiss()
            closeTrailerCallback.onCancel()
        }
        sure_btn.setOnClickListener {
            dismiss()
            closeTrailerCallback.onSure()
        }
    }

    interface CloseTrailerCallback {
        fun onCancel()
        fun onSure()
    }
}
