/*
 * Handles a tap on the coupon float. The tap is recorded with both auto-trackers, a throttled
 * "CouponSwindowClick" event is reported, and the VIP page is opened with the float as its source.
 */
package com.jx885.lrjk.cg.ui;

import android.view.View;

import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.cg.model.vo.CoupleRes;

import java.util.HashMap;

class CouponClickListener implements View.OnClickListener {

    final MainActivity activity;

    final CoupleRes couple;

    CouponClickListener(MainActivity activity, CoupleRes couple) {
        this.activity = activity;
        this.couple = couple;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        HashMap<String, String> map = new HashMap<>();
        // With no coupon or no CouponVo, the event is still reported, just with an empty map.
        if (couple != null) {
            CoupleRes.CouponVoBean couponVo = couple.getCouponVo();
            if (couponVo != null) {
                map.put("AlertType", String.format("%s元优惠券", PriceFormatter.formatAmount(couponVo.getFaceValue())));
                map.put("CouponIdentifier", String.format("%s:%s", couponVo.getActivityId(), PriceFormatter.formatIdentifierAmount(couponVo.getFaceValue())));
            }
        }
        VipLoginHelper.reportEventThrottled("CouponSwindowClick", map, null);
        VipLoginHelper.openVipPage(MainActivity.getActivityForVipPage(activity), false, "优惠券悬浮框", 17);
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
}
