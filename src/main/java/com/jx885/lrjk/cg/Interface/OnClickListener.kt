/*
 * Item-click callback that passes a nullable View and an Int position.
 */
package com.jx885.lrjk.cg.Interface

import android.view.View

interface OnClickListener {
    fun onItemClickListener(view: View?, position: Int)
}
