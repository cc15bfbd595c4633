/*
 * Converts an IMediationConfig into a bridge SparseArray under keys 264101 to 264111, which
 * init.t.er.t.t_2 reads back. Most entries are Suppliers that call the matching getter each time
 * get() runs, so the receiver sees current config values. The segment info at 264103 is the
 * exception: it is flattened once, here at conversion. A null config returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.t.t;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

import bridge.BridgeDefaults;

import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;

public class t_2 {

    public static final SparseArray<Object> t(IMediationConfig mediationConfig) {
        BridgeDefaults builder = BridgeDefaults.create();
        if (mediationConfig == null) return null;
        {
            // The reader's t() reads this key as a string. Each key below repeats the pattern of
            // one typed inner t() with get() delegating to it.
            builder.putObject(264101,new Supplier<Object>() {
                public String t() {
                    return mediationConfig.getPublisherDid();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            // The reader's er() reads this flag through booleanValue.
            builder.putObject(264102,new Supplier<Object>() {
                public Boolean t() {
                    return mediationConfig.isOpenAdnTest();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            // This is stored eagerly as a nested SparseArray from h_2.t, or null when the config
            // has no segment info, so the reader's h() gets the snapshot taken here, not a live
            // value.
            builder.putObject(264103,mediationConfig.getMediationConfigUserInfoForSegment() != null ? h_2.t(mediationConfig.getMediationConfigUserInfoForSegment()) : null);
        }
        {
            // The reader's eg() reads this as a map, namely whatever getLocalExtra returns at the
            // moment get() runs.
            builder.putObject(264104, new Supplier<Object>() {
                public Map<String,Object> t() {
                    return mediationConfig.getLocalExtra();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            // Keys 264105 to 264111 pair with the reader's gs(), i(), yb(), tx(), e(), ur() and
            // le() in that order; booleans are read with booleanValue and the string and
            // JSONObject entries with objectValue.
            builder.putObject(264105, new Supplier<Object>() {
                public Boolean t() {
                    return mediationConfig.getHttps();
                }

                @Override
                public Object get() {
                    return t();
                }
            });

        }
        {
            builder.putObject(264106, new Supplier<Object>() {
                public JSONObject t() {
                    return mediationConfig.getCustomLocalConfig();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(264107, new Supplier<Object>() {
                public String t() {
                    return mediationConfig.getOpensdkVer();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(264108, new Supplier<Object>() {
                public Boolean t() {
                    return mediationConfig.isWxInstalled();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(264109, new Supplier<Object>() {
                public Boolean t() {
                    return mediationConfig.isSupportH265();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(264110, new Supplier<Object>() {
                public Boolean t() {
                    return mediationConfig.isSupportSplashZoomout();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        {
            builder.putObject(264111, new Supplier<Object>() {
                public String t() {
                    return mediationConfig.wxAppId();
                }

                @Override
                public Object get() {
                    return t();
                }
            });
        }
        // This method itself runs only the segment getter; the other getters run later, whenever
        // their Suppliers are invoked.
        return builder.build().sparseArray();
    }
}
