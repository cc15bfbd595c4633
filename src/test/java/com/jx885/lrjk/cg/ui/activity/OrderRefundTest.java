package com.jx885.lrjk.cg.ui.activity;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes.RecordsDTO;
import com.jx885.lrjk.cg.widget.SelectAlbumImageView;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.helper.VipLoginHelper;
import callback.ApiCallback;
import callback.ObjectCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Logs in, pays for the product and opens the order list. It waits for rows and checks there
     * is exactly one, paid. It then runs the refund flow and returns the class name of the screen
     * that flow starts.
     */
    private static String refundScreenFor(String phone, String productId) {
        String user = StandInLogin.loggedInUser(phone);
        paidOrder(user, productId);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The row is created and bound by hand, so its status can be read without waiting for
        // layout.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("已支付", ((TextView) row.itemView.findViewById(R.id.tv_status)).getText().toString());

        // The flow may ask the server first, so the started screen is awaited and not read at
        // once.
        VipLoginHelper.refundFlow(orders);
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent next = shadowOf(orders).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void aForeverMemberReachesTheRefundForm() {
        // Product 2 gives the forever VIP that the test name speaks of, which leads to the refund
        // form.
        assertEquals(RefundDetailsActivity.class.getName(), refundScreenFor("13800138021", "2"));
    }

    @Test
    public void aMemberWithoutTheForeverVipIsOfferedTheUpgradeInstead() {
        // Product 29 does not give it, so the flow offers the upgrade screen instead.
        assertEquals(RefundNoForeVipActivity.class.getName(), refundScreenFor("13800138022", "29"));
    }

    /** Fills the refund form, picks its three screenshots (each uploaded at once) and confirms. */
    private static RefundDetailsActivity applyForRefund() throws Exception {
        RefundDetailsActivity form = Robolectric.buildActivity(RefundDetailsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138023");
        ((EditText) form.findViewById(R.id.et_idf)).setText("11010519900307001X");
        // The three picture widgets each get their own file.
        int[] pictures = {R.id.mPhotosSnpl, R.id.mPhotosSnpl2, R.id.mPhotosSnpl3};
        for (int i = 0; i < pictures.length; i++) {
            File shot = new File(form.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // An 8×8 PNG written to the cache dir is enough to give each widget a real file to
                // upload.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ((SelectAlbumImageView) form.findViewById(pictures[i])).setContentIv(shot.getPath());
        }
        // Waiting 900 ms gets past the 800 ms tap guard, which would drop the confirm tap
        // otherwise.
        StandInLogin.pause(900);
        form.findViewById(R.id.btn_confirm).performClick();
        // The form closes both when it is accepted and when it is refused, so this wait alone does
        // not tell the two apart.
        await(form::isFinishing);
        return form;
    }

    /** The caller's refund applications as the records screen asks for them (all statuses). */
    private static List<RecordsDTO> refundRecords() {
        // A list holds the answer so the callback can hand it out of the lambda; its becoming
        // non-empty ends the wait.
        final List<List<RecordsDTO>> got = new ArrayList<>();
        ApiClient.getInstance().queryRefundList(1, -1, new ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                got.add(((RefundRecordRes) result).getRecords());
            }

            @Override
            public void onError(String error) {
                // An error yields an empty list, so the wait ends and the size check fails
                // plainly.
                got.add(new ArrayList<>());
            }
        });
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void aForeverMembersRefundApplicationIsSentWithItsScreenshotsAndListedOnce() throws Exception {
        String user = StandInLogin.loggedInUser("13800138023");
        paidOrder(user, "2");
        assertTrue(applyForRefund().isFinishing());

        MyRefundRecordActivity records = Robolectric.buildActivity(MyRefundRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv);
        await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        RecordsDTO record = (RecordsDTO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // A new application comes back with status 1.
        assertEquals(1, record.getStatus());
        assertEquals("张三", record.getUserName());
        assertEquals(3, record.getScoreUrlList().size());
        assertTrue(record.getScoreUrlList().get(0).startsWith(StandInServer.baseUrl()));

        // while it waits, a second application is refused and the form closes
        assertTrue(applyForRefund().isFinishing());
        // The refusal is known only from this toast, since the form closes either way.
        assertEquals("您已存在未审核记录，请勿重复提交！", ShadowToast.getTextOfLatestToast());
        // Querying every status still finds one application.
        assertEquals(1, refundRecords().size());
    }
}
