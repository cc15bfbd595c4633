/*
 * Shows the user's collected questions: a total count, a count for today, a list of categories,
 * and a pulsing button that leads either to learning mode or to the VIP page. Each onResume calls
 * loadCounts, which sends two separate requests. The first fills statistics and totalCount, and
 * the second fills the adapter from the first classification group. handleClick and the row click
 * read that shared state to decide whether to open LearnActivity or show a warning. Clearing
 * through the confirmation dialog resets the same state and views. The pulse starts in initViews
 * and is ended in onDestroy.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.ui.adapter.ErrOrColV2Adapter;
import com.jx885.lrjk.cg.ui.dialog.ClearHistoryDialog;
import com.jx885.lrjk.model.ErrColClassificationBean;
import com.jx885.lrjk.model.ErrColShowBean;
import com.jx885.module.learn.common.EnumLearnType;

import app.helper.VipLoginHelper;
import app.api.ApiClient;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import common.ToastUtils;
import app.storage.LogUtil;
import app.storage.ToastUtils2;

import dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import callback.DialogCallback;

public class ColV2Fragment extends BaseFragment {


    private ImageView collectIcon;
    private RecyclerView recyclerView;
    private ErrOrColV2Adapter adapter;
    private TextView totalCountView;
    private TextView todayCountView;
    /**
     * Total as text, compared with "0" in handleClick; it stays null until the count request
     * succeeds, so until then those checks take their else branches.
     */
    private String totalCount;
    private ImageView colButton;
    private TextView listTitle;
    /**
     * Kept so cancelAnimation can end the endlessly repeating pulse in onDestroy.
     */
    private AnimatorSet animatorSet;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_col_v2;
    }
    /**
     * Filled by the count request and read by the today click; null until that request succeeds.
     */
    private ErrColShowBean statistics;


    /**
     * The two requests run independently, so their responses may arrive in either order, and each
     * one updates only its own views.
     */
    private void loadCounts(int index) {
        ApiClient.getInstance().getCollectCount(index, new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String msg) {
                LogUtil.log("getECcount" + msg);
            }

            @Override
            public void onSuccess(String result) {
                // UI updates are skipped once the hosting activity is finishing.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                statistics = VipLoginHelper.parseResponseObject(result, ErrColShowBean.class);
                totalCount = statistics.getTotalQuestionNum() + "";
                totalCountView.setText(totalCount);
                todayCountView.setText(statistics.getTodayQuestionNum() + "");
                LogUtil.log("getECcount" + result);
            }
        });

        ApiClient.getInstance().getCollectClassification(index, new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String msg) {
                LogUtil.log("getECcount" + msg);
            }

            @Override
            public void onSuccess(String result) {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                String data = VipLoginHelper.parseResponseString(result);
                List<ErrColClassificationBean> classification = JsonUtils.fromJsonList(data, ErrColClassificationBean.class);
                // A missing or empty list, or a first group without children, clears the list and
                // hides its title; only the first group is ever shown.
                if (classification == null || classification.size() <= 0 || classification.get(0).getChildrenList() == null || classification.get(0).getChildrenList().size() <= 0) {
                    adapter.setNewData(null);
                    listTitle.setVisibility(View.GONE);
                } else {
                    ErrColClassificationBean classificationBeans = classification.get(0);
                    List<ErrColClassificationBean.ChildrenListBean> data2 = new ArrayList<>();
                    // Keeps only children that carry question ids, e.g. children with ids "12,15",
                    // "" and "7" leave two rows.
                    for (int i = 0, n = classificationBeans.getChildrenList().size(); i < n; i++) {
                        if (TextUtils.isEmpty(classificationBeans.getChildrenList().get(i).getQuestionIds()))
                            continue;
                        data2.add(classificationBeans.getChildrenList().get(i));
                    }
                    adapter.setNewData(data2);

                    // The title is shown only when at least one child survived the filter.
                    if (data2.size() == 0) {
                        listTitle.setVisibility(View.GONE);
                    } else {
                        listTitle.setVisibility(View.VISIBLE);
                    }
                }
                LogUtil.log("getECcount" + result);
            }
        });
    }


    /**
     * Collection scope from newInstance, sent with the count, classification and clear requests.
     */
    private int index;

    @Override
    protected void initViews() {
        // startButtonAnimation needs colButton, which initData assigns; while it is still null, no
        // animation runs.
        startButtonAnimation();
        index = getArguments().getInt("index", 0);
        // initAdapter needs recyclerView from initData, for the same reason.
        initAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        collectIcon = (ImageView) findViewById2(R.id.iv_col);
        recyclerView = (RecyclerView) findViewById2(R.id.rv);
        totalCountView = (TextView) findViewById2(R.id.tv_all);
        todayCountView = (TextView) findViewById2(R.id.tv_today);
        colButton = (ImageView) findViewById2(R.id.btn_col);
        listTitle = (TextView) findViewById2(R.id.tv_list_title);

        // Registers the fragment as click listener for the clear, icon, all and today views, whose
        // ids handleClick checks.
        findViewById2(R.id.ll_clear).setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        findViewById2(R.id.ll_all).setOnClickListener(this);
        findViewById2(R.id.ll_today).setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new ErrOrColV2Adapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ErrColClassificationBean.ChildrenListBean itemData = this.adapter.getData().get(position);
        // A row without question ids shows a toast instead of opening learning.
        if (!TextUtils.isEmpty(itemData.getQuestionIds())) {
            String[] types = {};
            if (!TextUtils.isEmpty(itemData.getClassifyId())) {
                // A comma-separated classify id such as "11,12" gives the types ["11", "12"].
                types = itemData.getClassifyId().split(",");
            } else {
                // Without a classify id, the type is the subject and the car type joined as text:
                // the defaults, subject 1 and car type 1, give "11".
                int carType = Prefs.getInt2("key_sp_car_type", 1);
                String subject = Prefs.getInt2("key_sp_car_subject", 1) + "";
                types = new String[]{subject + carType};
            }
            LearnActivity.startWithQuestionIds(activity, EnumLearnType.TYPE_TODAY_COL_QUESTION_CLASSIC, types, itemData.getQuestionIds());
        } else {
            ToastUtils.showShort("暂无数据");
        }
    }

    @Override
    public void handleClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_col) {
            VipLoginHelper.reportEventThrottled("TryToTry", null, null);
            // VIP users go straight to learning; everyone else is sent to the VIP page.
            if (VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.startLearnByMode(this);
            } else {
                VipLoginHelper.openVipPage(activity, false, "去试试", 0);
            }
        } else if (i == R.id.ll_all) {
            VipLoginHelper.reportEventThrottled("AllCollect", null, null);
            if ("0".equals(totalCount)) {
                ToastUtils2.showWarning("当前还没有收藏哦～");
            } else {
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_COLLECT);
            }
        } else if (i == R.id.ll_today) {
            VipLoginHelper.reportEventThrottled("TodayCollect", null, null);
            // The today check reads statistics rather than totalCount, and treats a missing
            // response as having no collections.
            if (statistics == null || statistics.getTodayQuestionNum() <= 0) {
                ToastUtils2.showWarning("当前还没有收藏哦～");
            } else {
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_TODAY_COL_QUESTION);
            }
        } else if (i == R.id.ll_clear) {
            if ("0".equals(totalCount)) {
                ToastUtils2.showWarning("还没有收藏哟");
            } else {
                ClearHistoryDialog dialog = new ClearHistoryDialog(activity, "您确定要清空收藏题目吗？");
                dialog.setDialogInter(new DialogCallback() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm(String content) {
                        clearCollections(index);
                    }
                });
                // The dialog closes only through its own buttons; confirming clears the
                // collections for this fragment's index.
                new DialogFactory.DialogBuilder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(dialog)
                        .show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and categories are reloaded on every resume, so changes made on other screens
        // show up on return.
        loadCounts(index);
    }


    public static ColV2Fragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        ColV2Fragment fragment = new ColV2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 开启按钮动画
     */
    private void startButtonAnimation() {
        // 缩放和透明度动画
        if (colButton != null) {
            startPulseAnimation(colButton);
        }
    }

    /**
     * 清空收藏
     */
    private void clearCollections(int index) {
        // On success the counts, statistics and list are reset locally rather than reloaded from
        // the server.
        ApiClient.getInstance().clearCollect(index, new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                totalCount = "0";
                totalCountView.setText(totalCount);
                todayCountView.setText("0");
                // statistics is still null if the count request has not yet succeeded.
                if (statistics != null) {
                    statistics.setTodayQuestionNum(0);
                    statistics.setTotalQuestionNum(0);
                }
                adapter.setNewData(null);
                listTitle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 缩放和透明度动画
     */
    private void startPulseAnimation(View target) {
        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f);

        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.9f, 1f);

        // 设置动画插值器
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each animator repeats forever, playing forward then backward, so the swell to 1.1 and
        // the dip to 0.9 alpha keep pulsing.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);

        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.REVERSE);

        // 设置动画持续时间
        scaleX.setDuration(1500);
        // Each 1500 ms run goes from 1 to the peak and back to 1, and the reversed runs repeat the
        // same shape.
        scaleY.setDuration(1500);
        alpha.setDuration(1500);

        // 组合动画
        animatorSet = new AnimatorSet();
        // The three animators share one set, so ending the set stops all of them.
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
    }

    /**
     * 结束动画
     */
    private void cancelAnimation() {
        if (animatorSet != null) {
            // end() moves the animators to their final values, which leaves the button at scale 1
            // and alpha 1.
            animatorSet.end();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the pulse before the fragment is destroyed, so the infinite animation stops with
        // it.
        cancelAnimation();
        super.onDestroy();
    }
}
