/*
 * Handles WeChat SDK responses. When a mini program launch returns extMsg "success", it broadcasts
 * "wx_pay_0" to the app and finishes the activity.
 */
package com.jx885.lrjk.wxapi;

import app.helper.VipLoginHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @Package: com.jx885.lrjk.wxapi
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg; //对应JsApi navigateBackApplication中的extraData字段数据
            // Only the exact string "success" triggers the broadcast; any other value, or null,
            // does nothing extra.
            if("success".equals(extraData)){
                VipLoginHelper.sendAppBroadcast("wx_pay_0");
                finish();
            }
        }
        // Every response, including the handled one, is still passed to the parent handler after
        // finish.
        super.onResp(resp);
    }
}
