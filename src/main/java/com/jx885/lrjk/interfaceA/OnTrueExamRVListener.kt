/*
 * Callback contract that passes an Int position to its single click method.
 */
package com.jx885.lrjk.interfaceA

interface OnTrueExamRVListener {
    fun click(position: Int)
}
