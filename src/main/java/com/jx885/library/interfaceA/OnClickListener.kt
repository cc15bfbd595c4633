/*
 * Callback contract with a single no-argument click() method.
 */
package com.jx885.library.interfaceA

interface OnClickListener {
    fun click()
}
