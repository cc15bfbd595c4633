package com.jx885.lrjk.cg.ui.activity;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.adapter.VipInfoProfileAdapter;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import app.api.ApiClient;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

/** The VIP page: products from the server, a payment that stays unpaid, VIP only after the server says paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class VipPurchaseTest {

    /** Taps a plan and pays by Alipay, then comes back to the page, where the app asks for the order's state. */
    private static void orderAndComeBack(ActivityController<OpenVipPriceActivity> page, int plan, String paidBeforeReturn) {
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        page.get().findViewById(plan).performClick();
        StandInLogin.pause(900);
        page.get().findViewById(R.id.rl_pay_zfb).performClick();
        StandInLogin.pause(900);
        // Counted before paying, so the wait below ends only when this tap has added a new order,
        // not on an earlier one.
        int before = StandInServer.orderIds(paidBeforeReturn).size();
        page.get().findViewById(R.id.sl_pay).performClick();
        await(() -> StandInServer.orderIds(paidBeforeReturn).size() > before);
        // Lets the page finish handling the order answer before it is paused and resumed.
        StandInLogin.pause(300);
        page.pause().resume();
        // Gives the order-state query made on resume time to answer before the caller goes on.
        StandInLogin.pause(1200);
    }

    @Test
    public void everyPlanIsOrderedUnpaidAndOnlyAPaidOrderOpensTheVip() {
        // The returned id is also the key the server files this user's orders under.
        String user = StandInLogin.loggedInUser("13800138011");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VipLoginHelper.openVipPage(host, false, "测试", 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenVipPriceActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OpenVipPriceActivity> page = Robolectric.buildActivity(OpenVipPriceActivity.class, next).setup();
        TextView price = page.get().findViewById(R.id.tv_money_180);
        // The price text stays empty until the product list arrives, so its length is the signal
        // to wait on.
        await(() -> price.getText().length() > 0);
        assertEquals("68", price.getText().toString());

        orderAndComeBack(page, R.id.sl_30, user);
        orderAndComeBack(page, R.id.sl_forever, user);
        // Two plans ordered give two unpaid orders, and neither return to the page showed the
        // payment result dialog.
        assertEquals(2, StandInServer.orderIds(user).size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayResultDialog);
        VipLoginHelper.refreshVipStatus();
        // A fixed pause instead of await, because the expected outcome, no VIP, gives await
        // nothing to wait for.
        StandInLogin.pause(1500);
        assertFalse(VipLoginHelper.hasAnyVip());

        // the 180-day order is paid (a test's own call) before the user comes back to the page
        StandInLogin.pause(900);
        page.get().findViewById(R.id.sl_180).performClick();
        StandInLogin.pause(900);
        page.get().findViewById(R.id.sl_pay).performClick();
        await(() -> StandInServer.orderIds(user).size() == 3);
        StandInLogin.pause(300);
        // The third order sits at index 2. It is marked paid on the server before the resume, and
        // markOrderPaid returns true only if the order was found.
        assertTrue(StandInServer.markOrderPaid(StandInServer.orderIds(user).get(2)));
        page.pause().resume();
        await(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog);
        assertEquals("恭喜您成功开通180天会员",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText().toString());
        VipLoginHelper.refreshVipStatus();
        await(() -> VipLoginHelper.hasVipLevel(29));
        assertTrue(VipLoginHelper.hasAnyVip());
        // Now a member, the same openVipPage call starts VipInfoActivity instead of the price
        // page.
        VipLoginHelper.openVipPage(host, false, "测试", 0);
        Intent info = shadowOf(host).getNextStartedActivity();
        assertEquals(VipInfoActivity.class.getName(), info.getComponent().getClassName());
        // a 180-day member is offered the forever VIP at the renewal price (98 less 20)
        VipInfoActivity member = Robolectric.buildActivity(VipInfoActivity.class, info).setup().get();
        TextView upgrade = member.findViewById(R.id.tv_money);
        await(() -> upgrade.getText().length() > 0);
        assertEquals("78", upgrade.getText().toString());
    }

    /** Opens the VIP info page of a member of the given product and taps its first row, 速记卡片. */
    private static VipInfoActivity memberTapsCards(Activity host, String phone, int productId) {
        // The grant is made on the server and then pulled by refreshVipStatus. The code awaits
        // hasAnyVip before openVipPage, so the helper sees a member and starts the info page.
        StandInServer.grantVip(StandInLogin.loggedInUser(phone), productId);
        VipLoginHelper.refreshVipStatus();
        await(VipLoginHelper::hasAnyVip);
        StandInLogin.pause(900);
        VipLoginHelper.openVipPage(host, false, "测试", 0);
        VipInfoActivity page = Robolectric.buildActivity(VipInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_profile);
        // More than four rows are awaited because callers read the title at position 4.
        await(() -> rows.getChildCount() > 4);
        assertEquals("速记卡片", row(page, 0));
        rows.getChildAt(0).performClick();
        return page;
    }

    private static String row(VipInfoActivity page, int position) {
        // Reads the title from the adapter's item rather than the row view, so it does not depend
        // on which rows are laid out.
        return ((VipInfoProfileAdapter) ((RecyclerView) page.findViewById(R.id.rv_profile)).getAdapter()).getItem(position).getTitle();
    }

    @Test
    public void aForeverMembersListIsAllUnlockedAndA30DayMembersReads30Days() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Product 2: row 4 shows the forever label, and tapping the cards row starts
        // SmartCardActivity.
        VipInfoActivity forever = memberTapsCards(host, "13800138014", 2);
        assertEquals("永久使用", row(forever, 4));
        assertEquals(SmartCardActivity.class.getName(), shadowOf(forever).getNextStartedActivity().getComponent().getClassName());

        // The same host is reused, so the next started activity belongs to this call. With product
        // 1 the cards tap starts nothing and shows a toast instead.
        VipInfoActivity temp = memberTapsCards(host, "13800138015", 1);
        assertEquals("30天使用", row(temp, 4));
        assertEquals(null, shadowOf(temp).getNextStartedActivity());
        assertEquals("升级永久会员即可解锁全部权益", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubjectVideoVipAloneDoesNotCountAsMembership() {
        // Product 3 gives the helper level 2, yet hasAnyVip stays false.
        String user = StandInLogin.loggedInUser("13800138012");
        StandInServer.grantVip(user, 3);
        VipLoginHelper.refreshVipStatus();
        await(() -> VipLoginHelper.hasVipLevel(2));

        assertTrue(VipLoginHelper.hasVipLevel(2));
        assertFalse(VipLoginHelper.hasAnyVip());
    }

    @Test
    public void theCourseVipPageOrdersItsProductUnpaidAndLeavesTheCourseLocked() {
        String user = StandInLogin.loggedInUser("13800138013");
        OpenVipKcActivity page = Robolectric.buildActivity(OpenVipKcActivity.class).setup().get();
        TextView price = page.findViewById(R.id.tv_price);
        await(() -> price.getText().length() > 0);
        assertEquals("¥58", price.getText().toString());

        page.findViewById(R.id.rl_pay_zfb).performClick();
        StandInLogin.pause(900);
        page.findViewById(R.id.btn_go).performClick();
        // On this page the result dialog appears after paying, with no pause and resume, while the
        // server still holds the order unpaid.
        await(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog);
        assertEquals(1, StandInServer.orderIds(user).size());
        assertFalse(MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP"));

        StandInServer.markOrderPaid(StandInServer.orderIds(user).get(0));
        // syncVipList fetches the list from the server again. The KCVIP flag in MMKV turns true
        // only after the order is marked paid.
        ApiClient.getInstance().syncVipList();
        await(() -> MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP"));
        assertTrue(MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP"));
    }

    @Test
    public void aPaymentReturnLinkWithoutAMessageShowsTheResultAndClosesThePage() {
        StandInLogin.loggedInUser("13800138016");
        // A return link carrying only a code and no message. Each page receives it through
        // newIntent and is expected to finish at once.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("allinpaysdk://pay?code=200"));

        ActivityController<OpenVipActivity> page = Robolectric.buildActivity(OpenVipActivity.class).setup();
        page.newIntent(back);
        assertTrue(page.get().isFinishing());
        // Only the start of the toast is fixed, so any text after it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作成功"));

        ActivityController<OpenVipPriceActivity> pricePage = Robolectric.buildActivity(OpenVipPriceActivity.class).setup();
        pricePage.newIntent(back);
        assertTrue(pricePage.get().isFinishing());
    }
}
