package com.jx885.lrjk.cg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.ExplanationPlayActivity;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.selvivik.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ad.AdKv;
import app.ad.AdnConfig;
import app.ad.RewardVideoAdManager;
import app.ad.RewardVideoBidding;
import app.ad.ThirdPartyAdBean;
import kotlin.jvm.internal.Ref;
import app.storage.MmkvProvider;

/** Ads through the ad stand-ins: the splash ad, and a reward video's reward. */
@RunWith(RobolectricTestRunner.class)
public class AdJobTest {
    /**
     * -1 means the test never read the free count, so undo leaves the stored count alone.
     */
    private int freeBefore = -1;

    /** The server stays up for the whole run (the app takes its hosts once); what a test set is undone. */
    @After
    public void undo() {
        // The fill flag, the ad config and the server dict are static for the whole run. Each is
        // set back so later tests see no ads.
        ATSDK.setFillForTest(false);
        AdKv.setAdConfig("");
        // the preference store outlives a test in this runner: the reward's unlock is taken back
        PreferenceUtils.setStringSet("FreeCountQuestionIds", new HashSet<>());
        if (freeBefore >= 0) {
            ModulePreferences.setLearnMaxFreeCount(freeBefore);
        }
        StandInServer.setDict("advertSwitch", "0");
        StandInLogin.freshStores();
    }

    @Test
    public void splashWithTheAdSwitchOnLoadsTheAdAndOpensMainOnNoFill() {
        StandInLogin.freshStores();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "splash-ad-device");
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        // The splash takes the switch from the server. "1" makes it try the splash ad.
        StandInServer.setDict("advertSwitch", "1");
        // Already agreed, so the rules dialog does not stop the splash before the ad.
        AppKv.setAgreeRule(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no fill the splash finishes after starting the main screen.
        StandInLogin.await(() -> splash.isFinishing());

        assertEquals("1", MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_switch"));
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").stream()
                .anyMatch(l -> l.msg.contains("load splash ad error") && l.msg.contains("102062775")));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRewardVideoWatchedToItsEndGivesTheSkillTipTenMoreUses() {
        StandInLogin.loggedInUser("13800000012");
        // the ad space config: one TopOn reward slot for the skill-tip popup
        AdKv.setAdConfig("[{\"adn\": \"TAKU\", \"adnAppId\": \"app-1\", \"adnAdSpaceId\": \"reward-1\", "
                + "\"qnmAdSpaceId\": \"q-1\", \"qnmAdSpacePosition\": \"速记技巧弹窗\", \"qnmAdSpaceType\": \"激励广告\"}]");
        // Lets the reward ad load, so it can be watched to its end.
        ATSDK.setFillForTest(true);
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanLearn learn = new BeanLearn();
        learn.setId(10003);
        // Read before the popup, so the assertion can count the +10 and undo can restore it.
        freeBefore = ModulePreferences.getLearnMaxFreeCount();

        ExplanationPlayActivity.showExplanationPopup(page, learn, 0);
        StandInLogin.pause(900); // a tap within 800 ms of an earlier one is taken as a double tap
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_watch_ad).performClick();
        // Gives the ad time to show, end and hand out the reward.
        StandInLogin.pause(500);

        assertTrue(LearnPreferences.isInFreeQuestionIds(10003));
        assertEquals(freeBefore + 10, ModulePreferences.getLearnMaxFreeCount());
    }

    @Test
    public void aTopOnRewardFailureAfterTheTimeoutSendsNoSecondBid() {
        StandInServer.start(); // undo() resets a server setting
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdnConfig config = new AdnConfig("TAKU", "app-1", "reward-1", 1, "通跑", "0", 500, "q-1");
        ThirdPartyAdBean bean = new ThirdPartyAdBean(config, "r-1", "s-1", null);
        // Every call on this listener returns null. The test counts bids only through bids::add.
        RewardVideoBidding.BidAdListener ads = (RewardVideoBidding.BidAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RewardVideoBidding.BidAdListener.class}, (p, m, a) -> null);
        List<RewardVideoBidding.AdPriceBean> bids = new ArrayList<>();
        Ref.FloatRef timeOutType = new Ref.FloatRef();
        RewardVideoAdManager.AtRewardVideoListener listener = new RewardVideoAdManager.AtRewardVideoListener(
                new Ref.ObjectRef<>(), new Ref.ObjectRef<>(), timeOutType, ads, bean, new Ref.BooleanRef(),
                bids::add, new ATRewardVideoAd(page, "reward-1"), System.currentTimeMillis());

        // the layer timeout has fired and reported its -2 bid; then the network's no-fill arrives
        timeOutType.element = -2F;
        listener.onRewardedVideoAdFailed(ATSDK.noFill());

        // The failure that comes after the timeout's -2 adds no second bid for the slot.
        assertEquals(0, bids.size());
    }
}
