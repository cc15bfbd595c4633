/*
 * Builds a refund record from a JSON string with Gson and hands it to the refund detail screen as
 * the "data" extra. It then checks the labels and visibilities the screen derives from the record.
 * Status 2 with refundFrom "2" is expected to show the refunded label and a visible refund-method
 * text. Status 1 with no refundFrom is expected to show the waiting label, a dash for handling
 * time, and hidden method and result rows.
 */
package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes.RecordsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A refund application as the server lists it, opened in its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RefundRecordStatusTest {

    private Activity open(String json) {
        RecordsDTO record = new Gson().fromJson(json, RecordsDTO.class);
        // This putExtra call compiles only if RecordsDTO is Serializable or Parcelable. The screen
        // reads the record back under the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRefundRecordDetailActivity.class)
                .putExtra("data", record);
        return Robolectric.buildActivity(MyRefundRecordDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refundedApplicationShowsHowTheMoneyWentBack() {
        Activity activity = open("{\"status\":2,\"refundFrom\":\"2\",\"userName\":\"张三\",\"examineTime\":\"2026-12-01 10:00:00\"}");
        assertEquals("已退款", text(activity, R.id.tv_result));
        assertEquals("零钱转账", text(activity, R.id.tv_refund_method));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_refund_method).getVisibility());
    }

    @Test
    public void waitingApplicationHasNoHandlingTimeResultOrRefundWay() {
        // refundFrom is absent from this JSON, so Gson leaves the field null after parsing.
        Activity activity = open("{\"status\":1,\"userName\":\"张三\",\"examineTime\":\"2026-12-01 10:00:00\"}");
        assertEquals("待处理", text(activity, R.id.tv_result));
        assertEquals("-", text(activity, R.id.tv_handle_time));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_refund_method).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_handle_result).getVisibility());
    }
}
