/*
 * Collects a refund claim for the pass-or-refund membership benefit: name, phone, ID card number
 * and three screenshots. Each screenshot is uploaded as soon as it is picked. Its server URL is
 * kept in one of three fields, chosen by index 0 to 2. The confirm button validates the form and
 * raises the submitting flag. The refund request is sent right then if all three URLs are already
 * present, otherwise from whichever upload callback fills the last URL. Any response to the refund
 * request clears the flag, and a success closes the screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.storage.AppInfo;
import app.storage.ImageLoader;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.widget.SelectAlbumImageView;

import java.io.File;

import app.api.ApiClient;
import app.common.ToastUtils2;

import dialog.ImagePreviewDialog;

import callback.ApiCallback;

public class RefundDetailsActivity extends BaseActivity {

    private EditText nameInput;
    private EditText phoneInput;
    private EditText idInput;
    /**
     * Holds the preview dialog for an example image, so a new preview can dismiss the previous one
     * and onDestroy can close whichever is still open.
     */
    private ImagePreviewDialog loadingDialog2;

    private SelectAlbumImageView albumView1;
    private SelectAlbumImageView albumView2;
    private SelectAlbumImageView albumView3;

    private ImageView exampleImage1;
    private ImageView exampleImage2;
    private ImageView exampleImage3;

    private StringBuffer textBuffer = new StringBuffer();
    private int count = 0;
    /**
     * Server URLs returned by the upload for the first, second and third album view; each stays
     * null until its upload succeeds and is set back to null when that view's picture is cleared.
     */
    private String pic1Url;
    private String pic2Url;
    private String pic3Url;

    /**
     * Set true only after the confirm button passes validation, read by the upload callback to
     * decide whether a finished upload should send the request, and cleared by every refund
     * response.
     */
    private boolean submitting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_details;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244226);
        hideSoftInput();
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);
        titleBar.setTextRightListener(this::onTextRightClick);

        findViewById(R.id.tv_teach).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // The hint text ends with an underlined, base-coloured link that opens the membership
        // agreement in a web view over the top activity.
        SpanUtils.with(findViewById(R.id.tv_hint))
                .append("尊贵的永久会员，您享受 “不过包退” 服务，参与公安局车管所举办的驾驶员科目一/科目四考试未通过，，且购买时间未超过一年，则可以申请退回会员费用。")
                .append("点击了解更多>>")
                .setClickSpan(new ClickableSpan() {
                    @Override public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ColorUtils.getColor(R.color.ang_color_base));
                        ds.setUnderlineText(true);
                    }
                    @Override public void onClick(@NonNull View widget) {
                        WebViewActivity.start(ActivityUtils.getTopActivity(), AgreementUrls.MEMBER_PROTOCOL, "会员协议");
                    }
                }).create();


        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phone);
        idInput = findViewById(R.id.et_idf);
        exampleImage1 = findViewById(R.id.iv_example1);
        exampleImage2 = findViewById(R.id.iv_example2);
        exampleImage3 = findViewById(R.id.iv_example3);

        albumView1 = findViewById(R.id.mPhotosSnpl);
        albumView2 = findViewById(R.id.mPhotosSnpl2);
        albumView3 = findViewById(R.id.mPhotosSnpl3);

        // An empty path means the picture was removed, so only the URL is dropped; any other path
        // starts an upload whose callback fills pic1Url. The next two listeners do the same for
        // indexes 1 and 2.
        albumView1.setPicListener(new SelectAlbumImageView.PicListener() {
            @Override
            public void onPicChanged(String str) {
                if (TextUtils.isEmpty(str)) {
                    pic1Url = null;
                }else {
                    uploadPicture(0, str);
                }
            }
        });
        albumView2.setPicListener(new SelectAlbumImageView.PicListener() {
            @Override
            public void onPicChanged(String str) {
                if (TextUtils.isEmpty(str)) {
                    pic2Url = null;
                }else {
                    uploadPicture(1, str);
                }
            }
        });
        albumView3.setPicListener(new SelectAlbumImageView.PicListener() {
            @Override
            public void onPicChanged(String str) {
                if (TextUtils.isEmpty(str)) {
                    pic3Url = null;
                }else {
                    uploadPicture(2, str);
                }
            }
        });
        findViewById(R.id.tv_problem).setOnClickListener(this);

        ImageLoader.loadImage(exampleImage1, "https://img.refund-app.example/content/img/refund/3.png", R.mipmap.default_loadimage);
        ImageLoader.loadImage(exampleImage2, "https://img.refund-app.example/content/img/refund/5.png", R.mipmap.default_loadimage);
        ImageLoader.loadImage(exampleImage3, "https://img.refund-app.example/content/img/refund/6.png", R.mipmap.default_loadimage);

        exampleImage1.setOnClickListener(this);
        exampleImage2.setOnClickListener(this);
        exampleImage3.setOnClickListener(this);

        // Prefills the phone field from the number stored under key_sp_mobile only when a user is
        // logged in; the field stays editable and is still validated on confirm.
        if (VipLoginHelper.isLoggedIn()) {
            final String phone = MmkvProvider.getMmkv().decodeString("key_sp_mobile");
            phoneInput.setText(phone);
        }
    }

    private void onReturnClick(View view) {
        finish();
    }

    private void onTextRightClick(View view) {
        MyRefundRecordActivity.start(activity);
    }

    /**
     * Keeps one preview on screen: an open dialog is dismissed before a new one is built for the
     * given URL.
     */
    private void showExampleImage(String url){
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        loadingDialog2 = new ImagePreviewDialog(activity, url);
        loadingDialog2.show();
    }

    /**
     * Uploads the local file and, on success, stores the returned URL in the slot chosen by index;
     * an index other than 0, 1 or 2 stores nothing. When this completes the set of three after the
     * user has confirmed, it builds the request itself, reading the form fields at that moment
     * rather than the values checked on confirm.
     */
    private void uploadPicture(int index, String file) {
        ApiClient.getInstance().uploadFile(new File(file), new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.debug("saveToInternet004", s);
                if (index == 0) {
                    pic1Url = s;
                }
                if (index == 1) {
                    pic2Url = s;
                }
                if (index == 2) {
                    pic3Url = s;
                }
                // 三张图片都已上传且用户已点击提交时，才发起退款申请
                if(!TextUtils.isEmpty(pic1Url) && !TextUtils.isEmpty(pic2Url)  && !TextUtils.isEmpty(pic3Url)){
                    if (submitting) {
                        // Joins the URLs in fixed slot order with commas, for example "a,b,c" for
                        // slots 0, 1 and 2, the same string onBaseClick builds.
                        final String pics = pic1Url + "," + pic2Url + "," + pic3Url;
                        final String name = nameInput.getText().toString();
                        final String phone = phoneInput.getText().toString();
                        final String idCard = idInput.getText().toString();
                        submitRefund(idCard, phone, name, pics);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On upload failure the loading indicator is hidden and the server message shown;
                // the slot keeps whatever value it had before.
                LogUtil.debug("saveToInternet003", errorMsg);
                hideLoading();
                ToastUtils2.showShort(errorMsg);
            }
        });
    }

    /**
     * Sends the claim with the joined pics string; all three callbacks hide loading and clear
     * submitting, so the user can confirm again after a failure.
     */
    private void submitRefund(String idCard, String phone, String name, String pics) {
        ApiClient.getInstance().sendRefund(idCard, phone, name, pics, new ApiCallback() {
            @Override
            public void onError(String errorMsg) {
                hideLoading();
                submitting = false;
                ToastUtils2.showShort(errorMsg);
            }

            @Override
            public void onSuccess(String s) {
                submitting = false;
                ToastUtils2.showShort("已提交退款申请");
                hideLoading();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
                submitting = false;
                // For code 5000 the server's message is shown as is, and when it is the
                // existing-unreviewed-record message the screen also closes, skipping finish if
                // the activity is already finishing. Every other code gets a generic network-error
                // toast.
                if (errorCode == 5000) {
                    ToastUtils2.showShort(errorMsg);
                    if ("您已存在未审核记录，请勿重复提交！".equals(errorMsg)) {

                        if (!isFinishing()) {
                            finish();
                        }
                    }
                } else {
                    ToastUtils2.showShort("网络异常，请稍后再试!");
                }
            }
        });
    }

    @Override
    public void onBaseClick(View v) {
        switch(v.getId()) {
            case R.id.btn_confirm:
                // Checks run in the order name, phone, ID card, then the three pictures, and stop
                // at the first failure with a matching toast; the picture checks look at the
                // views, not at whether their uploads have finished.
                String name = nameInput.getText().toString();
                final String phone = phoneInput.getText().toString();
                final String idCard = idInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils2.showShort("请输入姓名");
                    return;
                }
                if (!AppInfo.isValidPhone(phone)) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }
                if (!AppInfo.isValidIdCard(idCard)) {
                    ToastUtils2.showShort("请输入正确的身份证号码");
                    return;
                }
                if (albumView1.isImageEmpty()) {
                    ToastUtils2.showShort("请上传不合格截图!");
                    return;
                }
                if (albumView2.isImageEmpty()) {
                    ToastUtils2.showShort("请上传个人资料截图!");
                    return;
                }
                if (albumView3.isImageEmpty()) {
                    ToastUtils2.showShort("请上传订单截图!");
                    return;
                }
                // Loading is shown before the URL check, so when uploads are still pending the
                // indicator stays up until the last upload callback submits or an upload fails.
                showLoading();
                submitting = true;

                // If any URL is still missing nothing is sent here; because submitting is now
                // true, the upload callback sends the request once the last URL arrives.
                if(!TextUtils.isEmpty(pic1Url) && !TextUtils.isEmpty(pic2Url)  && !TextUtils.isEmpty(pic3Url)){
                    final String pics = pic1Url + "," + pic2Url + "," + pic3Url;
                    submitRefund(idCard, phone, name, pics);
                }

                break;
            case R.id.tv_teach:
                WebViewActivity.start(activity, "https://img.refund-app.example/content/text/html/refund.html", "成绩截图教程");
                break;
            case R.id.tv_problem:
                ProblemActivity.start(this);
                break;
            case R.id.iv_example1:
                // Each example thumbnail opens the same URL it was loaded from in initData.
                showExampleImage("https://img.refund-app.example/content/img/refund/3.png");
                break;
            case R.id.iv_example2:
                showExampleImage("https://img.refund-app.example/content/img/refund/5.png");
                break;
            case R.id.iv_example3:
                showExampleImage("https://img.refund-app.example/content/img/refund/6.png");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the preview before the activity is destroyed keeps its window from outliving
        // the activity.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        super.onDestroy();
    }
}
