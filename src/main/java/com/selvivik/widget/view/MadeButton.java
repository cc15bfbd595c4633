/*
 * Centred-text button whose background is a state list of rounded GradientDrawables built from XML
 * attributes. buttonType selects the fill: 1 is a solid colour, 2 is a left-to-right gradient from
 * bgColor to gradualColor, and 3 is the same gradient running top to bottom. Each type has its own
 * pressed variant, and a disabled drawable is always added. The list is rebuilt from scratch on
 * every size change and by each colour setter, so the fields are the only state kept between
 * builds.
 */
package com.selvivik.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.selvivik.R;

@SuppressLint("AppCompatCustomView")
public class MadeButton extends TextView {
    private int bgColor = Color.parseColor("#9A44FB");
    private int bgColorPressed = Color.parseColor("#999A44FB");
    private int gradualColor = Color.parseColor("#4966FD");
    private int gradualColorPressed = Color.parseColor("#994966FD");
    private int disabledBgColor = Color.parseColor("#CCCCCC");
    private int strokeWidth = dpToPx(1);
    private int strokeColor = Color.TRANSPARENT;
    private int strokeColorPressed = Color.TRANSPARENT;
    private int cornerRadius = dpToPx(5);
    /**
     * Selects the fill in applyBackground. Only 1, 2 and 3 add enabled-state drawables; any other
     * value leaves just the disabled entry.
     */
    private int buttonType = 1;

    public MadeButton(Context context) {
        this(context, null);
    }

    public MadeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MadeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //读取XML属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MadeButton);

        bgColor = array.getColor(R.styleable.MadeButton_made_bg, bgColor);
        bgColorPressed = array.getColor(R.styleable.MadeButton_made_bg_pre, bgColorPressed);
        gradualColor = array.getColor(R.styleable.MadeButton_made_bg_gradual, gradualColor);
        gradualColorPressed = array.getColor(R.styleable.MadeButton_made_bg_gradual_pre, gradualColorPressed);
        // This attribute sets the colour used to fill the disabled state.
        disabledBgColor = array.getColor(R.styleable.MadeButton_made_bg_enabled_color, disabledBgColor);
        strokeWidth = array.getDimensionPixelSize(R.styleable.MadeButton_made_stroke_width, strokeWidth);
        strokeColor = array.getColor(R.styleable.MadeButton_made_stroke_color, strokeColor);
        strokeColorPressed = array.getColor(R.styleable.MadeButton_made_stroke_color_pre, strokeColorPressed);
        cornerRadius = array.getDimensionPixelSize(R.styleable.MadeButton_made_corner_radius, cornerRadius);
        buttonType = array.getInteger(R.styleable.MadeButton_made_type, buttonType);

        array.recycle();

        // Gravity is set in code after the superclass has applied the XML, so it replaces any
        // gravity given in the layout.
        setGravity(Gravity.CENTER);
    }

    private void applyBackground() {
        StateListDrawable background = new StateListDrawable();

        GradientDrawable disableBackgroundDrawable = new GradientDrawable();
        disableBackgroundDrawable.setColor(disabledBgColor);
        disableBackgroundDrawable.setCornerRadius(cornerRadius);
        disableBackgroundDrawable.setStroke(strokeWidth, strokeColor);

        // Added first because StateListDrawable uses the first entry whose state matches, so a
        // disabled view shows this drawable even if the pressed state is also set.
        background.addState(new int[]{-android.R.attr.state_enabled}, disableBackgroundDrawable);

        if (buttonType == 1) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(bgColor);
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setStroke(strokeWidth, strokeColor);

            // The not-pressed and pressed entries cover every enabled state between them, so the
            // order of these two does not matter.
            background.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(bgColorPressed);
            pressedDrawable.setCornerRadius(cornerRadius);
            // The pressed variant keeps the corner radius and stroke width but uses the pressed
            // fill and stroke colours.
            pressedDrawable.setStroke(strokeWidth, strokeColorPressed);

            background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        } else if (buttonType == 2) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            // Colours run from bgColor on the left to gradualColor on the right; the pressed
            // drawable uses the pressed pair in the same direction.
            backgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            int[] colors = {bgColor, gradualColor};
            backgroundDrawable.setColors(colors);
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setStroke(strokeWidth, strokeColor);

            background.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            int[] pressColors = {bgColorPressed, gradualColorPressed};
            pressedDrawable.setColors(pressColors);
            pressedDrawable.setCornerRadius(cornerRadius);
            pressedDrawable.setStroke(strokeWidth, strokeColorPressed);

            background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        } else if (buttonType == 3) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            // Same as type 2, with the gradient running from top to bottom.
            backgroundDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            int[] colors = {bgColor, gradualColor};
            backgroundDrawable.setColors(colors);
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setStroke(strokeWidth, strokeColor);

            background.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            int[] pressColors = {bgColorPressed, gradualColorPressed};
            pressedDrawable.setColors(pressColors);
            pressedDrawable.setCornerRadius(cornerRadius);
            pressedDrawable.setStroke(strokeWidth, strokeColorPressed);

            background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }

        setBackground(background);
    }

    protected int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is first installed here, on the first size change, not in the
        // constructor.
        applyBackground();
    }

    /**
     * Each setter rebuilds the whole state list so the change shows at once, even before the first
     * size change.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        applyBackground();
    }

    public void setBgColorPre(int bgColorPressed) {
        this.bgColorPressed = bgColorPressed;
        applyBackground();
    }
}
