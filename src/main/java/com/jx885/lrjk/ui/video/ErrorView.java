/*
 * A small overlay that shows one line of error text. Every constructor inflates view_error into
 * this layout at wrap-content size. setErrorMsg then writes into its tv_error text view.
 */
package com.jx885.lrjk.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jx885.lrjk.R;

public class ErrorView extends RelativeLayout {
    private TextView messageView;
    public ErrorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated with the application context and no parent, and it gets its size
        // only from the LayoutParams passed to addView.
        Context context = getContext().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_error, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);
        messageView = view.findViewById(R.id.tv_error);
    }

    /**
     * Needs initView to have run, which every constructor does, so messageView is set.
     */
    public void setErrorMsg(String error) {
        messageView.setText(error);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
