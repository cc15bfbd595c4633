/*
 * Shows one tab of the user's refund records as a paged, pull-to-refresh list. Refresh and
 * load-more both go through loadRecords, which replaces the list on page 1, appends later pages
 * and then advances pageNumber. Tapping a row opens its detail screen. Tapping one of three
 * picture views opens a preview dialog, and only one dialog is kept at a time.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;
import com.jx885.lrjk.cg.ui.activity.MyRefundRecordDetailActivity;
import com.jx885.lrjk.cg.ui.adapter.MyRefundRecordAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import dialog.ImagePreviewDialog;

import callback.ObjectCallback;

public class MyRefundRecordFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private MyRefundRecordAdapter adapter;

    /**
     * Read from the "index" argument in initViews, or 0 if absent, and passed as the second
     * argument of every queryRefundList call.
     */
    private int tabIndex;

    private int pageSize = 30;

    /**
     * Next page to fetch, counted from 1. A pull-to-refresh resets it to 1, and it goes up only
     * after a successful load, so a failed request is retried with the same page. After page 1
     * succeeds it is 2, so the next load-more asks for page 2.
     */
    private int pageNumber = 1;

    private ImagePreviewDialog previewDialog;

    /**
     * The tab index is put in the arguments Bundle, which the platform restores when the fragment
     * is re-created, unlike a plain field.
     */
    public static MyRefundRecordFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        MyRefundRecordFragment fragment = new MyRefundRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_correction;
    }

    @Override
    protected void initViews() {
        tabIndex = getArguments().getInt("index", 0);
        // initAdapter attaches the adapter to recyclerView, so both views must already have been
        // looked up in initData.
        initAdapter();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshFinisher) {
                pageNumber = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshFinisher) {
                loadRecords();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById2(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById2(R.id.refreshLayout);
    }

    @Override
    public void handleClick(View v) {

    }

    private void loadRecords() {
        ApiClient.getInstance().queryRefundList(pageNumber, tabIndex, new ObjectCallback() {
            @Override
            public void onSuccess(Object bean) {
                // A result that arrives while the host activity is finishing is dropped, so no
                // views are touched on a closing screen.
                if (activity.isFinishing()) return;
                refreshLayout.finishRefresh();
                RefundRecordRes res = (RefundRecordRes) bean;
                // Page 1 covers both the first load and a refresh, so its data replaces the list.
                // The empty view is set here, so it shows only when that first page has no
                // records.
                if (pageNumber == 1) {
                    adapter.setEmptyView(R.layout.empty_refund_record, recyclerView);
                    adapter.setNewData(res.getRecords());
                } else {
                    adapter.addData(res.getRecords());
                }
                // When the page just returned is the last one, for example pages 3 and current 3,
                // load-more is closed. Otherwise it stays open for the next page.
                if (res.getPages() == res.getCurrent()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                pageNumber++;
            }

            @Override
            public void onError(String msg) {
                if (activity.isFinishing()) return;
                // Both indicators are ended as failed because this path cannot tell whether a
                // refresh or a load-more started the request.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initAdapter() {
        adapter = new MyRefundRecordAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.setOnItemChildClickListener((adapter12, view, position) -> onItemChildClick(adapter12, view, position));

        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        RefundRecordRes.RecordsDTO item = (RefundRecordRes.RecordsDTO) adapter1.getData().get(position);
        MyRefundRecordDetailActivity.start(activity, item);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RefundRecordRes.RecordsDTO item = this.adapter.getItem(position);
        // The three picture views map, in order, to entries 0, 1 and 2 of the row's score URL
        // list.
        switch (view.getId()) {
            case R.id.iv_pic1:
                showImagePreview(item.getScoreUrlList().get(0));
                break;

            case R.id.iv_pic2:
                showImagePreview(item.getScoreUrlList().get(1));
                break;

            case R.id.iv_pic3:
                showImagePreview(item.getScoreUrlList().get(2));
                break;
        }
    }

    private void showImagePreview(String src) {
        if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
        previewDialog = new ImagePreviewDialog(activity, src);
        previewDialog.show();
    }

    @Override
    public void onDestroy() {
        if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
        super.onDestroy();
    }
}
