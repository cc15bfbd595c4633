/*
 * Builds a title bar from XML attributes: a back icon and left text, a centered title, two
 * optional text and icon slots on the right, and a bottom divider line. Each style value starts
 * from a built-in default, is replaced by the matching styled attribute when one is given, and is
 * then applied to the views of an inflated layout. Right-side slots with no text or drawable are
 * hidden. Public setters later change the titles, show or hide the right-end text, and attach
 * click listeners to individual slots.
 */
package com.selvivik.widget.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivik.R;

public class TitleBar extends RelativeLayout {

    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightStartTextView;
    private TextView rightEndTextView;
    private ImageView rightStartImageView;
    private ImageView rightEndImageView;
    private ImageView leftImageView;

    /**
     * These initializers run after the superclass constructor returns and before parseAttributes,
     * so the unit conversions can already reach this view's resources; each value is the fallback
     * when its attribute is missing.
     */
    private int backgroundColor = Color.parseColor("#F94E38");
    private int barHeight = dipToPx(48);
    private int titleColor = Color.parseColor("#FFFFFF");
    private int titleSize = spToPx(17);
    private int rightStartColor = Color.parseColor("#FFFFFF");
    private int leftColor = Color.parseColor("#FFFFFF");
    private int rightStartSize = spToPx(15);
    private int leftSize = spToPx(15);
    private int rightEndColor = Color.parseColor("#FFFFFF");
    private int rightEndSize = spToPx(15);
    private int lineColor = Color.parseColor("#000000");
    /**
     * Converted with int truncation: at density 1.0, 0.5 dp becomes 0 px and the line has no
     * height, while at density 2.0 it becomes 1 px.
     */
    private int lineHeight = dipToPx(0.5f);


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path parses attributes and
     * inflates the layout.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    @SuppressLint("ResourceType")
    private void parseAttributes(Context context, AttributeSet attrs) {
        // Each getColor and getDimensionPixelSize call passes the current field as its default, so
        // an attribute left out of XML keeps the default set above.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        this.backgroundColor = ta.getColor(R.styleable.TitleBar_title_bg, this.backgroundColor);
        this.barHeight = ta.getDimensionPixelSize(R.styleable.TitleBar_title_bg_height, this.barHeight);
        Drawable leftDraw = ta.getDrawable(R.styleable.TitleBar_title_src_return);
        this.leftColor = ta.getColor(R.styleable.TitleBar_title_text_left_color, this.leftColor);
        this.leftSize = ta.getDimensionPixelSize(R.styleable.TitleBar_title_text_left_size, this.leftSize);
        String leftTitle = ta.getString(R.styleable.TitleBar_title_text_left);
        String title = ta.getString(R.styleable.TitleBar_title_text_title);
        this.titleColor = ta.getColor(R.styleable.TitleBar_title_text_title_color, this.titleColor);
        this.titleSize = ta.getDimensionPixelSize(R.styleable.TitleBar_title_text_title_size, this.titleSize);
        String rightStartTitle = ta.getString(R.styleable.TitleBar_title_text_right_start);
        this.rightStartColor = ta.getColor(R.styleable.TitleBar_title_text_right_start_color, this.rightStartColor);
        this.rightStartSize = ta.getDimensionPixelSize(R.styleable.TitleBar_title_text_right_start_size, this.rightStartSize);
        String rightEndTitle = ta.getString(R.styleable.TitleBar_title_text_right_end);
        this.rightEndColor = ta.getColor(R.styleable.TitleBar_title_text_right_end_color, this.rightEndColor);
        this.rightEndSize = ta.getDimensionPixelSize(R.styleable.TitleBar_title_text_right_end_size, this.rightEndSize);
        Drawable leftRightSrc = ta.getDrawable(R.styleable.TitleBar_title_src_right_start);
        Drawable rightRightSrc = ta.getDrawable(R.styleable.TitleBar_title_src_right_end);
        this.lineColor = ta.getColor(R.styleable.TitleBar_title_line_color, this.lineColor);
        this.lineHeight = ta.getDimensionPixelSize(R.styleable.TitleBar_title_line_height, this.lineHeight);

        // Every value is read into a local or field first, because a TypedArray must not be read
        // after it has been recycled.
        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the parent, so the layout's views become children of this bar
        // and can be found through this.findViewById.
        inflater.inflate(R.layout.ang_widget_group_title, this);
        RelativeLayout titleBarRoot = (RelativeLayout) this.findViewById(R.id.layout_titlebar_root);
        leftImageView = (ImageView) this.findViewById(R.id.iv_titlebar_left);
        leftTextView = (TextView) this.findViewById(R.id.tv_titlebar_left);
        titleTextView = (TextView) this.findViewById(R.id.tv_titlebar_title);
        rightStartTextView = (TextView) this.findViewById(R.id.tv_titlebar_right_start);
        rightEndTextView = (TextView) this.findViewById(R.id.tv_titlebar_right_end);
        rightStartImageView = (ImageView) this.findViewById(R.id.iv_titlebar_right_start);
        rightEndImageView = (ImageView) this.findViewById(R.id.iv_titlebar_right_end);
        View line = this.findViewById(R.id.view_line);

        // The root's existing layout params are reused and only their height is replaced with the
        // bar height in pixels.
        ViewGroup.LayoutParams rootParam = titleBarRoot.getLayoutParams();
        rootParam.height = this.barHeight;
        titleBarRoot.setLayoutParams(rootParam);
        titleBarRoot.setBackgroundColor(this.backgroundColor);

        // Set without a null check: with no return drawable the image view stays visible but
        // empty.
        leftImageView.setImageDrawable(leftDraw);

        titleTextView.setTextColor(this.titleColor);
        // Sizes are already in pixels, so the PX unit keeps them from being scaled a second time
        // as sp.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);

        // A null or empty string hides the slot with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(rightStartTitle)) {
            rightStartTextView.setVisibility(VISIBLE);
            rightStartTextView.setText(rightStartTitle);
        } else {
            rightStartTextView.setVisibility(GONE);
        }
        // Color and size are set even on a hidden slot, so showRightEndText later shows text that
        // is already styled.
        rightStartTextView.setTextColor(this.rightStartColor);
        rightStartTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rightStartSize);
        if (!TextUtils.isEmpty(rightEndTitle)) {
            rightEndTextView.setVisibility(VISIBLE);
            rightEndTextView.setText(rightEndTitle);
        } else {
            rightEndTextView.setVisibility(GONE);
        }
        rightEndTextView.setTextColor(this.rightEndColor);
        rightEndTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rightEndSize);
        // Each right icon slot is visible only when its drawable was given.
        if (leftRightSrc != null) {
            rightStartImageView.setVisibility(VISIBLE);
            rightStartImageView.setImageDrawable(leftRightSrc);
        } else {
            rightStartImageView.setVisibility(GONE);
        }
        if (rightRightSrc != null) {
            rightEndImageView.setVisibility(VISIBLE);
            rightEndImageView.setImageDrawable(rightRightSrc);
        } else {
            rightEndImageView.setVisibility(GONE);
        }
        // Both setters skip null or empty text, so the layout's own title and left text stay as
        // they are when these attributes are missing.
        this.setTitle(title);
        this.setLeftTitle(leftTitle);
        // The divider always spans the full width, and its height is the pixel value from
        // lineHeight.
        ViewGroup.LayoutParams paramsLine = line.getLayoutParams();
        paramsLine.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsLine.height = this.lineHeight;
        line.setLayoutParams(paramsLine);
        line.setBackgroundColor(this.lineColor);
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics, truncating
     * toward zero; for example 48 dp at density 3.0 gives 144 px.
     */
    protected int dipToPx(float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, this.getResources().getDisplayMetrics());
    }

    public void hideRightEndText() {
        rightEndTextView.setVisibility(View.GONE);
    }

    public void showRightEndText() {
        rightEndTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as dipToPx but uses the sp unit, which also follows the user's font scale; for example
     * 17 sp at scaled density 2.0 gives 34 px.
     */
    protected int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, this.getResources().getDisplayMetrics());
    }

    /**
     * Size and color are applied only together with non-empty text, so calling this with an empty
     * string leaves the current text and style unchanged.
     */
    public void setLeftTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            leftTextView.setText(title);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.leftSize);
            leftTextView.setTextColor(this.leftColor);
        }
    }

    /**
     * Binds to the left image view only; the left text view gets no listener here.
     */
    public void setReturnListener(OnClickListener listener) {
        this.leftImageView.setOnClickListener(listener);
    }

    /**
     * Binds to the right-start image view.
     */
    public void setSrcLeftListener(OnClickListener listener) {
        this.rightStartImageView.setOnClickListener(listener);
    }

    public void setSrcRightListener(OnClickListener listener) {
        this.rightEndImageView.setOnClickListener(listener);
    }

    /**
     * Binds to the right-start text view; setTextRightListener binds to the right-end text view.
     */
    public void setTextLeftListener(OnClickListener listener) {
        this.rightStartTextView.setOnClickListener(listener);
    }

    public void setTextRightListener(OnClickListener listener) {
        this.rightEndTextView.setOnClickListener(listener);
    }

    /**
     * Ignores null or empty input, so this cannot clear a title that is already shown.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

}
