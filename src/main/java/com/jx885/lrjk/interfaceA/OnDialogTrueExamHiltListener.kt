/*
 * Callback contract with separate no-argument onConfirm and onClose methods.
 */
package com.jx885.lrjk.interfaceA

interface OnDialogTrueExamHiltListener {
    fun onConfirm()
    fun onClose()
}
