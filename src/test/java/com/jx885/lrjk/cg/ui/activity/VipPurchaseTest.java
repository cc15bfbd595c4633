package com.jx885.lrjk.cg.ui.activity;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helper.VipLoginHelper;

/** The VIP page: products from the server, a payment that stays unpaid, VIP only after the server says paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class VipPurchaseTest {

    @Test
    public void anUnpaidOrderKeepsVipLockedUntilTheServerMarksItPaid() {
        String user = StandInLogin.loggedInUser("13800138011");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VipLoginHelper.openVipPage(host, false, "测试", 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenVipPriceActivity.class.getName(), next.getComponent().getClassName());
        OpenVipPriceActivity page = Robolectric.buildActivity(OpenVipPriceActivity.class, next).setup().get();
        TextView price = page.findViewById(R.id.tv_money_180);
        await(() -> price.getText().length() > 0);
        assertEquals("48", price.getText().toString());

        page.findViewById(R.id.sl_180).performClick();
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        page.findViewById(R.id.rl_pay_zfb).performClick();
        StandInLogin.pause(900);
        page.findViewById(R.id.sl_pay).performClick();
        await(() -> !StandInServer.orderIds(user).isEmpty());
        assertEquals(1, StandInServer.orderIds(user).size());
        VipLoginHelper.refreshVipStatus();
        StandInLogin.pause(1500);
        assertFalse(VipLoginHelper.hasAnyVip());

        assertTrue(StandInServer.markOrderPaid(StandInServer.orderIds(user).get(0)));
        VipLoginHelper.refreshVipStatus();
        await(VipLoginHelper::hasAnyVip);
        assertTrue(VipLoginHelper.hasAnyVip());
        VipLoginHelper.openVipPage(host, false, "测试", 0);
        assertEquals(VipInfoActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubjectVideoVipAloneDoesNotCountAsMembership() {
        String user = StandInLogin.loggedInUser("13800138012");
        StandInServer.grantVip(user, 41);
        VipLoginHelper.refreshVipStatus();
        await(() -> VipLoginHelper.hasVipLevel(2));

        assertTrue(VipLoginHelper.hasVipLevel(2));
        assertFalse(VipLoginHelper.hasAnyVip());
    }
}
