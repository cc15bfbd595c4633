package com.jx885.lrjk.cg.ui.activity;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiClient;
import app.helper.VipLoginHelper;
import callback.ApiCallback;

/** My orders lists the paid order; the refund button leads a forever member to the refund form only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class OrderRefundTest {

    private static String paidOrder(String user, String productId) {
        final boolean[] placed = new boolean[1];
        ApiClient.getInstance().placeWxOrder(productId, 0, "", new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                placed[0] = true;
            }

            @Override
            public void onError(String error) {
                placed[0] = true;
            }
        });
        await(() -> placed[0]);
        String order = StandInServer.orderIds(user).get(0);
        StandInServer.markOrderPaid(order);
        return order;
    }

    private static String refundScreenFor(String phone, String productId) {
        String user = StandInLogin.loggedInUser(phone);
        paidOrder(user, productId);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("已支付", ((TextView) row.itemView.findViewById(R.id.tv_status)).getText().toString());

        VipLoginHelper.refundFlow(orders);
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent next = shadowOf(orders).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void aForeverMemberReachesTheRefundForm() {
        assertEquals(RefundDetailsActivity.class.getName(), refundScreenFor("13800138021", "2"));
    }

    @Test
    public void aMemberWithoutTheForeverVipIsOfferedTheUpgradeInstead() {
        assertEquals(RefundNoForeVipActivity.class.getName(), refundScreenFor("13800138022", "29"));
    }
}
