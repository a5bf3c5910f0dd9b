/*
 * Stand-in for robertlevonyan's CustomFloatingActionButton
 * (com.robertlevonyan.views.customfloatingactionbutton), which no registry serves here: a button
 * showing its icon and text on its colour, rounded at the ends (type 0) or with square corners.
 */
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingActionButton extends LinearLayout {

    private final ImageView icon;
    private final TextView text;
    private final GradientDrawable background = new GradientDrawable();

    /**
     * The button's own XML attributes are not read here, so a layout's fab text, icon or colour
     * attributes have no effect. The library's button applies them.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, padding / 2, padding, padding / 2);
        setClickable(true);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setPadding(dp(6), 0, 0, 0);
        addView(icon, new LayoutParams(dp(24), dp(24)));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackground(background);
        setFabType(0);
    }

    public void setFabType(int type) {
        background.setCornerRadius(type == 0 ? dp(28) : 0);
    }

    public void setFabText(String label) {
        text.setText(label);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setFabColor(int color) {
        background.setColor(color);
    }

    /** The least height of the button, in dp. */
    public void setHeight(int height) {
        setMinimumHeight(dp(height));
    }

    public void setFabIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
