/*
 * Draws grouped section headers for a RecyclerView whose adapter is a VipChapteDetailAdapter, and
 * does nothing for any other adapter. getItemOffsets reserves a header-height gap above each row
 * where the adapter reports a new group, and a 1px gap above every other row. onDraw fills those
 * gaps with a grey band and title, or with a divider line. onDrawOver paints the current group's
 * header pinned at the top, and pushes it up as the next group's first row scrolls in.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.adapter.VipChapteDetailAdapter;

/**
 * 章节练习悬停标题头
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private Paint backgroundPaint;
    private Paint textPaint;

    /**
     * Header band height and text inset in pixels, converted from dp once so that every draw call
     * uses the same sizes.
     */
    private int headerHeight;
    private int textPadding;

    /**
     * Reused by each draw call to measure header text, so no Rect is allocated per frame.
     */
    private Rect textBounds;

    /**
     * A 40dp header band on the page grey with 14sp dark text 12dp from the left, and a line-coloured
     * 1px divider between rows.
     */
    public StickHeaderDecoration() {
        headerHeight = SizeUtils.dp2px(40);
        textPadding = SizeUtils.dp2px(12);
        dividerPaint = new Paint();
        dividerPaint.setColor(ColorUtils.getColor(R.color.ang_color_line));
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ColorUtils.getColor(R.color.color_F5F5F5));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ColorUtils.getColor(R.color.ang_333333));
        textPaint.setTextSize(SizeUtils.sp2px(14));
        textBounds = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof VipChapteDetailAdapter) {
            VipChapteDetailAdapter adapter = (VipChapteDetailAdapter) parent.getAdapter();
            // Uses the layout position, the same one onDraw checks, so each gap matches what is
            // painted into it.
            if (adapter.isHeaderChanged(parent.getChildLayoutPosition(view))) {
                outRect.top = headerHeight;
            } else {
                // One pixel leaves exactly the room the divider in onDraw fills.
                outRect.top = 1;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getAdapter() instanceof VipChapteDetailAdapter) {
            VipChapteDetailAdapter adapter = (VipChapteDetailAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            // Only attached children are visited, so headers and dividers are painted just for
            // rows on screen.
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                int pos = parent.getChildLayoutPosition(view);
                boolean headChange = adapter.isHeaderChanged(pos);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                if (headChange) {
                    //header区域背景色
                    c.drawRect(left, view.getTop() - headerHeight, right, view.getTop(), backgroundPaint);
                    //header区域文字
                    textPaint.getTextBounds(adapter.getHeaderAt(pos), 0, adapter.getHeaderAt(pos).length(), textBounds);
                    // The baseline sits at the middle of the band plus half the text height, which
                    // roughly centres the text. With a 120px band and 30px-tall text, it lands
                    // 45px above the row's top.
                    c.drawText(adapter.getHeaderAt(pos), left + textPadding, view.getTop() - headerHeight + headerHeight / 2 + textBounds.height() / 2, textPaint);
                } else {
                    //item分割色
                    c.drawRect(left, view.getTop() - 1, right, view.getTop(), dividerPaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof VipChapteDetailAdapter) {
            VipChapteDetailAdapter adapter = (VipChapteDetailAdapter) parent.getAdapter();
            // Assumes a LinearLayoutManager and that the first visible position still has a view
            // holder. An empty list has no first visible row and gets no header.
            int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            View itemView = parent.findViewHolderForAdapterPosition(pos).itemView;
            //下一个item是否开始新的header (the last row has no next one)
            boolean headChange = pos + 1 < adapter.getData().size() && adapter.isHeaderChanged(pos + 1);
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (headChange) {
                // bottom is how much of the pinned band still fits above the first row's lower
                // edge. With a 120px band and that edge at 50px, bottom is 50 and the text moves
                // up by 70px.
                int bottom = Math.min(headerHeight, itemView.getBottom());
                c.drawRect(left, itemView.getTop() + top - headerHeight, right, top + bottom, backgroundPaint);
                textPaint.getTextBounds(adapter.getHeaderAt(pos), 0, adapter.getHeaderAt(pos).length(), textBounds);
                c.drawText(adapter.getHeaderAt(pos), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - bottom), textPaint);


            } else {
                //header区域背景色
                c.drawRect(left, top, right, headerHeight + top, backgroundPaint);
                // With no new group coming next, the full band stays at the top padding, and its
                // title is centred as in onDraw.
                textPaint.getTextBounds(adapter.getHeaderAt(pos), 0, adapter.getHeaderAt(pos).length(), textBounds);
                c.drawText(adapter.getHeaderAt(pos), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2, textPaint);
            }
            c.save();
        }
    }
}
