/*
 * Converts an IMediationPrivacyConfig into a bridge SparseArray keyed 262114 to 262118, which
 * init.t.er.t.er reads back. Each entry is a Supplier that calls the config's getter when get()
 * runs, so the value reflects the config at read time, not at conversion. A null config yields
 * null.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.t.t;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import bridge.BridgeDefaults;

import java.util.List;
import java.util.function.Supplier;

public class er {

    public static final SparseArray<Object> t(IMediationPrivacyConfig privacyConfig) {
        BridgeDefaults builder = BridgeDefaults.create();
        // The builder is created before this check, but a null config still returns null rather
        // than an empty array.
        if (privacyConfig == null) return null;
        {
            // The reader's t() reads this key as a list. The inner t() only gives the anonymous
            // Supplier a typed getter, and get() delegates to it; the same pattern repeats for
            // er() at 262115, h() at 262116, eg() at 262117 and gs() at 262118.
            builder.putObject(262114,new Supplier<Object>() {
                public List<String> t() {
                    return privacyConfig.getCustomAppList();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(262115,new Supplier<Object>() {
                public List<String> t() {
                    return privacyConfig.getCustomDevImeis();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(262116, new Supplier<Object>() {
                public Boolean t() {
                    return privacyConfig.isCanUseOaid();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(262117, new Supplier<Object>() {
                public Boolean t() {
                    return privacyConfig.isLimitPersonalAds();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(262118, new Supplier<Object>() {
                public Boolean t() {
                    return privacyConfig.isProgrammaticRecommend();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        return builder.build().sparseArray();  
    }
}
