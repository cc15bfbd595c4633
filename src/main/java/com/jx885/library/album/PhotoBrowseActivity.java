/*
 * Shows a swipeable full-screen pager over the image URLs passed in the launching intent, starting
 * at a given index and labelling the current page as "n / total". onCreate reads the extras into
 * imageUrls, position and showDelete, and initView then wires the pager, the page listener, the
 * toolbar back button and the delete button from those fields. With showDelete set, a toolbar
 * titled with the counter replaces the floating indicator, and the delete button hands the shown
 * URL back to the caller as an OK result. Every exit finishes with a fade transition.
 */
package com.jx885.library.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.github.chrisbanes.photoview.PhotoView;
import com.jx885.library.R;
import com.jx885.library.view.BaseActivity;

import java.util.ArrayList;

import app.storage.AppInfo;

/**
 * 照片浏览Activity
 */
@SuppressLint("SetTextI18n")
public class PhotoBrowseActivity extends BaseActivity {
    private LayoutInflater inflater;

    private TextView indicator;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Filled from the "imageUrls" extra in onCreate; the adapter's page count and the indicator
     * total both read it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Index of the page to open first, from the "imagePosition" extra; it is not updated as the
     * user swipes.
     */
    private int position = 0;
    /**
     * Delete-mode flag from "isShowDelete"; it chooses toolbar or indicator and whether page
     * changes retitle the toolbar.
     */
    private boolean showDelete = false;


    @Override
    public void initView() {
        super.initView();


        viewPager = (ViewPager) this.findViewById(R.id.browse_viewpager);
        indicator = (TextView) findViewById(R.id.indicator);
        toolbar = findViewById(R.id.actionbar);

        // An empty list closes the screen and shows a short "没有图片" toast.
        if (imageUrls.size() <= 0) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
        }

        inflater = LayoutInflater.from(this);
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The counter is one-based, so opening index 2 of 5 URLs shows "3 / 5".
        indicator.setText((position + 1) + " / " + imageUrls.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + " / " + imageUrls.size());
                // In delete mode the indicator is hidden but still holds the counter text, which
                // is copied into the toolbar title.
                if (showDelete) {
                    toolbar.setTitle(indicator.getText().toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tracking calls around finish report this click to the click-tracking
                // libraries.
                Tracker.onClick(v);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });


        findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent();
                // The URL comes from the page currently shown, while "imagePosition" carries the
                // index received at launch rather than the current one.
                intent.putExtra("imgUrl", imageUrls.get(viewPager.getCurrentItem()));
                intent.putExtra("imagePosition", position);
                setResult(Activity.RESULT_OK, intent);

                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        if (showDelete) {
            toolbar.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            // Delete mode puts a coloured status bar behind the visible toolbar, while plain
            // browsing makes the status bar transparent over the images.
            AppInfo.setStatusBarColor(this, R.color.actionbar_bg_status);
            toolbar.setTitle(indicator.getText().toString());
        } else {
            toolbar.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            AppInfo.setTransparentStatusBar(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the extras are read before super.onCreate, so the fields are
        // filled by the time the base class runs.
        setContentView(R.layout.album_activity_browse);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("imagePosition");
            imageUrls = bundle.getStringArrayList("imageUrls");
            showDelete = bundle.getBoolean("isShowDelete", false);
        } else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        super.onCreate(savedInstanceState);
    }

    class SamplePagerAdapter extends PagerAdapter {
        /**
         * Number of pending getItemPosition calls that should still report POSITION_NONE after a
         * data change.
         */
        private int mChildCount = 0;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list, which getStringArrayList yields for a missing key, gives zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged with 3 images, the next three calls return POSITION_NONE,
            // so ViewPager drops and re-creates those pages; later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and starts with the default_loadimage drawable.
            View parentView = inflater.inflate(R.layout.album_listview_photo_browse, container, false);
            PhotoView imageView = (PhotoView) parentView.findViewById(R.id.image);

            ProgressBar progress = parentView.findViewById(R.id.progress);

            imageView.setImageResource(R.drawable.default_loadimage);

            // The page view is both added to the container and returned as the key object, which
            // is why isViewFromObject compares the two by identity.
            container.addView(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return parentView;
        }
    }
}
