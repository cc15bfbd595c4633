/*
 * Two checks run here. The first is that CoupleKv treats a missing coupon or one whose expireTime
 * has passed as overdue. The second is that CouponAdapter writes a coupon's remaining time with
 * whole days folded into the hour count.
 */
package com.jx885.lrjk.model.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.ui.coupon.CouponAdapter;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The coupon the server handed out is kept, and counts as gone once its expire time has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CoupleKvTest {

    /**
     * Builds a CoupleRes through Gson from JSON that holds only the stage, the face value and the
     * given expireTime, in the form yyyy-MM-dd HH:mm:ss.
     */
    private static CoupleRes coupon(String expireTime) {
        return new Gson().fromJson("{\"couponVo\":{\"couponStage\":1,\"faceValue\":\"10\",\"expireTime\":\""
                + expireTime + "\"}}", CoupleRes.class);
    }

    @Test
    public void couponIsOverdueOnlyAfterItsExpireTime() {
        // MMKV has to be initialized before the kv store is used. Right after that nothing is
        // stored yet, and a missing coupon counts as overdue.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        assertTrue(CoupleKv.isCoupleNullOrOverdue());

        CoupleKv.setCouple(coupon("2999-01-01 00:00:00"));
        assertFalse(CoupleKv.isCoupleNullOrOverdue());

        // Storing a second coupon replaces the first, so its past expire time makes the check true
        // again.
        CoupleKv.setCouple(coupon("2000-01-01 00:00:00"));
        assertTrue(CoupleKv.isCoupleNullOrOverdue());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void couponListCountsWholeDaysInTheHoursLeft() {
        // A plain activity supplies the context for the adapter and the inflated row.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CouponsDto.CouponsDTO> coupons = new ArrayList<>();
        // 1 day, 1 hour, 1 minute and 1 s, and a little over for the countdown's first ticks
        coupons.add(new Gson().fromJson("{\"type\":1,\"name\":\"满减券\",\"invalidHour\":\"48\",\"diffTime\":90061500}",
                CouponsDto.CouponsDTO.class));
        CouponAdapter adapter = new CouponAdapter(coupons, activity);
        adapter.deleteTimer();
        // The raw type lets the test call createViewHolder and bindViewHolder with a plain
        // ViewHolder, which is why the unchecked warnings are suppressed.
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(activity), 0);
        rows.bindViewHolder(row, 0);

        TextView left = row.itemView.findViewById(R.id.tv_on_date);
        assertEquals("剩余25小时01分01秒", left.getText().toString());
    }
}
