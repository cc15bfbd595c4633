/*
 * Shows the user's corrections for the subject passed in as "index" as a paged list with pull to
 * refresh and load more. A refresh resets pageNum to 1 and asks for page 1, load more asks for the
 * next page, and both go through loadCorrections, which replaces or appends rows. Tapping a row
 * opens that correction's detail screen. initData looks up the views that initViews wires, so it
 * must run first.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;

import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.MyCorrectionDetailActivity;
import com.jx885.lrjk.cg.model.MyCorrectBean;
import com.jx885.lrjk.cg.ui.adapter.MyCorrectionAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import callback.ObjectCallback;

public class MyCorrectionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private int index;
    private MyCorrectionAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    /**
     * Sent as the page size, so each request asks for up to 30 records.
     */
    private int pageSize = 30;
    /**
     * Page 1 replaces the list and any higher page appends to it.
     */
    private int pageNum = 1;

    /**
     * pageNum is incremented only on success, so a failed load retries the same page. Errors end
     * the refresh and load more as failed.
     */
    private void loadCorrections() {
        // Sends the subject index, the current page and the page size together.
        ApiClient.getInstance().queryMyCorrections(index, pageNum, pageSize, new ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                // Drops the response while the hosting activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                // The refresh indicator is stopped on every success, whether a refresh or a load
                // more started the request.
                smartRefresh.finishRefresh();
                // The callback's result is cast to the page DTO that holds the records and page
                // counts.
                MyCorrectBean.ResultDTO data = (MyCorrectBean.ResultDTO) result;
                if (pageNum == 1) {
                    adapter.setNewData(data.getRecords());
                } else {
                    adapter.addData(data.getRecords());
                }
                // For example, pages 4 and current 4 mark the last page and turn load more off;
                // current 3 keeps it on.
                if (data.getPages() == data.getCurrent()) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                    smartRefresh.setNoMoreData(true);
                } else {
                    smartRefresh.finishLoadMore();
                    smartRefresh.setNoMoreData(false);
                }
                pageNum++;
            }

            @Override
            public void onError(String errorMessage) {
                if (activity.isFinishing()) {
                    return;
                }
                smartRefresh.finishRefresh(false);
                smartRefresh.finishLoadMore(false);
            }
        });
    }

    private void initAdapter() {
        adapter = new MyCorrectionAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter argument by position and handed to the detail screen.
        MyCorrectBean.ResultDTO.MyCorrectionDTO correctionDTO = ((MyCorrectBean.ResultDTO.MyCorrectionDTO) adapter.getData().get(position));
        MyCorrectionDetailActivity.startDetail(activity, correctionDTO);
    }

    public static MyCorrectionFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        MyCorrectionFragment fragment = new MyCorrectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_correction;
    }

    @Override
    protected void initViews() {
        // A missing argument defaults to 0.
        index = getArguments().getInt("index", 0);
        initAdapter();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                pageNum = 1;
                loadCorrections();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                loadCorrections();
            }
        });
        // Starts the first load through onRefresh.
        smartRefresh.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById2(R.id.rv);
        smartRefresh = (SmartRefreshLayout) findViewById2(R.id.refreshLayout);
    }

    @Override
    public void handleClick(View v) {

    }
}
