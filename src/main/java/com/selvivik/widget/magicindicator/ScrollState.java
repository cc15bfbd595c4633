/*
 * Constants for the three page scroll states: idle, dragging and settling.
 */
package com.selvivik.widget.magicindicator;

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
