package com.petterp.floatingx.assist;

import android.view.Gravity;

/** Replacement for FloatingX's float-window gravity. */
public enum FxGravity {
    DEFAULT(Gravity.TOP | Gravity.START),
    LEFT_OR_TOP(Gravity.TOP | Gravity.START),
    LEFT_OR_BOTTOM(Gravity.BOTTOM | Gravity.START),
    RIGHT_OR_TOP(Gravity.TOP | Gravity.END),
    RIGHT_OR_BOTTOM(Gravity.BOTTOM | Gravity.END),
    CENTER(Gravity.CENTER);

    public final int value;

    FxGravity(int value) {
        this.value = value;
    }
}
