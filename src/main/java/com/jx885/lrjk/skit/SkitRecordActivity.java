/*
 * Lists the short dramas of the user's watch record. initData wires the title bar, the empty text
 * and a RecyclerView with RecordAdapter. initViews asks ApiClient for page 1 with 20 records, and
 * its callback fills the adapter. The callback shows the empty text when the list ends up empty or
 * the request fails. It writes to adapter and emptyView, so initData has to have run before the
 * answer comes back.
 */
package com.jx885.lrjk.skit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.skit.beans.SkitInfoPageBean;
import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.track.CrashSceneTag;
import callback.ObjectCallback;

/**
 * 追剧记录: the short dramas the user has watched, first page of the server's list; an empty
 * list shows the empty text.
 */
public class SkitRecordActivity extends BaseActivity {

    private RecordAdapter adapter;
    private TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skit_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244270);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("追剧记录");
        titleBar.setReturnListener(v -> finish());
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // Only the first page of 20 is requested; records past the twentieth are not loaded by
        // this page.
        ApiClient.getInstance().getSkitInfoPage(1, 20, new ObjectCallback() {
            @Override
            public void onSuccess(Object data) {
                SkitInfoPageBean bean = (SkitInfoPageBean) data;
                // A missing result or records list becomes an empty list, so setNewData is not
                // handed null and the empty check below has data to read.
                List<SkitInfoPageBean.Record> records = bean.getResult() != null ? bean.getResult().getRecords() : null;
                adapter.setNewData(records != null ? records : new ArrayList<>());
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                ToastUtils2.showShort(error);
                // On failure the list is left as it was, and the empty text is shown over it.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
    }

    private static class RecordAdapter extends BaseQuickAdapter<SkitInfoPageBean.Record, BaseViewHolder> {
        RecordAdapter() {
            // Data starts as null; rows arrive only through setNewData in initViews.
            super(R.layout.item_skit_record, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SkitInfoPageBean.Record item) {
            // Each row shows the drama's name only; the record id is not used here.
            helper.setText(R.id.tv_title, item.getSkitName());
        }
    }
}
