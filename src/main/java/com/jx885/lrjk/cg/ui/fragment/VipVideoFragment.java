/*
 * initData reads the step and attaches an empty adapter; initViews then requests the videos for
 * the stored car type, subject and step. A successful response fills the adapter and keeps the raw
 * JSON list. A tap hands that JSON, the tapped index and the step to VipVideoPalyActivity.
 * onResume rebinds every row, so changes made while the player was open show up.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto;
import com.jx885.lrjk.cg.ui.activity.VipVideoPalyActivity;
import com.jx885.lrjk.cg.ui.adapter.VideoVipAdapter;
import com.selvivik.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.api.ApiPaths;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.helper.VipLoginHelper;

/**
 * 考点讲解: the VIP course videos of the current car type and subject, one page per step
 * (position). A tap opens the player on that video with the whole list; the player itself limits
 * what a user without VIP may watch. The row last watched is marked when the page shows again.
 */
public class VipVideoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private VideoVipAdapter adapter;
    /**
     * Raw JSON array of the last successful load; until then it is null, and taps do not open the
     * player.
     */
    private String videoListJson;
    /**
     * Step index from the arguments, sent both as the request's type and to the player.
     */
    private int position;

    public static VipVideoFragment newInstance(int position) {
        VipVideoFragment fragment = new VipVideoFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_video;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to step 0.
        position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        recyclerView = (RecyclerView) findViewById2(R.id.rv_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VideoVipAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        loadVideos();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int index) {
        // Only taps on item_layout count, and only after a list has loaded.
        if (view.getId() == R.id.item_layout && !TextUtils.isEmpty(videoListJson)) {
            Intent intent = new Intent(activity, VipVideoPalyActivity.class);
            // index is the row in the adapter's data. It matches the element at the same index in
            // videoListJson, since both come from one response.
            intent.putExtra("videoPosition", index);
            intent.putExtra("position", position);
            intent.putExtra("videoList", videoListJson);
            startActivity(intent);
        }
    }

    private void loadVideos() {
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("carType", Prefs.getInt2("key_sp_car_type", 1));
        // A stored subject 5 is sent as 1; any other value, default 1, is sent as it is.
        params.put("subject", subject == 5 ? 1 : subject);
        params.put("type", position);
        ApiClient client = ApiClient.getInstance();
        HttpRequest.createDefault()
                .setUrl(client.buildUrl3(ApiPaths.vipCourseVideoListPath))
                .setHeaders(client.getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(params))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        String list = VipLoginHelper.parseResponseString(response);
                        List<VideoVipDto> videos = JsonUtils.fromJsonList(list, VideoVipDto.class);
                        // When fromJsonList returns null, the old list and JSON stay; an empty
                        // list still replaces them.
                        if (videos != null) {
                            // Saved together with the list it came from, so both keep the same
                            // order and length.
                            videoListJson = list;
                            adapter.setNewData(videos);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initData has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleClick(View v) {
    }
}
