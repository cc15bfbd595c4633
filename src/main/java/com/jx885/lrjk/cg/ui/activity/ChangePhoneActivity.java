/*
 * Lets the user rebind their account to a new phone number by entering the number and an SMS code,
 * then submitting both to the server. A text watcher on the phone field shows the clear icon and
 * enables the send-code button once 11 or more characters are typed. The confirm branch of
 * onBaseClick checks the input and calls requestChangePhone, which finishes the screen on success.
 * A drop-down popup lists stored phone numbers: tapping a row fills the field, and the delete icon
 * removes the row and saves the shortened list. The SMS countdown is restored when the views are
 * set up and saved again in onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import app.api.ApiClient;
import app.common.DialogUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import listener.ConfirmListenerHelper;
import listener.DialogListener;
import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;
import app.track.ToastUtil;
import util.MobileUtils;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.view.TimeButton;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.MobileHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 *     desc   : 换手机号界面
 */
public class ChangePhoneActivity extends BaseActivity {
    private LinearLayout loginLayout; //登录布局
    private EditText codeEdit; //验证码输入
    private EditText phoneEdit; //手机号输入
    private MadeButton loginButton; //登录按钮
    private ImageView clearImage; //清空图片
    private ImageView arrowImage; //箭头
    private TextView titleView; //标题
    private TextView descView; //描述
    private TimeButton smsButton; //发送验证码
    /**
     * Holds the trimmed phone text and is overwritten on each send-code or confirm click before it
     * is checked.
     */
    private String phoneNumber = "";
    /**
     * A new popup is built every time showHistoryPopup runs; choosing a history row dismisses it
     * and sets this back to null.
     */
    private PopupWindow popupWindow; //下拉框

