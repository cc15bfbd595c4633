/*
 * Callback contract that hands an Int position to onScrollItem.
 */
package com.jx885.library.interfaceA

interface OnScrollItemView {
    fun onScrollItem(position: Int)
}
