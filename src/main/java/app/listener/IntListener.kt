/*
 * Callback that passes a changed integer value to its listener.
 */
package app.listener

interface IntListener {
    /**
     * 数值变化
     */
    fun onIntChanged(progress: Int)
}
