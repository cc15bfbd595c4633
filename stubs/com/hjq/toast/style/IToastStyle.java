package com.hjq.toast.style;

import android.content.Context;
import android.view.View;

/** Replacement for Toaster's toast style interface: builds the view a toast shows its text in. */
public interface IToastStyle {
    View createView(Context context);
}
