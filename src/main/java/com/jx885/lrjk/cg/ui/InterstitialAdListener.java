/*
 * Follows one interstitial request from MainActivity.requestInterstitial through load, show, click
 * and close. Each stage is reported to ApiClient against the ad slot built for that request. Load
 * outcomes are also sent as throttled "AddRequestSuccess" events tagged with adSource. Showing
 * sets the activity's adShowing flag, which makes further requests return early until close clears
 * it. Showing also starts preloading the next ad for the same unit.
 */
package com.jx885.lrjk.cg.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ad.AdResponseError;
import app.ad.AdShowType;
import app.ad.ThirdPartyAdBean;
import app.api.ApiClient;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.jx885.lrjk.model.kv.AppKv;

import java.util.HashMap;
import java.util.Map;

class InterstitialAdListener implements ATInterstitialExListener {

    final MainActivity activity;

    final AdShowType showType;

    /**
     * "1", "2" or "3", chosen from the show type in requestInterstitial.
     */
    final String adSource;

    final ThirdPartyAdBean adSlot;

    /**
     * The ad unit id the interstitial was created with; used to enter the scenario and to preload
     * the next ad.
     */
    final String scenario;

    final ATInterstitial interstitial;

    InterstitialAdListener(
            MainActivity activity, ATInterstitial interstitial, String scenario,
            ThirdPartyAdBean adSlot, String adSource, AdShowType showType) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.scenario = scenario;
        this.adSlot = adSlot;
        this.adSource = adSource;
        this.showType = showType;
    }

    @Override
    public void onInterstitialAdLoaded() {
        ATInterstitial.entryAdScenario(scenario, "");
        ApiClient.getInstance().showPromptStrict(adSlot, "response", "", "", true);
        // The ad can be not ready even after the loaded callback. Then the whole request is
        // repeated with the same show type, which builds a new interstitial and a new listener.
        if (interstitial.isAdReady()) {
            // The ad is shown only when the current tab is 1 and no interstitial is already
            // showing. Otherwise it is dropped and reported with code -10.
            if (MainActivity.getCurrentTab(activity) == 1 && !activity.interstitialShowing) {
                // The success event is sent only when the ad is actually shown; a dropped ad is
                // reported to ApiClient instead.
                Map<String, String> map = new HashMap<>();
                map.put("adSource", adSource);
                map.put("requestSource", "1");
                map.put("successOrFail", "1");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
                interstitial.show(activity);
            } else {
                AdResponseError responseError = new AdResponseError(-10, "在非首页展示插屏广告，抛掉");
                ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", responseError);
            }
        } else {
            MainActivity.requestInterstitial(activity, showType);
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Map<String, String> map = new HashMap<>();
        map.put("adSource", adSource);
        map.put("requestSource", "1");
        map.put("successOrFail", "2");
        VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
        // The SDK gives the code as a string; a non-numeric code leaves 0 in the error sent to
        // ApiClient.
        int code = 0;
        try {
            code = Integer.parseInt(adError.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdResponseError responseError = new AdResponseError(code, adError.getFullErrorInfo());
        ApiClient.getInstance().showPromptStrict(adSlot, "response", "", responseError, false);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo aTAdInfo) {
        ApiClient.getInstance().showPromptQuiet(adSlot, "click", "", "");
        Map<String, String> map = new HashMap<>();
        map.put("adSource", adSource);
        VipLoginHelper.reportEventThrottled("ClickAd", map, null);
        // The clicked source is stored so that the next resume can report the user's return from
        // the ad.
        AppKv.setLastClckAd(adSource);
        // A one-shot callback: on the first resume after the click, it unregisters itself and
        // reports "ClickAdGoAndBack" with the stored source. It then clears the source, so each
        // return is counted once.
        ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityUtils.removeActivityLifecycleCallbacks(this);
                String lastSource = AppKv.getLastClckAd();
                // An empty stored source means the return was already reported, so nothing is
                // sent.
                if (!TextUtils.isEmpty(lastSource)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("adSource", lastSource);
                    VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", map, null);
                    AppKv.setLastClckAd("");
                }
            }
        });
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo aTAdInfo) {
        // While this is true, requestInterstitial returns at once; only the close callback resets
        // it.
        MainActivity.setAdShowing(activity, true);
        ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", "");
        MainActivity.preloadInterstitial(activity, scenario);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo aTAdInfo) {
        MainActivity.setAdShowing(activity, false);
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo aTAdInfo, boolean b) {
        LogUtil.debug("onDeeplinkCallback", "onDeeplinkCallback");
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
        LogUtil.debug("onDownloadConfirm", "onDownloadConfirm");
    }
}
