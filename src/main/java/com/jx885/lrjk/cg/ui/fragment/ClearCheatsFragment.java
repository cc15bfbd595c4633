/*
 * Shows one tab of skill entries in a list and opens a detail list for the tapped entry.
 * newInstance stores the tab index and the entries as JSON in the arguments. initViews reads them
 * back, builds the adapter and fills it. Row taps and child-view taps both go through
 * onSkillClick, which reports an event and starts ClearCheatsListActivity.
 */
package com.jx885.lrjk.cg.ui.fragment;

import app.helper.VipLoginHelper;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatsIntroduceDto;
import com.jx885.lrjk.cg.ui.activity.ClearCheatsListActivity;
import com.jx885.lrjk.cg.ui.adapter.ClearCheatsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.JsonUtils;

public class ClearCheatsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ClearCheatsAdapter adapter;
    private int tabIndex;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_clear_cheats;
    }

    @Override
    protected void initViews() {
        // An index of -1 ends setup before any adapter exists, so the list stays empty; 0 is used
        // when no index was stored.
        tabIndex = getArguments().getInt("index", 0);
        List<ClearCheatsIntroduceDto.TabListBean> data2 = JsonUtils.fromJsonList(getArguments().getString("data"), ClearCheatsIntroduceDto.TabListBean.class);
        if (tabIndex == -1) {
            return;
        }
        // initAdapter sets the adapter on recyclerView, which initData assigns, so initData must
        // have run first.
        initAdapter();
        adapter.setNewData(data2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById2(R.id.rv);

    }

    private void initAdapter() {
        adapter = new ClearCheatsAdapter();
        // A row tap and a tap on a child view of the row both end in onSkillClick with the same
        // position.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onSkillClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleClick(View v) {
        int i = v.getId();
    }

    public static ClearCheatsFragment newInstance(int index, List<ClearCheatsIntroduceDto.TabListBean> data) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // The list is stored as a JSON string, which initViews parses back into TabListBean
        // objects.
        bundle.putString("data", JsonUtils.toJson2(data));
        ClearCheatsFragment fragment = new ClearCheatsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSkillClick(position);
    }

    private void onSkillClick(int position) {
        Map<String, String> paramsMap = new HashMap<>();
        // The category is sent as the tab index in text, e.g. tab 2 gives "2".
        paramsMap.put("CategoryName", tabIndex + "");
//        技巧名
        paramsMap.put("SkillName", adapter.getData().get(position).getItemTitle());
        VipLoginHelper.reportEventThrottled("ListSkillClick", paramsMap, null);
        ClearCheatsListActivity.start(activity, adapter.getData().get(position), tabIndex);
    }
}
