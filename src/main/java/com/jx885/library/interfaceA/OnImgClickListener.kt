/*
 * Callback contract with a single no-argument click() method and no return value.
 */
package com.jx885.library.interfaceA

interface OnImgClickListener {
    fun click()
}
