/*
 * Builds one row of a settings-style list. It inflates a fixed layout into itself, then styles a
 * title, an optional left icon, a description text, a right arrow and top and bottom divider lines
 * from the LineButton XML attributes. Every constructor funnels into initFromAttributes, which
 * must run before any setter because each setter uses the child views it looks up. After
 * construction, the public setters change the same children one at a time. The description
 * background chosen in XML is kept in a field so later description updates can restore it.
 */
package com.jx885.library.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.jx885.library.R;

import app.storage.AppInfo;

public class PLViewButtonLine extends LinearLayout {
    private final Context context;
    private TextView title;
    private TextView textDesc;
    /**
     * Drawable resource for the description background, read from XML with R.drawable.trans as
     * default; it is reapplied whenever a non-empty String description is set.
     */
    private int textDescBg;
    private ImageView arrow;
    private AppCompatImageView icon;
    private View lineTop;
    private View lineBottom;

    public PLViewButtonLine(Context context) {
        super(context);
        this.context = context;
        initFromAttributes(null);
    }

    public PLViewButtonLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(attrs);
    }

    public PLViewButtonLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFromAttributes(attrs);
    }

    /**
     * Inflates the row layout into this view and applies the attributes; with a null attrs, as
     * from the one-argument constructor, every attribute takes its default.
     */
    private void initFromAttributes(AttributeSet attrs) {
        inflate(context, R.layout.pl_view_button_line, this);

        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        title = findViewById(R.id.title);
        textDesc = findViewById(R.id.textDesc);
        arrow = findViewById(R.id.arrow);
        icon = findViewById(R.id.icon);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineButton);
        String _title = a.getString(R.styleable.LineButton_text);
        // getDimension returns pixels, which is why both text sizes are applied below with
        // COMPLEX_UNIT_PX rather than sp.
        float _titleSize = a.getDimension(R.styleable.LineButton_textSize, getResources().getDimension(R.dimen.text_size_16));
        int _textColor = a.getColor(R.styleable.LineButton_textColor, getResources().getColor(R.color.text_primary));
        int _textGravity = a.getInt(R.styleable.LineButton_textGravity, 0);
        String _subtitle = a.getString(R.styleable.LineButton_textDesc);
        float _subtitleSize = a.getDimension(R.styleable.LineButton_textDescSize, getResources().getDimension(R.dimen.font));
        int _subtitleColor = a.getColor(R.styleable.LineButton_textDescColor, getResources().getColor(R.color.text_secondary));
        textDescBg = a.getResourceId(R.styleable.LineButton_textDescBg, R.drawable.trans);

        int _bg = a.getResourceId(R.styleable.LineButton_bg, R.drawable.list_selector_white);
        // -1 marks an absent icon or tint attribute; both are tested against -1 below.
        int _icon = a.getResourceId(R.styleable.LineButton_icon, -1);
        int _arrowVisibility = a.getInt(R.styleable.LineButton_arrowVisibility, 0);
        int _desctype = a.getInt(R.styleable.LineButton_position, 0);
        int _lineColor = a.getResourceId(R.styleable.LineButton_lineColor, R.color.divider);
        int _iconTintColor = a.getResourceId(R.styleable.LineButton_iconTintColor, -1);

        a.recycle();

        setBackgroundResource(_bg);

        title.setText(_title);
        title.setTextColor(_textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, _titleSize);
        // Gravity 0 gives CENTER_VERTICAL and 1 gives CENTER; any other value keeps the gravity
        // from the layout.
        if (_textGravity == 0) {
            title.setGravity(Gravity.CENTER_VERTICAL);
        } else if (_textGravity == 1) {
            title.setGravity(Gravity.CENTER);
        }

        if (_icon != -1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(_icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        if (_iconTintColor != -1) {
            ColorStateList colorStateList = AppCompatResources.getColorStateList(getContext(), _iconTintColor);
            ImageViewCompat.setImageTintList(icon, colorStateList);
        }

        // The attribute is already a resolved color int, so it goes through the setter that
        // applies one directly.
        setTextDescColorRes(_subtitleColor);
        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, _subtitleSize);
        // Without a subtitle the text is blanked and the XML background is not applied, so the
        // description keeps the layout's own background.
        if (!TextUtils.isEmpty(_subtitle)) {
            textDesc.setText(_subtitle);

            setTextDescBg(textDescBg);
        } else {
            textDesc.setText("");
        }

        lineTop.setBackgroundResource(_lineColor);
        lineBottom.setBackgroundResource(_lineColor);
        setArrowVisibility(_arrowVisibility);
        // Must run after the icon's visibility is set above, since setPosition reads it to choose
        // the divider indent.
        setPosition(_desctype);
    }

    public String getText() {
        return title.getText().toString();
    }

    public String getTextDesc() {
        return textDesc.getText().toString();
    }

    /**
     * Maps 0 to VISIBLE, 1 to INVISIBLE (space kept) and 2 to GONE (space released); any other
     * value leaves the arrow unchanged.
     */
    public void setArrowVisibility(int arrowVisibility) {
        if (arrowVisibility == 0) {
            arrow.setVisibility(View.VISIBLE);
        } else if (arrowVisibility == 1) {
            arrow.setVisibility(View.INVISIBLE);
        }

        if (arrowVisibility == 2) {
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon even if XML left it hidden; the divider indent is not recomputed until
     * setPosition is called again.
     */
    public void setIcon(int resId) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(resId);
    }

    /**
     * Chooses the dividers for a row's place in a group: 0 shows both at full width, 1 only a
     * full-width top, 2 only an indented top, 3 an indented top plus a full-width bottom, and -1
     * hides both; any other value changes nothing.
     */
    public void setPosition(int position) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The indent is 48dp with a visible icon, else 16dp, converted to pixels; at density 2.0
        // that is 96 or 32 px.
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                icon.getVisibility() == View.VISIBLE ? 48 : 16, dm);
        if (position != -1) {
            switch (position) {
                case 0:
                    ((LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                    ((LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(VISIBLE);
                    break;

                case 1:
                    ((LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                    ((LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(GONE);
                    break;

                case 2:
                    ((LayoutParams) lineTop.getLayoutParams()).leftMargin = paddingHorizontal;
                    ((LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(GONE);
                    break;

                case 3:
                    ((LayoutParams) lineTop.getLayoutParams()).leftMargin = paddingHorizontal;
                    ((LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(VISIBLE);
                    break;
            }
        } else {
            ((LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
            ((LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
            lineTop.setVisibility(GONE);
            lineBottom.setVisibility(GONE);
        }
    }

    /**
     * The text is passed through AppInfo.formatText before it is shown, and getText returns the
     * shown result, not the argument.
     */
    public void setText(String text) {
        this.title.setText(AppInfo.formatText(text));
    }

    /**
     * Null or empty clears the text and switches to the transparent background; otherwise the text
     * is set and the background from XML is put back.
     */
    public void setTextDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            textDesc.setText("");

            setTextDescBg(R.drawable.trans);
        } else {
            textDesc.setText(desc);

            setTextDescBg(textDescBg);
        }
    }

    /**
     * Styled text always gets the transparent background, even when it is empty or XML set another
     * one.
     */
    public void setTextDesc(Spanned desc) {
        textDesc.setText(desc);

        setTextDescBg(R.drawable.trans);
    }

    public void setTextDescBg(@DrawableRes int res) {
        textDesc.setBackgroundResource(res);
    }

    public void setTextDescColor(@ColorRes int color) {
        textDesc.setTextColor(getResources().getColor(color));
    }

    public void setTextDescColorRes(@ColorInt int color) {
        textDesc.setTextColor(color);
    }

    /**
     * Replaces any existing filters with a LengthFilter, so text set afterwards is cut to length
     * characters, and keeps the description on one line ending in an ellipsis when it does not
     * fit.
     */
    public void setTextLength(int length) {
        textDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        textDesc.setSingleLine(true);
        textDesc.setEllipsize(TextUtils.TruncateAt.END);
    }
}
