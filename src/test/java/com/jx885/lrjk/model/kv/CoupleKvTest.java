package com.jx885.lrjk.model.kv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The coupon the server handed out is kept, and counts as gone once its expire time has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CoupleKvTest {

    private static CoupleRes coupon(String expireTime) {
        return new Gson().fromJson("{\"couponVo\":{\"couponStage\":1,\"faceValue\":\"10\",\"expireTime\":\""
                + expireTime + "\"}}", CoupleRes.class);
    }

    @Test
    public void couponIsOverdueOnlyAfterItsExpireTime() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        assertTrue(CoupleKv.isCoupleNullOrOverdue());

        CoupleKv.setCouple(coupon("2999-01-01 00:00:00"));
        assertFalse(CoupleKv.isCoupleNullOrOverdue());

        CoupleKv.setCouple(coupon("2000-01-01 00:00:00"));
        assertTrue(CoupleKv.isCoupleNullOrOverdue());
    }
}
