/*
 * Callback pair: one delivers a text string, the other signals completion.
 */
package app.listener

interface WebAssignListener {

    /**
     * 返回一段文本
     */
    fun onStringChanged(originText: String)
    /**
     * 完成时回调
     */
    fun onComplete()
}
