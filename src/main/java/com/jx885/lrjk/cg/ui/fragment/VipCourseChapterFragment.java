/*
 * Shows one course's chapters in two lists: a topic strip and a flat detail list made of one
 * header row per topic followed by that topic's detail rows. Rows are matched across both lists by
 * subjectSort, so selecting in one list highlights the matching entries in the other. A sticky
 * container above the detail list mirrors the header row currently pinned; its position feeds
 * selectedPosition and updateHeader. The hosting screen gets clicks through ChapterListener and
 * pushes playback state back through findPlayingItem, highlightItem, onDetailPageChanged and
 * refreshChapters.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.BaseFragment;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2Wrap;
import com.jx885.lrjk.cg.model.dto.VipCourse;
import com.jx885.lrjk.cg.ui.adapter.DiffChapterCallback;
import com.jx885.lrjk.cg.ui.adapter.VipChapteDetailAdapter;
import com.jx885.lrjk.cg.ui.adapter.VipChapterTopicAdapter;
import com.jx885.lrjk.cg.widget.stickyitemdecoration.StickyDecorationListener;
import com.jx885.lrjk.cg.widget.stickyitemdecoration.StickyHeadContainer;
import com.jx885.lrjk.cg.widget.stickyitemdecoration.StickyItemDecoration;

import app.helper.VipLoginHelper;

import java.util.ArrayList;
import java.util.List;

public class VipCourseChapterFragment extends BaseFragment {

    private StickyHeadContainer stickyHeader;
    private TextView titleText;
    private TextView topicText;
    private TextView timeText;
    private TextView playText;
    private View itemLayout;
    private ShadowLayout lockedLayout;
    private RecyclerView videoRecycler;
    private RecyclerView chapterRecycler;
    private VipChapterTopicAdapter topicAdapter;
    private VipChapteDetailAdapter detailAdapter;

    /**
     * Adapter index of the header row pinned in the sticky container; -1 until the container first
     * reports one.
     */
    private int selectedPosition = -1;
    private ChapterListener chapterListener;
    /**
     * The course's enable value; 1 counts as unlocked, the same as holding VIP level 1.
     */
    private int enableStatus;

    /**
     * Times are milliseconds cut to whole seconds before subtracting. Example: start 0 ms and end
     * 90,500 ms give 90 s, 1.5 minutes, printed with one decimal.
     */
    private String formatDuration(VideoVipDto2 item) {
        long startTime = item.t.getStartTimeLong() / 1000;
        long endTime = item.t.getEndTimeLong() / 1000;
        float minutes = (endTime - startTime) / 60F;
        return String.format("共 %.1f 分钟", minutes);
    }

    /**
     * The course goes in under the "data" argument key, which setupViews reads back; creating the
     * fragment any other way leaves getArguments() without it.
     */
    public static VipCourseChapterFragment newInstance(VipCourse course) {
        VipCourseChapterFragment fragment = new VipCourseChapterFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", course);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from initViews, after initData has looked up the two RecyclerViews. It builds both
     * adapters, wires the sticky header and the click handlers, then loads the topic strip and the
     * flattened detail rows.
     */
    private void setupViews() {
        VipCourse course = (VipCourse) getArguments().getSerializable("data");
        enableStatus = course.getEnable();
        topicAdapter = new VipChapterTopicAdapter();
        chapterRecycler.setAdapter(topicAdapter);
        detailAdapter = new VipChapteDetailAdapter();
        // Starts with the first topic's subjectSort as the selected sort when the directory is not
        // empty.
        if (course.getDirectoryList() != null && course.getDirectoryList().size() > 0) {
            int firstSubjectSort = course.getDirectoryList().get(0).getSubjectSort();
            detailAdapter.setSelectedSort(firstSubjectSort);
        }
        detailAdapter.setLocked(enableStatus == 1 || VipLoginHelper.hasVipLevel(1));

        stickyHeader = findViewById2(R.id.shc);
        titleText = findViewById2(R.id.tv_title);
        topicText = findViewById2(R.id.tv_topic);
        timeText = findViewById2(R.id.tv_time);
        playText = findViewById2(R.id.tv_play);
        itemLayout = findViewById2(R.id.layout_item);
        lockedLayout = findViewById2(R.id.sl_locked);
        itemLayout.setOnClickListener(this);
        topicText.setOnClickListener(this);
        // The container reports which adapter row it is showing; storing it lets updateHeader and
        // the pinned-row click act on that row.
        stickyHeader.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onHeaderPosition(int position) {
                selectedPosition = position;
                updateHeader();
            }
        });

        // The decoration decides when a header row has scrolled under the top. It then shows or
        // hides the container through the listener below.
        StickyItemDecoration itemDecoration = new StickyItemDecoration(stickyHeader, VipChapteDetailAdapter.requestCode);
        videoRecycler.addItemDecoration(itemDecoration);
        itemDecoration.setStickyListener(new StickyDecorationListener() {
            @Override
            public void hideHeader() {
                stickyHeader.clear();
                stickyHeader.setVisibility(View.INVISIBLE);
            }

            @Override
            public void showHeader(int headerPosition) {
                stickyHeader.setHeaderPosition(headerPosition);
                stickyHeader.setVisibility(View.VISIBLE);
            }
        });
        videoRecycler.setAdapter(detailAdapter);

        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VipCourseChapterFragment.this.scrollToTopic(position);
            }
        });

        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_topic) {
                    VipLoginHelper.startLearnByMode(VipCourseChapterFragment.this);
                }
            }
        });
        detailAdapter.setOnItemClickListener(this::onDetailItemClick);

        topicAdapter.setNewData(course.getDirectoryList());

        List<VideoVipDto2> newData = new ArrayList<>();
        // A null directory is treated as empty, giving an empty detail list and an empty strip.
        List<VipCourse.DirectoryListBean> topics = course.getDirectoryList() != null ? course.getDirectoryList() : new ArrayList<VipCourse.DirectoryListBean>();
        for (VipCourse.DirectoryListBean topic : topics) {
            VideoVipDto2 header = new VideoVipDto2(true, topic.getJoinName(), topic.getVideoUrl(), null);
            header.setDuration(topic.getDuration());
            header.setSubjectSort(topic.getSubjectSort());
            newData.add(header);
            if (topic.getDetailList() != null) {
                for (VipCourse.DirectoryListBean.DetailListBean detail : topic.getDetailList()) {
                    VideoVipDto2 item = new VideoVipDto2(false, topic.getJoinName(), topic.getVideoUrl(), detail);
                    item.setDuration(topic.getDuration());
                    item.setSubjectSort(topic.getSubjectSort());
                    // Only rows built here get the per-chapter minutes text; refreshChapters
                    // builds its rows without it.
                    item.setChildChapterDuration(formatDuration(item));
                    newData.add(item);
                }
            }
        }
        // The pinned-row area is only made visible when there is at least one row; with no rows it
        // keeps its layout visibility.
        if (newData.size() > 0) {
            itemLayout.setVisibility(View.VISIBLE);
        }
        detailAdapter.setNewData(newData);
    }

    /**
     * Ignored until a ChapterListener is set. A header row becomes the selected header and syncs
     * the topic strip. A detail row sets play status 1, marks itself as playing, notifies the
     * listener, then selects its topic's header row and topic.
     */
    private void onDetailItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoVipDto2 dto = detailAdapter.getItem(position);
        if (dto.isHeader) {
            if (chapterListener != null) {
                detailAdapter.setSelectedPosition(position);
                chapterListener.onHeaderSelected(dto);
                selectTopicBySort(dto.getSubjectSort());
            }
        } else {
            if (chapterListener != null) {
                detailAdapter.setPlayStatus(1);
                selectDetailPosition(position);
                chapterListener.onDetailSelected(dto);
                selectHeaderBySort(dto.getSubjectSort());
                selectTopicBySort(dto.getSubjectSort());
            }
        }
    }

    /**
     * Takes the first header row with the given sort; with no match the selection is left
     * unchanged.
     */
    private void selectHeaderBySort(int subjectSort) {
        List<VideoVipDto2> items = detailAdapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            VideoVipDto2 header = items.get(i);
            if (header.isHeader && subjectSort == header.getSubjectSort()) {
                detailAdapter.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Same first-match rule as selectHeaderBySort, applied to the topic strip.
     */
    private void selectTopicBySort(int subjectSort) {
        List<VipCourse.DirectoryListBean> items = topicAdapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            VipCourse.DirectoryListBean topic = items.get(i);
            if (subjectSort == topic.getSubjectSort()) {
                topicAdapter.setSelectedPosition(i);
                break;
            }
        }
    }

    public void selectDetailPosition(int position) {
        detailAdapter.setPlayingPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_course_chapter;
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoRecycler = findViewById2(R.id.rv_video);
        chapterRecycler = findViewById2(R.id.rv_chapter);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_item:
                // A tap on the pinned row acts like tapping that header row in the list, but only
                // once the container has reported a position.
                if (chapterListener != null && selectedPosition >= 0) {
                    detailAdapter.setSelectedPosition(selectedPosition);
                    VideoVipDto2 item = detailAdapter.getItem(selectedPosition);
                    detailAdapter.updateSelectedSort(item.getSubjectSort());
                    chapterListener.onHeaderSelected(item);
                    selectTopicBySort(item.getSubjectSort());
                }
                break;
            case R.id.tv_topic:
                VipLoginHelper.startLearnByMode(this);
                break;
        }
    }

    /**
     * Linear scan of detail rows (headers skipped) for the first row with the same video URL whose
     * millisecond range holds currentTime, ends included. Example: a row spanning 60,000 to
     * 120,000 matches 90,000. A time equal to one row's end and the next row's start matches the
     * earlier row. Returns null when nothing matches or the URL is null.
     */
    public VideoVipDto2Wrap findPlayingItem(String videoUrl, long currentTime) {
        if (detailAdapter.getData() == null || videoUrl == null) {
            return null;
        }
        int itemCount = detailAdapter.getData().size();
        for (int i = 0; i < itemCount; ++i) {
            VideoVipDto2 item = detailAdapter.getItem(i);
            if (item.isHeader) {
                continue;
            }
            if (videoUrl.equals(item.getVideoUrl()) && currentTime >= item.t.getStartTimeLong() && currentTime <= item.t.getEndTimeLong()) {
                return new VideoVipDto2Wrap(item, i);
            }
        }
        return null;
    }

    public void highlightItem(VideoVipDto2Wrap itemWrap) {
        if (detailAdapter == null) {
            return;
        }
        // Passes -1 when nothing is playing; otherwise the playing row's topic sort becomes the
        // selected sort.
        if (itemWrap != null) {
            int subjectSort = itemWrap.getVipDto2().getSubjectSort();
            detailAdapter.updateSelectedSort(subjectSort);
        } else {
            detailAdapter.updateSelectedSort(-1);
        }
    }

    /**
     * Rebuilds the flat rows with the same layout as setupViews and applies them as a diff against
     * the current list. It then refreshes the pinned header, which now reads whatever row sits at
     * the same index.
     */
    public void refreshChapters(VipCourse course) {
        detailAdapter.setLocked(true);
        // The locked overlay shows only when the course is not enabled and the user lacks VIP
        // level 1.
        lockedLayout.setVisibility(enableStatus != 1 && !VipLoginHelper.hasVipLevel(1) ? View.VISIBLE : View.GONE);

        List<VideoVipDto2> newData = new ArrayList<>();
        List<VipCourse.DirectoryListBean> topics = course.getDirectoryList() != null ? course.getDirectoryList() : new ArrayList<VipCourse.DirectoryListBean>();
        for (VipCourse.DirectoryListBean topic : topics) {
            VideoVipDto2 header = new VideoVipDto2(true, topic.getJoinName(), topic.getVideoUrl(), null);
            header.setDuration(topic.getDuration());
            header.setSubjectSort(topic.getSubjectSort());
            newData.add(header);
            if (topic.getDetailList() != null) {
                for (VipCourse.DirectoryListBean.DetailListBean detail : topic.getDetailList()) {
                    VideoVipDto2 item = new VideoVipDto2(false, topic.getJoinName(), topic.getVideoUrl(), detail);
                    item.setDuration(topic.getDuration());
                    item.setSubjectSort(topic.getSubjectSort());
                    newData.add(item);
                }
            }
        }
        if (newData.size() > 0) {
            itemLayout.setVisibility(View.VISIBLE);
        }

        BaseQuickDiffCallback callback = new DiffChapterCallback(newData);
        callback.setOldList(detailAdapter.getData());
        detailAdapter.setNewDiffData(callback);
        updateHeader();
    }

    /**
     * Does nothing until the sticky header has reported a row. Rows with subjectSort 0 are never
     * shown as locked.
     */
    public void updateHeader() {
        if (selectedPosition < 0) {
            return; // no header pinned yet: the player reports its state before the list scrolls
        }
        VideoVipDto2 item = detailAdapter.getItem(selectedPosition);
        // A missing row resets the position, so later calls return early until the sticky
        // container reports a row again.
        if (item == null) {
            selectedPosition = -1;
            return;
        }
        titleText.setText(item.header);
        timeText.setText(item.getDuration());
        lockedLayout.setVisibility(item.getSubjectSort() != 0 && enableStatus != 1 && !VipLoginHelper.hasVipLevel(1) ? View.VISIBLE : View.GONE);
        // The pinned title is marked selected only when the pinned row is also the adapter's
        // selected row.
        titleText.setSelected(selectedPosition == detailAdapter.getSelectedPosition());
        VipChapteDetailAdapter.setPlayButtonState(playText, detailAdapter.getPlayStatus(), (item.getSubjectSort() == detailAdapter.getSelectedSort()));
    }

    /**
     * Stores the player's status in the adapter and redraws the pinned header's play button;
     * before setupViews has run there is no adapter and the call is ignored.
     */
    public void onDetailPageChanged(int status) {
        if (detailAdapter == null) {
            return;
        }
        detailAdapter.setPlayStatus(status);
        updateHeader();
    }

    /**
     * The first row with the topic's sort is its header, because each header comes right before
     * its detail rows in the flat list. Scrolling to it and selecting it therefore lands on the
     * topic's start.
     */
    public void scrollToTopic(int position) {
        topicAdapter.setSelectedPosition(position);
        VipCourse.DirectoryListBean topic = topicAdapter.getItem(position);
        List<VideoVipDto2> dataList = detailAdapter.getData();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            VideoVipDto2 detail = dataList.get(i);
            if (detail.getSubjectSort() == topic.getSubjectSort()) {
                videoRecycler.scrollToPosition(i);
                detailAdapter.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Implemented by the hosting screen; header taps and detail taps each report the tapped row.
     */
    public interface ChapterListener {
        void onHeaderSelected(VideoVipDto2 item);
        void onDetailSelected(VideoVipDto2 item);
    }

    /**
     * Until this is set, row taps in the detail list and taps on the pinned row do nothing.
     */
    public void setChapterListener(ChapterListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    /**
     * Redraws every row with the adapter's lock flag set to true and hides the locked overlay,
     * without rebuilding the data.
     */
    public void resetChapters() {
        detailAdapter.setLocked(true);
        detailAdapter.notifyDataSetChanged();
        lockedLayout.setVisibility(View.GONE);
    }
}
