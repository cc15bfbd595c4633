/*
 * Second-level sign list loaded from signs/txt/signs_jtbz.txt, one BeanSigns per line, where each
 * tap opens the sub-list for that entry. initData finds the title bar and the recycler view, and
 * initViews builds the adapter and loads the file, so recyclerView must be set before initViews
 * runs. Unlike the top-level list, there is no code check and no ad strip.
 */
package com.jx885.lrjk.cg.ui.signs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;
import com.jx885.lrjk.cg.ui.adapter.SignsListAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.common.StatusBarUtils;

/**
 * 交通标志列表
 */
public class SignsListBZAvtivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SignsListAdapter adapter;
    private ArrayList<BeanSigns> signsList;

    @SuppressLint("NonConstantResourceId")
    private void initAdapter() {
        // Starts empty, with 2 as the adapter's second argument; rows come from loadSigns.
        adapter = new SignsListAdapter(new ArrayList<>(), 2);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemChildClickListener((adapter, view, pos) -> onItemChildClick(adapter, view, pos));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        if (view.getId() == R.id.layout) {
            BeanSigns info = signsList.get(pos);
            String[] s = info.getLine().split("\\|");
            SignsListSubActivity.launch(activity, s[2], s[1]);
        }
    }

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any read error clears the list, so the screen shows an empty list rather than partial data.
     */
    private void loadSigns() {
        signsList = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open("signs/txt/signs_jtbz.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                BeanSigns info = new BeanSigns(line);
                signsList.add(info);
                Log.v("info", line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            signsList.clear();
        }

        adapter.setNewData(signsList);
    }

    /**
     * Takes only a context, because the file to show is fixed in loadSigns; NEW_TASK allows a
     * non-activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SignsListBZAvtivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signs_list;
    }

    @Override
    protected void initViews() {
        // initAdapter uses recyclerView, which initData assigns, so it fails if this runs first.
        initAdapter();
        loadSigns();
    }

    @Override
    protected void initData(Bundle bundle) {
        CrashSceneTag.setSceneTag(this, 244236);

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(view -> onReturnClick(view));
        titleBar.setTitle("交通标志大全");
        recyclerView = findViewById(R.id.recycler);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {

    }
}
