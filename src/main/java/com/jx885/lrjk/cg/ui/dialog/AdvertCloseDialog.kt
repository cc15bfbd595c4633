/*
 * Shows a dialog offering three ways out of an advert, each routed to one method of a
 * caller-supplied CloseAdvertCallback. Views are bound in onCreate, so the dialog must be shown
 * before any of them is touched. Every click dismisses the dialog first and then notifies the
 * callback.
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

class AdvertCloseDialog(private val title: String, context: Context, private val closeAdvertCallback: CloseAdvertCallback) :
    Dialog(context, R.style.dialog_tran) {

    /**
     * Bound in onCreate; reading any of these before show() runs onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var close_img: ImageView
    private lateinit var title_tv: TextView
    private lateinit var open_vip_btn: Button
    private lateinit var close_advert_tv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dailog_advert_close)
        CrashSceneTag.setSceneTag(context, 244378)

        close_img = findViewById(R.id.close_img)
        title_tv = findViewById(R.id.title_tv)
        open_vip_btn = findViewById(R.id.open_vip_btn)
        close_advert_tv = findViewById(R.id.close_advert_tv)

        // Only an empty title changes the view, replacing its text with a fixed default.
        if (title.equals("") || title.isEmpty()) {
            title_tv.text = "开通会员可手动关闭广告"
        }

        close_img.setOnClickListener {
            dismiss()
            closeAdvertCallback.onCloseImage()
        }
        open_vip_btn.setOnClickListener {
            dismiss()
            closeAdvertCallback.onOpenVip()
        }
        close_advert_tv.setOnClickListener {
            dismiss()
            closeAdvertCallback.onCloseAdvert()
        }
    }

    interface CloseAdvertCallback {
        fun onCloseImage()
        fun onOpenVip()
        fun onCloseAdvert()
    }
}
