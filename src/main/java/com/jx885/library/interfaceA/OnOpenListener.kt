/*
 * Callback contract whose only method receives an Int position from its caller.
 */
package com.jx885.library.interfaceA

interface OnOpenListener {
    fun onClickListener(position: Int)
}
