/*
 * Shows the lines of one bundled text asset as a two-column grid of sign items, each opening a
 * detail screen, and asks the server about the screen title to decide whether a question practice
 * button is shown. launch passes the title and asset name as extras. initData reads them and finds
 * the views, and initViews needs that done first, because it builds the adapter with assetName,
 * loads the asset and queries by signsTitle. signList is shared by the loader and the item click
 * handler, and classifyId goes from the server reply to the practice button.
 */
package com.jx885.lrjk.cg.ui.signs;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.IconShorthandRes;
import com.jx885.lrjk.cg.model.vo.BeanSigns;
import com.jx885.lrjk.cg.ui.adapter.SignsListSubAdapter;
import com.jx885.module.learn.common.EnumLearnType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.common.HttpRequest;
import app.common.StatusBarUtils;

import app.api.ApiClient;

public class SignsListSubActivity extends BaseActivity {

    private SignsListSubAdapter signsAdapter;

    private RecyclerView recyclerView;

    private Button practiceButton;

    private String signsTitle;
    private String classifyId;

    private String assetName;

    /**
     * Filled by loadSignsFromAssets and handed to the adapter, so an adapter position is also an
     * index into this list for the click handler.
     */
    private ArrayList<BeanSigns> signList;

    private void setupRecyclerView() {
        // Starts empty and must exist before loadSignsFromAssets runs, because that method pushes
        // the loaded rows into this adapter.
        signsAdapter = new SignsListSubAdapter(new ArrayList<>(), assetName);
        signsAdapter.openLoadAnimation();
        recyclerView.setAdapter(signsAdapter);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        signsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.layout) {
                String line = signList.get(position).getLine();
                // Each row is pipe-separated. A row like "14a|x|y|z", whose first field starts
                // with 14, opens SignsDetailSSActivity with fields 1 and 3 ("x" and "z"), so such
                // rows need at least four fields. Every other row opens SignsDetailActivity with
                // the whole list and the tapped position.
                String[] lines = line.split("\\|");
                if (lines[0].startsWith("14")) {
                    SignsDetailSSActivity.launch(activity, lines[1], lines[3]);
                } else {
                    SignsDetailActivity.launch(activity, assetName, signList, position);
                }
            }
        });
    }

    private void loadSignsFromAssets() {
        signList = new ArrayList<>();
        try {
            // Reads signs/txt/<assetName>.txt one line per item; each line, empty ones included,
            // becomes one BeanSigns.
            InputStream inputStream = this.getAssets().open("signs/txt/" + assetName + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String name = bufferedReader.readLine();
            while (name != null) {
                signList.add(new BeanSigns(name));
                Log.v("info", name);
                name = bufferedReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure, even partway through the file, empties the list, so the grid shows
            // nothing rather than a partial set.
            signList.clear();
        }
        signsAdapter.setNewData(signList);
    }

    public static void launch(Context context, String title, String fileName) {
        Intent intent = new Intent();
        intent.setClass(context, SignsListSubActivity.class);
        // NEW_TASK lets callers start this screen from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("extra_asset_name", fileName);
        context.startActivity(intent);
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signs_list;
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
        loadSignsFromAssets();

        // A failed lookup is ignored, so the practice button keeps the state the layout gives it
        // and classifyId stays null.
        ApiClient.getInstance().queryClassifyIcons(signsTitle, new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String msg) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(String msg) {
                IconShorthandRes res = VipLoginHelper.parseResultObject(msg, IconShorthandRes.class);
                if (res == null) return;
                // Shows the button only when the category has questions. A total of 12 shows it
                // with （12） in its label, while 0 hides it.
                practiceButton.setVisibility(res.getQuestionTotal() > 0 ? View.VISIBLE : View.GONE);
                practiceButton.setText(String.format("相关题目练习（%1d）", res.getQuestionTotal()));
                // Stored for onBaseClick, which passes it to the practice screen.
                classifyId = res.getClassifyId();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244235);
        // Assumes the launch extras are present; launch always puts both.
        signsTitle = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        assetName = getIntent().getExtras().getString("extra_asset_name");

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);
        titleBar.setTitle(signsTitle);
        recyclerView = findViewById(R.id.recycler);
        practiceButton = findViewById(R.id.btn);
        // The activity itself is the listener, and the btn id is handled in onBaseClick.
        practiceButton.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        if (v.getId() == R.id.btn) {
            Intent intent = new Intent(activity, LearnActivity.class);
            intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
            // The same id is sent both as a one-element array and as a single value.
            intent.putExtra("classify_ids", new String[]{classifyId});
            intent.putExtra("classify_id", classifyId);
            intent.putExtra("indexProgress", 0);
            intent.putExtra("txType", 3);
            intent.putExtra("from", 0);

            // VIP users start the practice screen directly; everyone else starts it for a result
            // with request code 11.
            if (VipLoginHelper.hasAnyVip()) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, 11);
            }
        }
    }
}
