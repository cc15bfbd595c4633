package com.jx885.lrjk.interfaceA

/**
 * @Description 回调事件接口
 */
interface OnClickListener {
}
