/*
 * After a forever-VIP payment, when the VIP list request finishes, recomputes the activity's VIP
 * flags by the same rules as initViews, broadcasts the goods-list refresh and updates the price
 * layout.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.common.HttpRequest;
import app.helper.VipLoginHelper;

 class PaySuccessCallback extends HttpRequest.HttpCallback{

    final FineCousePlayActivity activity;

    PaySuccessCallback(FineCousePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailure2(String message) {

    }

    @Override
    public void onFinish() {
        activity.isVipUser = VipLoginHelper.hasVipLevel(1) ||
                VipLoginHelper.hasVipLevel(29);
        activity.isSubjectAllowed = VipLoginHelper.hasAnyVip();
        VipLoginHelper.sendAppBroadcast("goodList_success");
        activity.refreshPriceLayout();
    }
}
