/*
 * Drives a phone-number screen that either logs in with an SMS code or binds a phone number,
 * chosen by the integer fromType extra (0 for login, any other value for binding). initData looks
 * up the views and wires the clicks. initViews then sets the texts for the chosen mode and
 * attaches the phone watcher, and onBaseClick dispatches every tap. The watcher enables the SMS
 * button once the phone field reaches 11 characters. Submission checks the number, the code and,
 * in login mode, agreement consent before calling loginByCode or bindPhone. A popup built from
 * stored history lets the user pick or delete earlier numbers, and the SMS button's countdown is
 * resumed in initData and saved in onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;
import app.helper.AgreementUrls;
import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.common.DialogUtils;
import app.storage.MmkvProvider;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.view.TimeButton;
import com.bytedance.applog.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.MobileHistoryBean;
import com.jx885.lrjk.cg.ui.dialog.AgreementDialog2;

import java.util.ArrayList;
import java.util.List;

import listener.DialogListener;

import callback.ApiCallback;
import callback.AgreeCallback;

public class LoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TimeButton smsButton;
    private ImageView clearPhoneImage;
    private LinearLayout loginLayout;
    private CheckBox agreeCheckBox;
    private TextView titleText;
    private TextView descText;

    private MadeButton loginButton;

    /**
     * Trimmed phone text captured when SMS or login is tapped; the agreement dialog's callback
     * reads this field later, so it must be set before the dialog is shown.
     */
    private String phone = "";
    /**
     * 0 selects login mode and any other value selects bind mode; read once in initViews and
     * checked again on every login tap.
     */
    private int fromType;
    private ImageView arrowImage;
    /**
     * Replaced with the stored history each time showPopup runs.
     */
    private List<MobileHistoryBean> mobileHistory = new ArrayList<>();
    /**
     * A new window is built on every showPopup call; the field is set to null after an item is
     * chosen.
     */
    private PopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so launching without it gives login mode. This method
        // uses titleText, loginButton, descText and agreeCheckBox, so initData must have assigned
        // them first.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 0) {
            titleText.setText("登录/注册");
            loginButton.setText("登录");
            descText.setText("未注册手机号验证后即可完成登录");
            // The exposure event is logged only in login mode, tagged with type "code" like the
            // success and failure events in loginByCode.
            AppLog.onEventV3("login_expose", JsonUtils.buildStringJson("type", "code"));
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("绑定手机号");
            loginButton.setText("绑定手机号");
            descText.setText("未注册手机号验证后即可完成登录");
            // Consent is only checked in login mode, so the checkbox is hidden when binding.
            agreeCheckBox.setVisibility(View.GONE);
        }
        // The argument 1 selects the phone branch of the watcher, which is its only branch.
        phoneEdit.addTextChangedListener(createPhoneWatcher(1));

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244204);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);

        clearPhoneImage = (ImageView) findViewById(R.id.img_clean_moblie);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        loginButton = (MadeButton) findViewById(R.id.btn_login);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        agreeCheckBox = (CheckBox) findViewById(R.id.tv_checkbox);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_privacy).setOnClickListener(this);
        phoneEdit.setOnClickListener(this);

        smsButton = (TimeButton) findViewById(R.id.btn_sms);
        // Called before the texts and duration are configured; pairs with saveCountdown in
        // onDestroy.
        smsButton.resumeCountdown();
        smsButton.setSuffixText(getString(R.string.ang_resend))
                .setIdleText(getString(R.string.ang_send_sms))
                .setDuration(60000L);
        smsButton.setOnClickListener(this);
        clearPhoneImage.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        // Tapping either the arrow or the whole phone row opens the history popup.
        loginLayout.setOnClickListener(this);


    }


    @SuppressLint("NotifyDataSetChanged")
    private void showPopup() {
        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        arrowImage.setImageResource(R.mipmap.icon_up_arrow);
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_layout, null, false);
        RecyclerView popRv = (RecyclerView) inflate.findViewById(R.id.pop_rv);

        // The last argument makes the window focusable, so a tap outside it or Back dismisses it
        // and fires the dismiss listener.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.anim.anim_pop);
        popupWindow.setTouchable(true);
        // Returning false consumes no touch, so every touch goes on to the popup's normal
        // handling.
        popupWindow.setTouchInterceptor((view, event) -> false);
        // 窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.mipmap.icon_down_arrow);
            }
        });
        // 设置窗口背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Anchored directly below the phone row with no offset.
        popupWindow.showAsDropDown(loginLayout, 0, 0);
        // History is reloaded from storage on each opening, so deletions saved by the adapter
        // appear the next time.
        mobileHistory = VipLoginHelper.getMobileHistory();
        // The listener implements no methods; row taps are handled inside the adapter itself.
        MobileHistoryAdapter historyAdapter = new MobileHistoryAdapter(R.layout.item_popup, mobileHistory, new HistoryItemListener() {
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popRv.setLayoutManager(layoutManager);
        popRv.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }


    interface HistoryItemListener {
    }

    /**
     * Binds each stored number into a row. Tapping a row fills the phone field and closes the
     * popup. The delete icon asks for confirmation before it removes the entry and saves the
     * shorter list. It is an inner class so it can reach phoneEdit, popupWindow and the activity.
     */
    class MobileHistoryAdapter extends BaseQuickAdapter<MobileHistoryBean, BaseViewHolder> {

        private LinearLayout itemLayout;
        private TextView mobileText;
        private ImageView clearItemImage;
        /**
         * Same list reference that the constructor hands to super, so removals here change the
         * list the adapter was built with.
         */
        private List<MobileHistoryBean> history;
        private HistoryItemListener listener;

        public MobileHistoryAdapter(@Nullable int layoutResId, List data, HistoryItemListener listener) {
            super(layoutResId, data);
            history = data;
            this.listener = listener;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MobileHistoryBean item) {
            // These view fields are overwritten on every bind, so only the click handlers created
            // below stay tied to one particular row.
            itemLayout = (LinearLayout) holder.getView(R.id.ll);
            mobileText = (TextView) holder.getView(R.id.tv_moblie);
            clearItemImage = (ImageView) holder.getView(R.id.img_clean_moblie2);
            mobileText.setText(item.getMobile());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneEdit.setText(item.getMobile());
                    popupWindow.dismiss();
                    // Clearing the field means the next opening builds a fresh window.
                    popupWindow = null;
                }
            });
            clearItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogUtils.showTwoButtonDialog(activity, "提示", "确认删除？", "取消", "确认", new DialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // getLayoutPosition is read when confirm is pressed, not when the row
                            // was bound, so it gives the row's current place. Example: deleting
                            // the second of three numbers removes index 1, saves the two that
                            // remain and redraws the list.
                            history.remove(holder.getLayoutPosition());
                            VipLoginHelper.saveMobileHistoryList(history);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() { }
                    });
                }
            });
        }
    }


    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColorAlpha(activity, ContextCompat.getColor(this, R.color.ang_white), 0);

    }

    private void onBackClick(View v) {
        finish();
    }


    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                phone = phoneEdit.getText().toString().trim();
                // Only the length is checked, and it must be exactly 11 trimmed characters; 10 or
                // 12 show the invalid-number toast and no code is requested.
                if (phone.length() == 11) {
                    ApiClient.getInstance().sendPhoneCode(phone);
                } else {
                    ToastUtils2.showShort("请输入正确的手机号码");
                }
                break;
            case R.id.img_clean_moblie:
                phoneEdit.setText("");
                clearPhoneImage.setVisibility(View.GONE);
                break;
            case R.id.tv_accord_login:
                WebViewActivity.start(activity, AgreementUrls.userAgreementUrl, "用户协议");
                break;
            case R.id.tv_accord_privacy:
                WebViewActivity.start(activity, AgreementUrls.privacyUrl, "隐私政策");
                break;
            case R.id.btn_login:
                // Checks run in order: number length, then a non-empty code, then consent in login
                // mode only. The first failure shows a toast or a dialog and stops.
                phone = phoneEdit.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                } else {
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtils2.showShort("请输入验证码");
                        return;
                    }
                    if (fromType == 0) {
                        if (!agreeCheckBox.isChecked()) {
                            // The agreement dialog is offered instead of refusing outright.
                            // Agreeing ticks the box and continues with the saved phone and the
                            // code currently in the field.
                            AgreementDialog2 ad = new AgreementDialog2(this);
                            ad.setCallback(new AgreeCallback() {
                                @Override
                                public void onAgree(String content) {
                                    agreeCheckBox.setChecked(true);
                                    if (fromType == 0) {
                                        loginByCode(phone, codeEdit.getText().toString());
                                    } else {
                                        bindPhone(phone, codeEdit.getText().toString());
                                    }
                                }

                                @Override
                                public void onDisagree() {
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            ad.show();
                            // Returns here so that submission waits for the dialog's agree
                            // callback; disagree and cancel leave the form unchanged.
                            return;
                        }
                    }
                    if (fromType == 0) {
                        loginByCode(phone, codeEdit.getText().toString());
                    } else {
                        bindPhone(phone, codeEdit.getText().toString());
                    }
                }
                break;
            case R.id.img_arrow:
            case R.id.ll_login:
                showPopup();
                break;
        }
    }

    /**
     * codeLength is only compared with 1; any other value makes the watcher do nothing.
     */
    private TextWatcher createPhoneWatcher(int codeLength) {

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeLength == 1) {
                    // The clear icon follows the field: visible whenever there is text, hidden
                    // when it is empty.
                    if (s.length() > 0) {
                        clearPhoneImage.setVisibility(View.VISIBLE);
                    } else {
                        clearPhoneImage.setVisibility(View.GONE);
                    }

                    // More than 10 characters, that is 11 or more, counts as a full number. The
                    // button is re-enabled only when its countdown time is not positive, so typing
                    // cannot cut a running countdown short. The colour switches to the active one
                    // either way.
                    if (s.length() > 10) {
                        if (smsButton.getTime() <= 0) {
                            smsButton.setEnabled(true);
                        }
                        smsButton.setTextColor(getResources().getColor(R.color.ang_color_base));
                    } else {
                        // Any shorter input disables sending and greys the text, even during a
                        // countdown.
                        smsButton.setEnabled(false);
                        smsButton.setTextColor(getResources().getColor(R.color.ang_999999));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void bindPhone(String phone, String code) {
        // The loading indicator stays until one of the callbacks hides it. Success closes the
        // screen; failure leaves the form open for another try.
        showLoading();
        ApiClient.getInstance().sendPhoneBind(phone, code, new ApiCallback() {
            @Override
            public void onSuccess(String ret) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }

        });

    }

    private void loginByCode(String phone, String code) {
        showLoading();
        ApiClient.getInstance().loginByPhone(phone, code, new ApiCallback() {
            @Override
            public void onSuccess(String ret) {
                AppLog.onEventV3("login_succeed", JsonUtils.buildStringJson("type", "code"));
                // Stores the value 1 under this key on every successful code login.
                MmkvProvider.getMmkv().encode("key_mmkv_static_last_login", 1);
                hideLoading();
                finish();
            }

            @Override
            public void onError(String reason) {
                // Failure only hides loading and logs the failure event; the screen stays open.
                hideLoading();
                AppLog.onEventV3("login_fail", JsonUtils.buildStringJson("type", "code"));

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy so that resumeCountdown in initData can pick the countdown
        // up again.
        smsButton.saveCountdown();
        super.onDestroy();
    }
}
