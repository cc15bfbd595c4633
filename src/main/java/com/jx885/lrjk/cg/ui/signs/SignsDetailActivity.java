/*
 * Shows a swipeable pager of sign pages that starts at a chosen index, with the title bar reading
 * position over total. launch packs the list, an asset folder name and a start position into
 * extras, and initData reads them back, builds the adapter and works out whether images sit in an
 * extra subfolder. Each page splits a pipe-separated BeanSigns line into title, image name and
 * optional info, and loads the image from app assets with Glide. A page-change callback, attached
 * in onStart and removed in onStop, keeps the title current, while a handler loop started in
 * initData reposts itself until onDestroy removes it.
 */
package com.jx885.lrjk.cg.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.view.MarginPageTransformer2;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.common.StatusBarUtils;

/**
 * 交通标志详情
 */
public class SignsDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private FrameLayout adContainer;
    /**
     * True only when assetName is non-empty and starts with signs_jtbz_; it adds a signs_jtbz/
     * folder in front of assetName in every image path.
     */
    private boolean isJtbzAsset; //交通标志
    private String assetName;
    private ArrayList<BeanSigns> signsList;

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the zero-based pager index into one-based text: index 0 of 12 signs gives 1/12.
     * signsList must already be set.
     */
    private void updateTitle(int pos) {
        titleBar.setTitle((pos + 1) + "/" + signsList.size());
    }

    /**
     * The list travels as a serializable extra and is read back with getSerializableExtra, so
     * BeanSigns must be serializable; NEW_TASK lets callers pass a non-activity context.
     */
    public static void launch(Context context, String assetName, ArrayList<BeanSigns> list, int pos) {
        Intent intent = new Intent();
        intent.setClass(context, SignsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_datas", list);
        intent.putExtra("extra_asset_name", assetName);
        intent.putExtra("extra_position", pos);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signs_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        CrashSceneTag.setSceneTag(this, 244238);

        titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(view -> onReturnClick(view));
        adContainer = (FrameLayout) findViewById(R.id.view_ad_sign_detail);
        // launch is the expected entry point: without this extra signsList is null, and the size
        // calls below throw.
        signsList = (ArrayList<BeanSigns>) getIntent().getSerializableExtra("extra_datas");
        assetName = getIntent().getExtras().getString("extra_asset_name");
        isJtbzAsset = !TextUtils.isEmpty(assetName) && assetName.startsWith("signs_jtbz_");
        // getInt falls back to 0 when the extra is absent, so the pager then opens at the first
        // sign.
        int pos = getIntent().getExtras().getInt("extra_position");

        viewPager = (ViewPager2) findViewById(R.id.viewpager);
        PageAdapter adapter = new PageAdapter(signsList);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(new MarginPageTransformer2(16, false));
        // Set before updateTitle so the first title matches; the page-change callback is attached
        // only later, in onStart.
        viewPager.setCurrentItem(pos);

        // Lists of three or more keep three pages on each side alive; shorter lists keep the pager
        // default.
        if (signsList.size() >= 3) {
            viewPager.setOffscreenPageLimit(3);
        }

        updateTitle(pos);
        // Starts the six-second repost cycle that ActivityHandler drives.
        handler.post(autoPlayRunnable);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the runnable ends the cycle so no further work is scheduled for this destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
    }

    protected ViewPager2 viewPager;
    private ActivityHandler handler = new ActivityHandler(this);

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
    };

    /**
     * Static with a weak reference, so queued messages don't hold the activity; once it has been
     * collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<SignsDetailActivity> activityWeakReference;

        ActivityHandler(SignsDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SignsDetailActivity activity;
            if ((activity = activityWeakReference.get()) == null) return;

            // Message 1 reposts autoPlayRunnable after 6000 ms, which sends message 1 again, so
            // the two repeat every six seconds.
            if (msg.what == 1) {
                activity.handler.postDelayed(activity.autoPlayRunnable, 6000);
            }
        }
    }

    /**
     * Only onPageSelected adds behaviour, keeping the title in step with swipes; the other two
     * overrides just call super.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            updateTitle(position);
            super.onPageSelected(position);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the callback is attached only while the activity is started.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.ItemViewHolder> {
        private ArrayList<BeanSigns> signsList;


        PageAdapter(ArrayList<BeanSigns> signsList) {
            this.signsList = signsList;
        }


        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The pipe is escaped because split takes a regex; a line with fewer than three fields
            // throws on the index lookups below.
            String[] line = signsList.get(position).getLine().split("\\|"); //1: title, 2: image name, 3: info (optional)
            holder.tvTitle.setText(line[1]);
            // The info field is optional: a line such as a|b|c splits into three parts, so the
            // text is cleared, which also wipes stale info from a recycled holder.
            if (line.length > 3) {
                holder.tvInfo.setText(line[3]);
            } else {
                holder.tvInfo.setText("");
            }
            String assetPath = "file:///android_asset/signs/" + (isJtbzAsset ? "signs_jtbz/" : "") + assetName + "/" + line[2] + ".webp";
            // Codes starting with 15 keep the image view's own scale type; all others are
            // center-cropped to fill the view.
            if (line[0].startsWith("15")) {
                Glide.with(holder.ivIcon.getContext())
                        .load(assetPath)
                        .into(holder.ivIcon);
            } else {
                Glide.with(holder.ivIcon.getContext())
                        .load(assetPath)
                        .apply(new RequestOptions().centerCrop())
                        .into(holder.ivIcon);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_signs_detail, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return signsList.size();
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;
            private TextView tvTitle;
            private TextView tvInfo;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvInfo = itemView.findViewById(R.id.tv_info);
            }
        }
    }
}
