/*
 * Shows the user's courses in a paged list with pull-to-refresh and load-more. initData finds the
 * views. initViews builds the adapter, registers the refresh listener and triggers the first
 * refresh. loadCourses fetches page pageNum and either replaces or appends rows. Tapping a row
 * opens the player with that position and the whole loaded list.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.VipLoginHelper;
import app.api.ApiClient;
import app.common.ToastUtils2;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.jx885.lrjk.cg.ui.adapter.FineMyCourseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import callback.ApiCallback;

public class MyCourseActivity extends BaseActivity {
    private RecyclerView rv;

    private SmartRefreshLayout refreshLayout;

    private FineMyCourseAdapter adapter;

    private int pageSize = 30;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh and advanced only after a
     * response that parses.
     */
    private int pageNum = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCourseActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initViews() {
        // Uses rv and refreshLayout, so initData must have assigned them before this runs.
        initAdapter();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshFinisher) {
                pageNum = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshFinisher) {
                // Load-more requests whatever page pageNum already points to, because each
                // successful load has advanced it.
                loadCourses();
            }
        });
        refreshLayout.autoRefresh();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);
        rv = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }


    @Override
    public void onBaseClick(View v) {

    }

    private void loadCourses() {
        ApiClient.getInstance().loadSkitList(pageNum, new ApiCallback() {
            @Override
            public void onSuccess(String ret) {
                FineCourseDto courseDto = VipLoginHelper.parseResponseObject(ret, FineCourseDto.class);
                if (courseDto != null) {
                    List<FineCourseDto.RecordsBean> records = courseDto.getRecords();
                    // Page 1 replaces the list, as after a refresh; later pages are appended.
                    if (pageNum == 1) {
                        adapter.setEmptyView(R.layout.empty_my_couse, rv);
                        adapter.setNewData(records);
                    } else {
                        adapter.addData(records);
                    }
                    // When the current page equals the page count, the footer is told there is no
                    // more data. Example: with 3 pages, loading page 3 sets no-more-data and
                    // pageNum becomes 4.
                    if (courseDto.getPages() == courseDto.getCurrent()) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                    pageNum++;
                } else {
                    if (pageNum == 1) {
                        adapter.setEmptyView(R.layout.empty_my_couse, rv);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(String reason) {
                // Errors stop both spinners and show the reason; pageNum is not advanced, so a
                // retry repeats the page.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                ToastUtils2.showShort(reason);
            }
        });
    }

    private void initAdapter() {
        adapter = new FineMyCourseAdapter();
        adapter.setOnItemClickListener(this::onCourseClick);
        rv.setAdapter(adapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCourseClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the adapter's whole data list with the clicked position, not just the clicked
        // item.
        FineCousePlayActivity.openCourse(activity, position, true, this.adapter.getData());
    }

}
