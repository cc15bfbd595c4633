/*
 * Lets the bridged side read layout and view ids from an IMediationViewBinder by action code.
 * apply casts its argument to a SparseArray, and handle returns the matching id boxed as an
 * Integer, or the extras for code 271034.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import cn.hutool.core.collection.CollectionInvoker;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Answers view binder queries; unknown action codes go to the default function
public class ViewBinderHandler implements Function {

    private final IMediationViewBinder binder;

    public ViewBinderHandler(IMediationViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // A null binder answers null for every code, including codes that would otherwise go to
        // the default function.
        if (binder == null) {
            return null;
        }
        switch (BridgeDefaults.wrap(params).valueSet().intValue(-99999987)) {
            case 271024:
                // Integer.class.cast on the autoboxed id only changes the static type.
                return Integer.class.cast(binder.getCallToActionId());
            case 271023:
                return Integer.class.cast(binder.getDecriptionTextId());
            case 271034:
                // The extras are returned as the binder gives them, and this handler does not copy
                // them.
                return binder.getExtras();
            case 271029:
                return Integer.class.cast(binder.getGroupImage1Id());
            case 271030:
                return Integer.class.cast(binder.getGroupImage2Id());
            case 271031:
                return Integer.class.cast(binder.getGroupImage3Id());
            case 271025:
                return Integer.class.cast(binder.getIconImageId());
            case 271021:
                return Integer.class.cast(binder.getLayoutId());
            case 271032:
                return Integer.class.cast(binder.getLogoLayoutId());
            case 271026:
                return Integer.class.cast(binder.getMainImageId());
            case 271027:
                return Integer.class.cast(binder.getMediaViewId());
            case 271033:
                return Integer.class.cast(binder.getShakeViewContainerId());
            case 271028:
                return Integer.class.cast(binder.getSourceId());
            case 271022:
                return Integer.class.cast(binder.getTitleId());
        }
        // Codes not matched above are not answered here: the same params go with
        // BridgeDefaults.DEFAULT_FUNCTION to CollectionInvoker.call, and its result is returned.
        return CollectionInvoker.call(BridgeDefaults.DEFAULT_FUNCTION, params);
    }
}