    /**
     * Replaced with the stored history each time the popup opens, and handed to the adapter as the
     * same list, so a deleted row also disappears from here.
     */
    private List<MobileHistoryBean> historyList = new ArrayList<>();

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }


    @Override
    protected void initViews() {
        // Type 1 selects the phone-field branch inside the watcher.
        phoneEdit.addTextChangedListener(phoneTextWatcher(1));
        // Reads the stored mobile number, defaulting to an empty string, and shows it formatted as
        // the original number.
        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        descView.setText("原手机号 " + MobileUtils.formatMobile(mobile, ""));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244204);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(view -> onBackClick(view));

        clearImage = findViewById(R.id.img_clean_moblie);
        loginLayout = findViewById(R.id.ll_login);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        loginButton = findViewById(R.id.btn_login);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        arrowImage = findViewById(R.id.img_arrow);

        findViewById(R.id.btn_login).setOnClickListener(this);
        smsButton = findViewById(R.id.btn_sms);
        // Paired with saveCountdown in onDestroy, so the resend wait can carry over when the
        // screen is reopened.
        smsButton.resumeCountdown();
        smsButton
                .setSuffixText(getString(R.string.ang_resend))
                .setIdleText(getString(R.string.ang_send_sms))
                .setDuration(60 * 1000);
        smsButton.setOnClickListener(this);
        clearImage.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }


    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.img_clean_moblie:
                //清空手机号
                phoneEdit.setText("");
                clearImage.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                //登录
                phoneNumber = phoneEdit.getText().toString().trim();
                // Only the character count is checked, so any 11-character string that remains
                // after trimming passes.
                if (phoneNumber.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }
                // The code is not trimmed, so a code made only of spaces passes this check and is
                // sent as typed.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils2.showShort("请输入验证码");
                    return;
                }
                requestChangePhone(phoneNumber, codeEdit.getText().toString());
                break;
            case R.id.btn_sms:
                //发送验证码
                phoneNumber = phoneEdit.getText().toString().trim();
                if (phoneNumber.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }


                // The code is sent to the trimmed number, and no reply is handled here.
                ApiClient.getInstance().sendPhoneCode(phoneNumber);
                break;
            case R.id.ll_login:
            // Taps on the login row and on the arrow both open the history drop-down.
            case R.id.img_arrow:
                //箭头
                showHistoryPopup();
                break;
            case R.id.tv_accord_login:
                //用户协议
                WebViewActivity.start(activity, AgreementUrls.USER_AGREEMENT_URL, "用户协议");
                break;
            case R.id.tv_accord_privacy:
                //隐私政策
                WebViewActivity.start(activity, AgreementUrls.PRIVACY_POLICY_URL, "隐私政策");
                break;
        }
    }

    private void requestChangePhone(String phone, String code) {
        // The loading indicator is closed in onSuccess and in the one-argument onError, while the
        // two-argument onError hands off to CallbackHelper.
        showLoading();
        ApiClient.getInstance().changePhone(phone, code, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String s) {
                dismissLoading();
                ToastUtil.showToast("手机号换绑成功");
                // On success the screen closes and the previous screen shows again.
                finish();
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
    }


    /**
     * 获取手机号历史记录后弹框显示
     */
    private void showHistoryPopup() {
        //ImageView弹出的窗体
        arrowImage.setImageResource(R.mipmap.icon_up_arrow);
        // Inflated with a null parent, so the size comes from the WRAP_CONTENT values given to the
        // PopupWindow.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_layout, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.pop_rv);
        // The last argument makes the popup focusable, so it takes input focus, and with the
        // background set below a touch outside it closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.anim.anim_pop);
        //设置pw可触
        popupWindow.setTouchable(true);

        // Returning false passes each touch on to the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Puts the arrow back to pointing down on every dismissal, undoing the up arrow set when
        // the popup opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.mipmap.icon_down_arrow);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Placed directly under the login row with no offset.
        popupWindow.showAsDropDown(loginLayout, 0, 0);

        //获取历史手机号
        historyList = VipLoginHelper.getMobileHistory();
        //设置适配器
        MobileHistoryAdapter popwindownAdapter =
                new MobileHistoryAdapter(R.layout.item_popup, historyList, new HistoryItemListener() {
                });
        LinearLayoutManager mPopLayoutManager = new LinearLayoutManager(activity);
        mPopLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mPopLayoutManager);
        recyclerView.setAdapter(popwindownAdapter);
        popwindownAdapter.notifyDataSetChanged();

    }

    private TextWatcher phoneTextWatcher(final int type) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (type == 1) {
                    //手机号
                    clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    // The check passes at 11 or more characters. For example, typing the 11th
                    // digit enables the button only when getTime() is 0 or less, meaning the
                    // countdown is over. The text colour changes either way, and during a
                    // countdown the enabled state is left unchanged. Dropping back to 10
                    // characters always disables the button.
                    if (s.length() > 10) {
                        if (smsButton.getTime() <= 0) {
                            smsButton.setEnabled(true);
                        }
                        smsButton.setTextColor(getResources().getColor(R.color.ang_color_base));
                    } else {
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


    class MobileHistoryAdapter extends BaseQuickAdapter<MobileHistoryBean, BaseViewHolder> {

        /**
         * These view fields are overwritten each time a row is bound, so they end up pointing at
         * the last row bound. The click listeners use the captured item and holder, not these
         * fields.
         */
        private LinearLayout itemLayout;
        private TextView mobileText;
        private ImageView deleteImage;
        /**
         * The same list object as the activity's historyList.
         */
        private List<MobileHistoryBean> data;
        private HistoryItemListener listener;

        public MobileHistoryAdapter(@Nullable int layoutResId, List<MobileHistoryBean> data, HistoryItemListener listener) {
            super(layoutResId, data);

            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MobileHistoryBean item) {
            itemLayout = holder.getView(R.id.ll);
            mobileText = holder.getView(R.id.tv_moblie);
            deleteImage = holder.getView(R.id.img_clean_moblie2);

            //TextView和ImageView设置内容和监听
            mobileText.setText(item.getMobile());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    //电话历史选中
                    phoneEdit.setText(item.getMobile());
                    // Closing the popup also triggers the dismiss listener that resets the arrow.
                    popupWindow.dismiss();
                    popupWindow = null;
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    DialogUtils.showTwoButtonDialog(activity, "提示", "确认删除？",
                            "取消", "确认", new DialogListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    // The position is read when the user confirms, so it reflects
                                    // any rows already removed. The whole remaining list is then
                                    // saved and the rows are redrawn.
                                    data.remove(holder.getLayoutPosition());

                                    VipLoginHelper.saveMobileHistoryList(data);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onDismiss() {
                                    ConfirmListenerHelper.onDismiss(this);
                                }
                            });
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        }

    }

    /**
     * An interface with no methods, used only as the adapter's listener type.
     */
    interface HistoryItemListener {
    }

    @Override
    protected void onDestroy() {
        // The running countdown is saved before the base class tears down, so initData can resume
        // it later.
        smsButton.saveCountdown();
        super.onDestroy();

    }
}
