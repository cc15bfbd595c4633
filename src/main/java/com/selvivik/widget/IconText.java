/*
 * A compound view that shows an icon beside a label and switches between a selected and an
 * unselected look set from XML attributes. Every constructor with attributes ends in initView,
 * which inflates the layout, reads the attributes into fields and then applies the initial state
 * through setSelected. setSelected swaps the icon, text color and background color from those
 * fields, and plays a scale pulse when selecting. setText, setTextColor and setIcon change the
 * child views directly, so a later setSelected call can overwrite them.
 */
package com.selvivik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivik.R;

import animation.AnimatorSetBuilder;

public class IconText extends RelativeLayout {

    private String text;
    private float textSize;
   
    private int unselectedTextColor;
    private int selectedTextColor;
   
    private int unselectedBackgroundColor;
    private int selectedBackgroundColor;
    
    private Drawable unselectedIcon;
    private Drawable selectedIcon;
    private boolean selected = false;

    private TextView textView;
    private ImageView iconView;
    private RelativeLayout container;

    /**
     * Passes null attributes, so every lookup in initView falls back to its default: grey text,
     * transparent backgrounds, no icons, unselected.
     */
    public IconText(Context context)
    {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        // Inflating with this as root attaches the layout under this widget, so the three
        // findViewById calls search that inflated tree.
        View mView = LayoutInflater.from(context).inflate(R.layout.ang_widget_icontext, this);
        textView = (TextView) mView.findViewById(R.id.mTextView);
        iconView = (ImageView) mView.findViewById(R.id.mImageView);
        container = (RelativeLayout) mView.findViewById(R.id.mRelativeLayout);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconText);
        text = array.getString(R.styleable.IconText_android_text);
        // getDimension returns pixels, hence the PX unit below. A value of 0 means the attribute
        // is absent, and the layout's own text size is kept.
        textSize = array.getDimension(R.styleable.IconText_IT_text_size, 0);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Both text colors default to the same opaque grey, so without these attributes selection
        // does not change the text color.
        selectedTextColor = array.getColor(R.styleable.IconText_IT_text_selected_color, 0xff404040);
        unselectedTextColor = array.getColor(R.styleable.IconText_IT_text_unselected_color, 0xff404040);
        selected = array.getBoolean(R.styleable.IconText_IT_selected, false);
        
        // A default of 0 is a fully transparent background.
        selectedBackgroundColor = array.getColor(R.styleable.IconText_IT_selected_color, 0x0);
        unselectedBackgroundColor = array.getColor(R.styleable.IconText_IT_unselected_color, 0x0);
        
        
        selectedIcon = array.getDrawable(R.styleable.IconText_IT_selected_icon);
        unselectedIcon = array.getDrawable(R.styleable.IconText_IT_unselected_icon);
        
        textView.setText(text);
        // Runs after all colors and icons are read, because setSelected applies them to the views.
        setSelected(this.selected);
        
        array.recycle();

    }

    public boolean getSelected()
    {
        return selected;
    }

    public void setIcon(int resId)
    {
        iconView.setImageResource(resId);
    }

    public void setPadding(int padding)
    {
		
    }

    /**
     * Does not call super, so the state lives only in the selected field read by getSelected. Each
     * call with true replays the pulse, even when the view is already selected.
     */
    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
        if (selected)
        {
            // A null icon leaves whatever drawable the ImageView already shows, for example one
            // set through setIcon.
            if(selectedIcon !=null){
            	iconView.setImageDrawable(selectedIcon);
            }
            textView.setTextColor(selectedTextColor);
            container.setBackgroundColor(selectedBackgroundColor);
            // Briefly scale the icon up and back down
            AnimatorSetBuilder.create()
		    .play(iconView, 200, "ScaleX", 1, 1.2f, 1)
		    .with(iconView, 200, "ScaleY", 1, 1.2f, 1)
		    .start();
        } else
        {
        
            if(unselectedIcon !=null){
            	iconView.setImageDrawable(unselectedIcon);
            }
            textView.setTextColor(unselectedTextColor);
            container.setBackgroundColor(unselectedBackgroundColor);

        }
    }

    public void setText(String text)
    {
        textView.setText(text);
    }

    public void setTextColor(int color)
    {
        // The next setSelected call replaces this with the stored selected or unselected color.
        textView.setTextColor(color);
    }

    public void setTextSize(float size)
    {
        // The one-argument TextView.setTextSize reads size as sp, unlike the pixel value taken
        // from the XML attribute.
        textView.setTextSize(size);
    }

    public IconText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IconText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

}
