/*
 * Provides a debug panel for ad settings kept in AdKv: three compare-price logging switches, a
 * lock switch, an editable ad config text and two buttons. One button resets the home ad popup
 * show count and the other opens AdCompareDialog. The compare button is enabled only while at
 * least one logging flag is on, and each switch writes its flag before recomputing that state from
 * AdKv. The lock flag disables the config editor and its save button, and saving accepts empty
 * text or text that parses as a JSON object or array.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.ad.AdKv;
import app.track.CrashSceneTag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.HomeAdPopupFrequencyController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestAdInfoDialog extends Dialog {

    private Context context;
    private View rootView;
    private MadeButton btnNext;


    public TestAdInfoDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244405);
        initView(context);
    }

    /**
     * Tries an object first and falls back to an array. "[1,2]" fails as an object but parses as
     * an array and returns true, while "abc" fails both and returns false.
     */
    private boolean isJson(String str) {
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(str);
                return true;
            } catch (JSONException ex) {
                return false;
            }
        }
    }

    private void onNextClick(View view) {
        Tracker.onClick(view);
        // Only dismisses; values the switches already wrote stay in AdKv.
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onAdCompareSwitchChanged(Button btnADComparePrice, CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        AdKv.setComparePriceLogSwitch(isChecked);
        // Reads all three flags back after the write, so the button is disabled only when every
        // logging switch is off.
        btnADComparePrice.setEnabled(AdKv.isComparePriceLogSwitch() || AdKv.isRewardComparePriceLogSwitch() || AdKv.isInterstitialComparePriceLogSwitch());
        GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void onLockAdSwitchChanged(EditText etAd, CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        AdKv.setAdLocked(isChecked);
        // The save button is looked up by id on each toggle rather than kept in a field. Locking
        // disables it together with the editor, so a locked config cannot be changed from this
        // dialog.
        rootView.findViewById(R.id.btn_ad_save).setEnabled(!isChecked);
        etAd.setEnabled(!isChecked);
        GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private static void onRewardAdSwitchChanged(Button btnADComparePrice, CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        AdKv.setRewardComparePriceLogSwitch(isChecked);
        btnADComparePrice.setEnabled(AdKv.isComparePriceLogSwitch() || AdKv.isRewardComparePriceLogSwitch() || AdKv.isInterstitialComparePriceLogSwitch());
        GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private static void onInterstitialAdSwitchChanged(Button btnADComparePrice, CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        AdKv.setInterstitialComparePriceLogSwitch(isChecked);

        btnADComparePrice.setEnabled(AdKv.isComparePriceLogSwitch() || AdKv.isRewardComparePriceLogSwitch() || AdKv.isInterstitialComparePriceLogSwitch());
        GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);

    }


    private void initView(final Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_test_ad_info, null);
        setContentView(rootView);

        btnNext = rootView.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this::onNextClick);
        Button btnHomeAd = rootView.findViewById(R.id.btnClearHomeAd);
        btnHomeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Resets the home popup show count and leaves this dialog open.
                HomeAdPopupFrequencyController.clearShowCount();
                ToastUtils.showShort("已重置");
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        Button btnADComparePrice = rootView.findViewById(R.id.btnADComparePrice);
        // Initial enabled state follows the same any-of-three rule the switch handlers recompute.
        btnADComparePrice.setEnabled(AdKv.isComparePriceLogSwitch() || AdKv.isRewardComparePriceLogSwitch() || AdKv.isInterstitialComparePriceLogSwitch());
        btnADComparePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens a separate dialog on top; this one stays open underneath.
                AdCompareDialog adCompareDialog = new AdCompareDialog(context);
                adCompareDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        SwitchMaterial switchADComparePrice = rootView.findViewById(R.id.switchADComparePrice);
        // Each switch gets its stored value before its listener is attached, so restoring the
        // state does not write back to AdKv.
        switchADComparePrice.setChecked(AdKv.isComparePriceLogSwitch());
        switchADComparePrice.setOnCheckedChangeListener((buttonView, isChecked) -> TestAdInfoDialog.onAdCompareSwitchChanged(btnADComparePrice, buttonView, isChecked));

        EditText etAd = rootView.findViewById(R.id.et_ad);
        etAd.setText(AdKv.getAdConfig());
        SwitchMaterial switchADData = rootView.findViewById(R.id.switchLockADData);
        switchADData.setChecked(AdKv.isAdLocked());
        switchADData.setOnCheckedChangeListener((buttonView, isChecked) -> TestAdInfoDialog.this.onLockAdSwitchChanged(etAd, buttonView, isChecked));

        SwitchMaterial switchRewardADComparePrice = rootView.findViewById(R.id.switchRewardADComparePrice);
        switchRewardADComparePrice.setChecked(AdKv.isRewardComparePriceLogSwitch());
        switchRewardADComparePrice.setOnCheckedChangeListener((buttonView, isChecked) -> onRewardAdSwitchChanged(btnADComparePrice, buttonView, isChecked));

        SwitchMaterial switchInterstitialADComparePrice = rootView.findViewById(R.id.switchInterstitialADComparePrice);
        switchInterstitialADComparePrice.setChecked(AdKv.isInterstitialComparePriceLogSwitch());
        switchInterstitialADComparePrice.setOnCheckedChangeListener((buttonView, isChecked) -> onInterstitialAdSwitchChanged(btnADComparePrice, buttonView, isChecked));

        // Initial enabled state follows the stored lock flag, matching what onLockAdSwitchChanged
        // sets on toggle.
        etAd.setEnabled(!AdKv.isAdLocked());
        rootView.findViewById(R.id.btn_ad_save).setEnabled(!AdKv.isAdLocked());
        rootView.findViewById(R.id.btn_ad_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String json = etAd.getText().toString();
                // Empty text is stored without the JSON check, which clears the stored config.
                // Non-empty text must parse as JSON; otherwise an error toast shows and the dialog
                // stays open.
                if (TextUtils.isEmpty(json)) {
                    AdKv.setAdConfig(json);
                    ToastUtils.showShort("已保存");
                    dismiss();
                } else {
                    if (isJson(json)) {
                        AdKv.setAdConfig(json);
                        ToastUtils.showShort("已保存");

                        dismiss();
                    } else {
                        ToastUtils.showShort("当前不是json格式，请重新编辑");
                    }

                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses 90% of the display width.
        lp.width = (int) (display.getWidth() * 0.9f);
        getWindow().setAttributes(lp);
    }
}
