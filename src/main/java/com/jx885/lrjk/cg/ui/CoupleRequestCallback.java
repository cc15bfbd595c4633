/*
 * Handles the coupon query made by MainActivity.queryCoupons. The parsed response is stored in
 * CoupleKv, and each coupon stage raises the free question quota once. The coupon popup is then
 * replaced by a fresh one. On failure, or when the stored coupon is null or overdue, the prompts
 * are hidden only if hideWhenEmpty is set.
 */
package com.jx885.lrjk.cg.ui;

import app.common.HttpRequest;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;

import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;

class CoupleRequestCallback extends HttpRequest.HttpCallback {

    final MainActivity activity;

    /**
     * True from the cold-start path for users without VIP; false for refreshes triggered by
     * broadcasts.
     */
    final boolean hideWhenEmpty;

    CoupleRequestCallback(MainActivity activity, boolean hideWhenEmpty) {
        this.activity = activity;
        this.hideWhenEmpty = hideWhenEmpty;
    }

    @Override
    public void onFailure2(String errMsg) {
        if (hideWhenEmpty) {
            MainActivity.hideCouponPrompts(activity);
        }
    }

    @Override
    public void onSuccess(String data) {
        CoupleRes coupleRes = (CoupleRes) VipLoginHelper.parseResponseObject(data, CoupleRes.class);
        // The response is stored first because isCoupleNullOrOverdue reads the stored coupon, not
        // this local one.
        CoupleKv.setCouple(coupleRes);
        if (CoupleKv.isCoupleNullOrOverdue()) {
            if (hideWhenEmpty) {
                MainActivity.hideCouponPrompts(activity);
            }
            return;
        }
        if (coupleRes != null && coupleRes.getCouponVo() != null) {
            // The state flags make each stage apply once. For example, with a base free size of
            // 100, stage 1 with 50 extra questions sets the max to 150. A later stage 2 with 30
            // extra raises it to 180.
            if ((coupleRes.getCouponVo().getCouponStage() == 1 && !CoupleKv.isCoupleFirstState())) {
                CoupleKv.setCoupleFirstState(true);
                ModulePreferences.setLearnMaxFreeCount(coupleRes.getSpQuestion() + LearnPreferences.getFreeQuestionSize());
            }
            if ((coupleRes.getCouponVo().getCouponStage() == 2 && !CoupleKv.isCoupleSecondState())) {
                CoupleKv.setCoupleSecondState(true);
                ModulePreferences.setLearnMaxFreeCount(coupleRes.getSpQuestion() + ModulePreferences.getLearnMaxFreeCount());
            }
        }
        // The old popup is dismissed and dropped before a new one is shown, so the activity
        // references at most one coupon popup.
        if (MainActivity.getCouponPopup(activity) != null) {
            if (MainActivity.getCouponPopup(activity).isShow()) {
                MainActivity.getCouponPopup(activity).dismiss();
            }
            MainActivity.setCouponPopup(activity, null);
        }
        MainActivity.setCouponPopup(activity, PriceFormatter.showCouponPopup(activity, activity));
    }
}
