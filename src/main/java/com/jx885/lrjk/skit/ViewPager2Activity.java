/*
 * Plays one drama's episodes in a vertical ViewPager2. initViews looks the drama up by the
 * "skitId" extra. On success it builds a ViewPagerAdapter from the episode list and the
 * full-unlock price, gives it the batch pay count through updateData, and only then attaches it to
 * the pager. onDestroy releases the GSY players.
 */
package com.jx885.lrjk.skit;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jx885.lrjk.R;
import com.jx885.lrjk.skit.beans.AllSkitBean;
import com.selvivik.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.api.ApiClient;
import app.common.ToastUtils2;
import callback.ObjectCallback;

/**
 * Player of one short drama ("skitId" extra): its episodes one per page, swiped up and down; the
 * locked episodes show the unlock buttons of ViewPagerAdapter.
 */
public class ViewPager2Activity extends BaseActivity {

    private ViewPager2 viewPager;
    private ViewPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_pager2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.view_pager2);
        // Vertical orientation makes each swipe up or down move one episode.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
    }

    @Override
    protected void initViews() {
        String skitId = getIntent().getStringExtra("skitId");
        ApiClient.getInstance().querySkitInfo(skitId, new ObjectCallback() {
            @Override
            public void onSuccess(Object data) {
                AllSkitBean.ResultDTO result = ((AllSkitBean) data).getResult();
                adapter = new ViewPagerAdapter(ViewPager2Activity.this, result.getRealDramaInfos(),
                        result.getFullUnlockPrice(), pos -> viewPager.setCurrentItem(pos, false));
                // updateData is the only call here that passes the batch pay count, so it runs
                // before the adapter is attached.
                adapter.updateData(result.getRealDramaInfos(), result.getFullUnlockPrice(), result.getBatchPayNum());
                viewPager.setAdapter(adapter);
            }

            @Override
            public void onError(String error) {
                ToastUtils2.showShort(error);
            }
        });
    }

    @Override
    public void onBaseClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players the episode pages used once the activity goes away.
        GSYVideoManager.releaseAllVideos();
    }
}
