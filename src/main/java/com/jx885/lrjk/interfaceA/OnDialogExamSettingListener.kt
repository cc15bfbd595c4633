/*
 * Receives each text size DialogExamSetting selects, before the dialog saves it to AppKv.
 */
package com.jx885.lrjk.interfaceA

interface OnDialogExamSettingListener {
    fun updateTextSize(textSize: Float)
}
