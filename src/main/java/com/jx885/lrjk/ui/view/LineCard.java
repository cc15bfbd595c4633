/*
 * Draws one line data set on a LineChartView with a bounce-in, fade-in animation, then pops a
 * tooltip over the highest point. The constructor resets the chart and scans the values for their
 * maximum. show() sets up the tooltip, adds the styled data set and starts the animation. When
 * that animation ends, its end action finds the first entry equal to the maximum and shows the
 * tooltip there. Construct first, then call show().
 */
package com.jx885.lrjk.ui.view;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.view.LineChartView;
import com.jx885.lrjk.R;

/**
 *
 * 数据展示View
 *
 */
public class LineCard {

    private final LineChartView mChart;
    private final Context mContext;
    private final String[] mLabels;
    private final float[] mValues;
    /**
     * Starts at 0 and only rises, so when every value is zero or below it stays 0; for example,
     * {3, 7, 7, 2} gives 7.
     */
    private float maxValues;//最大值

    public LineCard(Context context, LineChartView chart, String[] labels, float[] values) {
        this.mContext = context;
        this.mChart = chart;
        this.mLabels = labels;
        this.mValues = values;
        // Clears any earlier data sets from the reused chart view before show() adds a new one.
        mChart.reset();
        for (float value : values) {
            if (value > maxValues) maxValues = value;
        }
    }

    public void show() {
        // Tooltip
        mChart.dismissAllTooltips();
        // Earlier tooltips are dismissed just above, so repeated show() calls leave only this one;
        // R.id.value names the view in the layout that receives the value text.
        final Tooltip mTip = new Tooltip(mContext, R.layout.linechart_three_tooltip, R.id.value);

        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);

        mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);

        mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);

        mChart.setTooltips(mTip);
        //Data
        LineSet dataSet = new LineSet(mLabels, mValues);
        dataSet.setColor(mContext.getResources().getColor(R.color.linecard_line))
                .setFill(mContext.getResources().getColor(R.color.linecard_fill))
                .setDotsColor(mContext.getResources().getColor(R.color.linecard_dots))
                .setDotsRadius(10)
                .setThickness(4);
        mChart.addData(dataSet);
        mChart.setBorderSpacing(10)
                .setYLabels(AxisRenderer.LabelPosition.NONE)
                .setLabelsColor(mContext.getResources().getColor(R.color.linecard_label))
                .setXAxis(false)
                .setYAxis(false);

        Runnable mTipAction = new Runnable (){
            @Override
            public void run() {
                // Searches for the first index equal to maxValues; with {3, 7, 7, 2} the loop
                // stops at 1. If no value matches, because all values are negative and the max
                // stayed 0, the tooltip falls back to entry 0.
                int position = 0;
                for (int i = 0, size = mValues.length; i < size; i++) {
                    if(mValues[i] == maxValues) {
                        position = i;
                        break;
                    }
                }

                // Set index 0 is the only LineSet added above, and the entry rectangle at position
                // anchors the tooltip; values must be non-empty for this lookup.
                Rect r = mChart.getEntriesArea(0).get(position);
                mTip.prepare(r, maxValues);
                mChart.showTooltip(mTip, true);
            }
        };

        Animation anim = new Animation()
                .setInterpolator(new BounceInterpolator())
                .fromAlpha(0)
                .withEndAction(mTipAction);

        // The tooltip action passed as the end action runs only when this entrance animation
        // finishes.
        mChart.show(anim);

    }
}
