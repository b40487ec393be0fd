/*
 * A text tab that shows an icon above its text as a compound drawable. setIcon loads the resource
 * through the context stored by the single-argument constructor, so only tabs built that way can
 * set an icon. The two icon ids are kept through their setters.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class MainTab extends AppCompatTextView {

    private Context context;

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private int tabIcon;
    private int tabIconSelect;

    public void setIcon(int icon) {
        Drawable drawable = ContextCompat.getDrawable(context,icon);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set first;
        // here they are the minimum width by the intrinsic height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        // The second slot is the top position, which places the icon above the text.
        setCompoundDrawables(null, drawable, null, null);
    }

    public void setmTabIcon(int mTabIcon) {
        this.tabIcon = mTabIcon;
    }

    public void setmTabIconSelect(int mTabIconSelect) {
        this.tabIconSelect = mTabIconSelect;
    }

    public void setAnimIcon(int icon) {
    }

    protected MainTab() {
        super(null);
    }

    public MainTab(Context context) {
        super(context);
        this.context = context;
    }
}
