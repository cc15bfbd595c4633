/*
 * Shows wrong-question statistics for the subject passed in as "index": the total count, today's
 * count, an optional error rate, and a list of categories that still hold questions. Each onResume
 * calls loadData, which sends two independent requests, one for the counts and one for the
 * category distribution, and either may answer first. The last counts are cached in totalText and
 * statsBean, and the click handlers use them to choose between opening a practice screen and
 * showing a warning. Clearing goes through a confirmation dialog, and on success clearErrors sets
 * the screen to zero locally. initData looks up the views, and initViews depends on them, so
 * initData must run first.
 */
package com.jx885.lrjk.cg.ui.fragment;

import app.helper.VipLoginHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.storage.LogUtil;
import common.ToastUtils;

import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.ui.adapter.ErrOrColV2Adapter;
import com.jx885.lrjk.cg.ui.dialog.ClearHistoryDialog;
import com.jx885.lrjk.model.ErrColClassificationBean;
import com.jx885.lrjk.model.ErrColShowBean;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.module.learn.common.EnumLearnType;

import com.lxj.xpopup.XPopup;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import callback.DialogCallback;

public class ErrorV2Fragment extends BaseFragment {

    /**
     * Holds only the categories that passed the question-id filter in loadData, and onItemClick
     * reads its items back by position.
     */
    private ErrOrColV2Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the fragment arguments and sent unchanged to the count, distribution and clear
     * requests.
     */
    private int index;
    /**
     * Last parsed count response, or null until one succeeds. The today-errors click treats null
     * as having no errors.
     */
    private ErrColShowBean statsBean;

    /**
     * Each count is written to both copies so that whichever layout switchRateLayout shows is
     * current.
     */
    private TextView allCountView;
    private TextView allCountView2;
    private TextView listTitleView;

    private TextView todayCountView;
    private TextView todayCountView2;

    private TextView precentRateView;
    /**
     * Total count as text. The all-errors and clear clicks compare it with "0"; while it is still
     * null they go ahead.
     */
    private String totalText;

    private ImageView colIcon;
    private ImageView colIcon2;
    private ImageView btnCol;
    private ImageView btnCol2;

    private AnimatorSet animatorSet;

