/*
 * Callback contract with two no-argument methods, click0 and click1.
 */
package com.jx885.lrjk.interfaceA

interface OnListener2 {
    fun click0()
    fun click1()
}
