package app.helper;

import android.text.TextUtils;

import app.storage.MmkvProvider;
import callback.ApiCallback;

/** Keeps the VIP product list fetched after a VIP status refresh, where the pay screens read it. */
class RecordsCallback implements ApiCallback {

    @Override
    public void onSuccess(String data) {
        // An empty answer leaves the earlier list in place, and onError keeps it too.
        if (!TextUtils.isEmpty(data)) {
            MmkvProvider.getMmkv().encode("key_sp_vip_info", data);
        }
    }

    @Override
    public void onError(String error) {
    }
}
