/*
 * Success listener for a Huawei task that keeps the HWProvider it was created with in a public
 * field.
 */
package oaid;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class OaidSuccessListener implements OnSuccessListener {
    public final HWProvider provider;

    public OaidSuccessListener(HWProvider provider) {
        this.provider = provider;
    }
}
