/*
 * Callback contract in which clickJumpRule takes a location String, while clickOpenVip and
 * clickRefreshVip take nothing.
 */
package com.jx885.lrjk.interfaceA

interface OnWebAssignClickListener {
    fun clickJumpRule(location: String)
    fun clickOpenVip()
    fun clickRefreshVip()
}
