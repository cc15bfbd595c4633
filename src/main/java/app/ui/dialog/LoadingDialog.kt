/*
 * Loading dialog with a transparent background. In onCreate it inflates its binding and then
 * starts a looping-style asset animation from load0.json, with images read from the images asset
 * folder.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.selvivik.R
import com.jx885.lrjk.databinding.DialogAwaitBinding

/**
 * 等待弹窗
 */
class LoadingDialog(context: Context) : Dialog(context) {
    private val animationFile = "load0.json"
    private var animationName = animationFile
    /**
     * Assigned only in onCreate, so playAnimation must not run before then.
     */
    private lateinit var binding: DialogAwaitBinding

    /**
     * 播放加载动画
     */
    private fun playAnimation() {
        binding.lottieView.run {
            imageAssetsFolder = "images"
            setAnimation(animationName)
            //使播放动画
            this.playAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明背景
        window?.run {
            setBackgroundDrawableResource(R.color.transparent)
        }
        // The binding has to be assigned before playAnimation runs, because that method reads it.
        DialogAwaitBinding.inflate(layoutInflater).run {
            binding = this
            setContentView(root)
        }
        playAnimation()
    }
}
