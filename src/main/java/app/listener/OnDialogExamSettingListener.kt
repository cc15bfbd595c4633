/*
 * Callback that passes a changed float value to its listener.
 */
package app.listener

interface OnDialogExamSettingListener {

    /**
     * 数值变化
     */
    fun onFloatChanged(progress: Float)
}
