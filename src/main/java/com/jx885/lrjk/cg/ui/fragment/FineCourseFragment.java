/*
 * Shows a paged list of courses with a banner header, where an item or banner tap opens the play
 * screen. A pull to refresh resets pageNum to 1, reloads the banners and runs a chain:
 * refreshUserInfo, then loadUserShopIds, then loadCourseList, each step started from the previous
 * step's onFinish. Load more calls loadCourseList directly with the current pageNum. Access flags
 * on the adapter come from membership levels and the stored shop id set, and are applied again on
 * page 1 and when a "goodList_success" broadcast arrives. An index of -1 skips all setup.
 */
package com.jx885.lrjk.cg.ui.fragment;

import app.helper.VipLoginHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.ToastUtils2;

import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseBannerDto;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.jx885.lrjk.cg.ui.activity.FineCousePlayActivity;
import com.jx885.lrjk.cg.ui.activity.MyCourseActivity;
import com.jx885.lrjk.cg.ui.adapter.FineCourseAdapter;
import com.jx885.lrjk.cg.ui.adapter.FineCourseBannerAdapter;
import com.jx885.lrjk.model.kv.AppKv;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import callback.ApiCallback;

public class FineCourseFragment extends BaseFragment {

    private Banner banner;
    /**
     * Created in initData and attached to the banner in initViews2, so it must exist before
     * initViews runs.
     */
    private FineCourseBannerAdapter bannerAdapter;
    private RecyclerView recyclerView;
    private FineCourseAdapter courseAdapter;
    private int pageSize = 30;
    /**
     * The next page to request. It is set to 1 on refresh and goes up by one after each parsed
     * response.
     */
    private int pageNum = 1;
    private SmartRefreshLayout smartRefresh;
    private int index;
    /**
     * Applies the access flags again when the broadcast arrives.
     */
    private final BroadcastReceiver goodListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "goodList_success":
                    updateAdapterState();
                    break;
            }
        }
    };

    /**
     * Remains false when index is -1, so onDestroy does not unregister a receiver that was never
     * registered.
     */
    private boolean receiverRegistered = false;

    /**
     * The success and error bodies are empty, and the chain goes on from onFinish whatever the
     * outcome.
     */
    private void refreshCourses() {
        ApiClient.getInstance().refreshUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
            }

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onFinish() {
                ApiCallback.super.onFinish();
                prepareCourseList();
            }
        });
    }

    private void initViews2() {
        //精品课程数据列表
        courseAdapter = new FineCourseAdapter();
        // The flags are set before any data arrives, so the first page is drawn with them.
        updateAdapterState();
        courseAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        //精品课程顶部bannner布局
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_fine_course_headview, null);
        inflate.findViewById(R.id.tv_my_course).setOnClickListener(this);
        //精品课程顶部bannner
        banner = inflate.findViewById(R.id.banner);
        // The banner is tied to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(activity))
                .setAdapter(bannerAdapter);
        //精品课程bannner
        bannerAdapter.setOnBannerListener(new OnBannerListener<FineCourseBannerDto>() {
            @Override
            public void OnBannerClick(FineCourseBannerDto data, int position) {
                // The tracking label is built from the course name.
                ApiClient.getInstance().reportTracking(String.format("banner-《%s》", data.getProCourse().getCourseName()), "课程页", "点击");
                List<FineCourseDto.RecordsBean> courseList = new ArrayList<>();
                courseList.add(data.getProCourse());
                // The play screen receives a one-item list, so the course is always at index 0.
                FineCousePlayActivity.openCourse(activity, 0, false, courseList);
            }
        });

        courseAdapter.addHeaderView(inflate);
        recyclerView.setAdapter(courseAdapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked position goes with the whole loaded list, not just the one course.
        FineCourseDto.RecordsBean recordsBean = courseAdapter.getItem(position);
        ApiClient.getInstance().reportTracking(String.format("课程卡片-《%s》", recordsBean.getCourseName()), "课程页", "点击");
        List<FineCourseDto.RecordsBean> data = courseAdapter.getData();
        FineCousePlayActivity.openCourse(activity, position, false, data);
    }

    public static FineCourseFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        FineCourseFragment fragment = new FineCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The receiver is registered in initViews before initViews2 builds the adapter, so a broadcast
     * can arrive while courseAdapter is still null.
     */
    private void updateAdapterState() {
        if (null != courseAdapter) {
            // Full access comes from either of membership levels 1 or 29; the VIP flag is set
            // separately from any membership.
            courseAdapter.setAllAccess(VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(29));
            courseAdapter.setVipUser(VipLoginHelper.hasAnyVip());
            courseAdapter.setCommodityIds(AppKv.getUserShopIdSet());
        }
    }

    /**
     * The banner is hidden when the response holds no data, parses to a null or empty list, or
     * fails; a failure also shows its message.
     */
    private void loadBanners() {
        //banner
        ApiClient.getInstance().fetchProCourseBanners(new ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                String parseResponseString = VipLoginHelper.parseResponseString(responseBody);
                if (null == parseResponseString) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                List<FineCourseBannerDto> bannerDatas = JsonUtils.fromJsonList(parseResponseString, FineCourseBannerDto.class);
                bannerAdapter.setDatas(bannerDatas);
                if (null == bannerDatas || bannerDatas.size() == 0) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils2.showShort(errorMessage);
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Page 1 applies the access flags again and replaces the list, and later pages append. When
     * pages equals current, for example pages 3 and current 3, there is no more data; with current
     * 2, load more stays on.
     */
    private void loadCourseList() {
        ApiClient.getInstance().getPage(pageNum, new ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                FineCourseDto parseResponseObject = VipLoginHelper.parseResponseObject(responseBody, FineCourseDto.class);
                if (null != parseResponseObject) {
                    List<FineCourseDto.RecordsBean> recordsBeanList = parseResponseObject.getRecords();
                    if (pageNum == 1) {
                        updateAdapterState();
                        courseAdapter.setNewData(recordsBeanList);
                    } else {
                        courseAdapter.addData(recordsBeanList);
                    }
                    if (parseResponseObject.getPages() == parseResponseObject.getCurrent()) {
                        //课程列表加载到最后一页了
                        smartRefresh.finishRefresh();
                        smartRefresh.setNoMoreData(true);
                    } else {
                        smartRefresh.finishLoadMore();
                        smartRefresh.finishRefresh();
                        smartRefresh.setNoMoreData(false);
                    }
                    // The page goes up only after a parsed response, so a null result or an error
                    // retries the same page.
                    pageNum++;
                } else {
                    // An unparsable response only stops the refresh and load-more indicators.
                    smartRefresh.finishLoadMore();
                    smartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(String errorMessage) {
                smartRefresh.finishLoadMore();
                smartRefresh.finishRefresh();
                ToastUtils2.showShort(errorMessage);
            }
        });
    }

    /**
     * The list request starts from onFinish, so it is made only after the shop-id request has
     * ended, whether it succeeded or failed.
     */
    private void prepareCourseList() {
        ApiClient.getInstance().loadUserShopIds(new ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onFinish() {
                loadCourseList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fine_course;
    }

    @Override
    protected void initViews() {
        index = getArguments().getInt("index", 0);
        // With -1 no receiver, adapter or refresh listener is set up, and nothing loads.
        if (index == -1) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("goodList_success");
        // Not exported, so broadcasts from other apps do not reach this receiver.
        ContextCompat.registerReceiver(activity, goodListReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;

        initViews2();
        //下拉刷新、加载更多监听
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                pageNum = 1;
                loadBanners();
                refreshCourses();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                loadCourseList();
            }
        });
        // Fires onRefresh once at startup, which performs the first load.
        smartRefresh.autoRefresh();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // initViews2 uses recyclerView and bannerAdapter, so this method must run before
        // initViews.
        recyclerView = (RecyclerView) findViewById2(R.id.rv);
        smartRefresh = (SmartRefreshLayout) findViewById2(R.id.refreshLayout);
        bannerAdapter = new FineCourseBannerAdapter();
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_course:
                MyCourseActivity.start(activity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registration happened and the activity is not already finishing.
        if (null != activity && !activity.isFinishing() && receiverRegistered) {
            activity.unregisterReceiver(goodListReceiver);
        }
    }
}
