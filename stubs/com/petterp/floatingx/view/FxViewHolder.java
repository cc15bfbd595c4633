package com.petterp.floatingx.view;

import android.view.View;

/** Replacement for FloatingX's view holder: looks up and wires the float window's child views. */
public class FxViewHolder {
    private final View itemView;

    public FxViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }

    public FxViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View v = itemView.findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return this;
    }
}
