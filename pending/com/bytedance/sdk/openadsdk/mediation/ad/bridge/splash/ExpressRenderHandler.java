/*
 * Turns bridged render events into MediationExpressRenderListener calls. apply casts its argument
 * to a SparseArray, and handle reads the code at -99999987 and the event's values at indices 0
 * upward. It returns null whatever the code.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Forwards express render events, keyed by the action code at -99999987, to the listener
public class ExpressRenderHandler implements Function {

    private final MediationExpressRenderListener renderListener;

    public ExpressRenderHandler(MediationExpressRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // Without a listener, nothing is read from the params.
        if (renderListener == null) {
            return null;
        }
        ValueSet valueSet = BridgeDefaults.wrap(params).valueSet();
        switch (valueSet.intValue(-99999987)) {
            case 142101:
                // The success layout is the view at index 0, width at 1, height at 2 and the
                // adjust flag at 3; the floats are passed on unchanged.
                View view = valueSet.objectValue(0, View.class);
                float width = valueSet.floatValue(1);
                float height = valueSet.floatValue(2);
                boolean allowAdjust = valueSet.booleanValue(3);
                renderListener.onRenderSuccess(view, width, height, allowAdjust);
                break;
            case 142102:
                // The failure layout differs: the view at 0, the message at 1 and the error code
                // at 2.
                View failView = valueSet.objectValue(0, View.class);
                String failMsg = valueSet.stringValue(1);
                int failCode = valueSet.intValue(2);
                renderListener.onRenderFail(failView, failMsg, failCode);
                break;
            case 142103:
                // Click and show events carry no values.
                renderListener.onAdClick();
                break;
            case 142104:
                renderListener.onAdShow();
                break;
        }

        return null;
    }
}
