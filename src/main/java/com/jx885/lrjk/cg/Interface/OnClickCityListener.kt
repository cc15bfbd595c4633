/*
 * Callback contract with one argument-free onClickListener method.
 */
package com.jx885.lrjk.cg.Interface

interface OnClickCityListener {
    fun onClickListener()
}
