package com.pengl.PLRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement for PLRecyclerView: a RecyclerView with loading, empty and error views. The adapter
 * set with setAdapterWithLoading shows the loading view until it gets items or an empty message.
 * configureEmptyView / configureErrorView hand the empty / error view to the app to set up.
 */
public class PLRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView errorView;

    public PLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText("加载失败，点击重试");
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapterWithLoading(AbstractAdapter<?, ?> adapter) {
        adapter.host = this;
        recyclerView.setAdapter(adapter);
        show(loadingView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void configureEmptyView(ConfigureEmpty configure) {
        configure.configureEmptyView(emptyView);
    }

    public void configureErrorView(ConfigureError configure) {
        configure.configureErrorView(errorView);
    }

    void showContent() {
        show(recyclerView);
    }

    void showEmpty(String message) {
        emptyView.setText(message);
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    private void show(View which) {
        recyclerView.setVisibility(which == recyclerView ? VISIBLE : GONE);
        loadingView.setVisibility(which == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(which == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(which == errorView ? VISIBLE : GONE);
    }
}
