/*
 * Callback contract with three no-argument methods: clickKm1, clickKm4 and clickKm5.
 */
package com.jx885.lrjk.interfaceA

interface OnClickSwitchKmListener {
    fun clickKm1()
    fun clickKm4()
    fun clickKm5()
}
