/*
 * Callback contract with two no-argument methods, gotoBazaarClick and nextTimeClick.
 */
package com.jx885.library.interfaceA

interface TuiGuangListener {
    fun gotoBazaarClick()

    fun nextTimeClick()
}
