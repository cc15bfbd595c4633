/*
 * Receives bridge messages for an app dialog click listener. For call id 270025 it passes the int
 * in slot 0 to onButtonClick, which is the same id and slot layout that ButtonClickSender writes.
 * Other ids are ignored, and a null listener makes every call return null without parsing.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationAppDialogClickListener;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class AppDialogClickHandler implements Function {

    private final MediationAppDialogClickListener listener;

    public AppDialogClickHandler(MediationAppDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    public Object handleCall(SparseArray<Object> array) {
        if (listener == null) return null;

        ValueSet values = BridgeDefaults.fromArray(array).build();
        final int key = values.intValue(-99999987);
        switch (key) {
            case 270025:
                int buttonType = values.intValue(0);
                listener.onButtonClick(buttonType);
                break;
        }
        return null;
    }
}
