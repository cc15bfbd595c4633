package com.jx885.lrjk.cg.ui;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.dialog.VipTipsDialog;
import com.jx885.lrjk.cg.ui.activity.OpenVipPriceActivity;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.helper.VipLoginHelper;

/** The expiry reminder: a user whose VIP ran out is reminded on the home tab; one who never had a VIP is not. */
@RunWith(RobolectricTestRunner.class)
public class VipExpiryJobTest {

    @After
    public void undo() {
        StandInLogin.freshStores();
    }

    /**
     * Returns the first VipTipsDialog among the shown dialogs that is still showing, or null.
     */
    private static Dialog reminder() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VipTipsDialog && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void aVipWhoseDaysRanOutIsRemindedAndTheReminderOpensTheVipPage() {
        String user = StandInLogin.loggedInUser("13800138021");
        StandInServer.grantVip(user, 1); // 30天
        VipLoginHelper.refreshVipStatus();
        // Waits until the app has learned of the granted VIP, so that it holds one when the VIP is
        // ended on the server.
        await(VipLoginHelper::hasAnyVip);
        StandInServer.endVips(user);

        // the app still holds the VIP it knew when it opens; its start's VIP refresh learns that it ended
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !VipLoginHelper.hasAnyVip());
        assertFalse(VipLoginHelper.hasAnyVip());

        // A second main screen is built after the VIP is known to have ended; the reminder is
        // awaited on this one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> reminder() != null);
        reminder().findViewById(R.id.tv_open_vip).performClick();
        List<String> started = new ArrayList<>();
        // Drains every queued start, since others may come before the VIP page; only the last one
        // is checked.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(OpenVipPriceActivity.class.getName(), started.get(started.size() - 1));
    }

    @Test
    public void aUserWhoNeverHadAVipIsNotReminded() {
        StandInLogin.loggedInUser("13800138022");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds gives a reminder time to show, so its absence means something.
        StandInLogin.pause(2000);
        assertNull(reminder());
    }
}
