/*
 * Same shape as the library's OnOpenListener: one method taking an Int position.
 */
package com.jx885.lrjk.cg.Interface

interface OnOpenListener {
    fun onClickListener(position: Int)
}
