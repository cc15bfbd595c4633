/*
 * One-method callback; BuGuoCardDialog calls click() when its getCard image is tapped.
 */
package com.jx885.lrjk.interfaceA

interface OnListener {
    fun click()
}