    /**
     * The two requests run in parallel and update separate views, so their order of arrival does
     * not matter.
     */
    private void loadData(int index) {
        ApiClient.getInstance().queryQuestionDetail(index, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The activity is closing, so the response is dropped rather than written to its
                // views.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                statsBean = VipLoginHelper.parseResponseObject(responseBody, ErrColShowBean.class);

                // The layout with the rate appears only when the server sent a rate and the stored
                // setting allows it; otherwise the layout without it is shown.
                switchRateLayout(statsBean.getErrorRate() != null && AppKv.isShowErrRate());
                showErrorRate(statsBean.getErrorRate());
                // For example, a total of 12 becomes "12", which is shown in both views and kept
                // for the click checks.
                totalText = statsBean.getTotalQuestionNum() + "";
                allCountView.setText(totalText);
                allCountView2.setText(totalText);
                todayCountView.setText(statsBean.getTodayQuestionNum() + "");
                todayCountView2.setText(statsBean.getTodayQuestionNum() + "");
                LogUtil.log("getECcount" + responseBody);
            }

            @Override
            public void onFailure2(String errorMessage) {
                LogUtil.log("getECcount" + errorMessage);
            }
        });

        ApiClient.getInstance().queryQuestionDistribution(index, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                List<ErrColClassificationBean> errColsList = JsonUtils.fromJsonList(VipLoginHelper.parseResponseString(responseBody), ErrColClassificationBean.class);
                // Only the first classification's children are used. A null, empty or childless
                // result clears the list and hides its title.
                if (errColsList == null || errColsList.isEmpty() || errColsList.get(0).getChildrenList() == null || errColsList.get(0).getChildrenList().size() <= 0) {
                    adapter.setNewData(null);
                    listTitleView.setVisibility(View.GONE);
                } else {

                    ErrColClassificationBean errColClassificationBean = errColsList.get(0);
                    ArrayList<ErrColClassificationBean.ChildrenListBean> list = new ArrayList<>();
                    int size = errColClassificationBean.getChildrenList().size();
                    // Keeps only children that have question ids, since a tap needs them to start
                    // practice. For example, children with ids "1,2", "" and "5" leave two items.
                    for (int i = 0; i < size; i++) {
                        if (!TextUtils.isEmpty(errColClassificationBean.getChildrenList().get(i).getQuestionIds())) {
                            list.add(errColClassificationBean.getChildrenList().get(i));
                        }
                    }
                    adapter.setNewData(list);
                    // The title is hidden when the filter removed every child, even though the
                    // server sent some.
                    if (list.isEmpty()) {
                        listTitleView.setVisibility(View.GONE);
                    } else {
                        listTitleView.setVisibility(View.VISIBLE);
                    }
                }
                LogUtil.log("getECcount" + responseBody);
            }

            @Override
            public void onFailure2(String errorMessage) {
                LogUtil.log("getECcount" + errorMessage);
            }
        });
    }

    private void initAdapter() {
        adapter = new ErrOrColV2Adapter();
        // The lambda's adapter parameter shadows the field; onItemClick reads this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ErrColClassificationBean.ChildrenListBean item = this.adapter.getData().get(position);
        if (!TextUtils.isEmpty(item.getQuestionIds())) {
            String[] split;
            // A comma-separated classifyId such as "3,7" gives ["3","7"]. Without one, subject and
            // car type from prefs are joined as text, not added: subject 4 and type 2 give "42",
            // and the defaults give "11".
            if (!TextUtils.isEmpty(item.getClassifyId())) {
                split = item.getClassifyId().split(",");
            } else {
                int carType = Prefs.getInt2("key_sp_car_type", 1);
                int subject = Prefs.getInt2("key_sp_car_subject", 1);
                split = new String[]{subject + "" + carType};
            }
            LearnActivity.startWithQuestionIds(activity, EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC, split, item.getQuestionIds());
        } else {
            ToastUtils2.showShort("暂无数据");
        }
    }

    /**
     * Only the index travels in the Bundle, so it is restored from the arguments in initViews.
     */
    public static ErrorV2Fragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        ErrorV2Fragment fragment = new ErrorV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void pulseButtons() {
        // The animations start only when both buttons have been looked up, and each button gets
        // its own looping set.
        if (btnCol != null && btnCol2 != null) {
            pulseView(btnCol);
            pulseView(btnCol2);
        }
    }

    /**
     * On success the counts, cached stats, list and rate are reset locally without a refetch.
     * totalText becomes "0", so later all-errors and clear taps show a warning. On failure nothing
     * changes.
     */
    private void clearErrors(int index) {
        ApiClient.getInstance().clearErrorQuestions(index, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                totalText = 0 + "";
                allCountView.setText(totalText);
                allCountView2.setText(totalText);
                todayCountView.setText("0");
                todayCountView2.setText("0");
                // statsBean is set only after a successful count load, so it may still be null here.
                if (statsBean != null) {
                    statsBean.setTodayQuestionNum(0);
                    statsBean.setTotalQuestionNum(0);
                }
                adapter.setNewData(null);
                listTitleView.setVisibility(View.GONE);
                precentRateView.setText("0%");
            }

            @Override
            public void onFailure2(String errorMessage) {

            }
        });
    }

    /**
     * Formats as a percent in the Chinese locale with at most two decimals, so 0.1234 shows as
     * "12.34%" and 0.5 as "50%". A null rate leaves the current text as it is.
     */
    private void showErrorRate(Double errorRate) {
        if (errorRate == null) {
            return;
        }
        NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.CHINA);
        percentFormat.setMaximumFractionDigits(2); // 最大小数位数
        String precent = percentFormat.format(errorRate);
        precentRateView.setText(precent);
    }

    /**
     * Exactly one of the two count layouts is visible at any time.
     */
    private void switchRateLayout(boolean isRateShow) {
        if (isRateShow) {
            findViewById2(R.id.layout_all2).setVisibility(View.GONE);
            findViewById2(R.id.layout_all).setVisibility(View.VISIBLE);
        } else {
            findViewById2(R.id.layout_all2).setVisibility(View.VISIBLE);
            findViewById2(R.id.layout_all).setVisibility(View.GONE);
        }
    }

    /**
     * Scales the view from 1 to 1.1 and back and fades it from 1 to 0.9 and back over 1500 ms. The
     * scale and fade animators repeat forever, reversing each time, and play together in a set
     * held in a local variable.
     */
    private void pulseView(View view) {
        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);

        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.9f, 1f);

        // 设置动画插值器
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.REVERSE);

        // 设置动画持续时间
        scaleX.setDuration(1500);
        scaleY.setDuration(1500);
        alpha.setDuration(1500);

        // 播放组合动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.start();
    }

    /**
     * Ends the stored set if there is one; a null animatorSet is skipped.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_error_v2;
    }

    @Override
    protected void initViews() {
        pulseButtons();
        // A missing argument defaults to 0.
        index = getArguments().getInt("index", 0);
        initAdapter();
        // The layout without the rate shows until the first count response decides.
        switchRateLayout(false);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        colIcon = findViewById2(R.id.iv_col);
        colIcon2 = findViewById2(R.id.iv_col2);
        recyclerView = findViewById2(R.id.rv);
        allCountView = findViewById2(R.id.tv_all);
        allCountView2 = findViewById2(R.id.tv_all2);
        precentRateView = findViewById2(R.id.tv_precent_rate);
        todayCountView = findViewById2(R.id.tv_today);
        todayCountView2 = findViewById2(R.id.tv_today2);
        btnCol = findViewById2(R.id.btn_col);
        btnCol2 = findViewById2(R.id.btn_col2);
        listTitleView = findViewById2(R.id.tv_list_title);

        // The fragment itself receives clicks for the clear button, the all, today and rate
        // entries of both layouts, and both icons.
        findViewById2(R.id.ll_clear).setOnClickListener(this);
        findViewById2(R.id.ll_all).setOnClickListener(this);
        findViewById2(R.id.ll_all2).setOnClickListener(this);
        findViewById2(R.id.ll_today).setOnClickListener(this);
        findViewById2(R.id.ll_today2).setOnClickListener(this);
        findViewById2(R.id.ll_precent_rate).setOnClickListener(this);
        colIcon.setOnClickListener(this);
        colIcon2.setOnClickListener(this);
    }

    @Override
    public void handleClick(View v) {
        // Each pair of view ids is handled by one shared case.
        switch (v.getId()) {
            case R.id.iv_col:
            case R.id.iv_col2:
                VipLoginHelper.reportEventThrottled("SeeToSee", null, null);
                // Members start learning at once, and everyone else is sent to the membership
                // page.
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnByMode(this);
                } else {
                    VipLoginHelper.openVipPage(activity, false, "去看看", 0);
                }
                break;
            // 所有错题
            case R.id.ll_all:
            case R.id.ll_all2:
                VipLoginHelper.reportEventThrottled("AllError", null, null);
                if ("0".equals(totalText)) {
                    ToastUtils.showWarning("当前还没有错题哦");
                } else {
                    LearnActivity.startWithType(activity, EnumLearnType.TYPE_ERROR);
                }
                break;
            case R.id.ll_clear:
                // With no errors the clear dialog is never opened.
                if ("0".equals(totalText)) {
                    ToastUtils.showWarning("还没有错题哟");
                    break;
                }
                ClearHistoryDialog dialog = new ClearHistoryDialog(activity, "您确定要清空错题吗？");
                dialog.setDialogInter(new DialogCallback() {
                    @Override
                    public void onConfirm(String result) {
                        clearErrors(index);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Back press and outside taps cannot dismiss the dialog, so only its confirm or
                // cancel closes it, and confirm calls clearErrors with this fragment's index.
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(dialog)
                        .show();
                break;
            // 今日错题
            case R.id.ll_today:
            case R.id.ll_today2:
                VipLoginHelper.reportEventThrottled("TodayError", null, null);
                // Uses the cached number rather than the view text, and treats no data yet the
                // same as zero.
                if (statsBean == null || statsBean.getTodayQuestionNum() <= 0) {
                    ToastUtils.showWarning("当前还没有错题哦");
                } else {
                    LearnActivity.startWithType(activity, EnumLearnType.TYPE_TODAY_ERR_QUESTION);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        stopAnimation();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts changed on other screens are shown when the user
        // comes back.
        loadData(index);
    }
}
