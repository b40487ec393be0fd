/*
 * Plain data holder for one entry of a card-style menu: its label, icon and title resources, the
 * layout it is drawn with, an optional click callback and display flags. Both constructors set the
 * layout to the user-card item layout, and the shorter one passes a title resource of 0.
 */
package com.melnerio.app.avroom.widget;

import com.melnerio.app.R;

public class CardMenuItem {

    public String label;
    public int iconRes;
    public int titleRes;
    public int layoutRes;
    public ClickListener clickListener;
    public boolean checked;
    /**
     * The flags start false and selectedIndex starts at -1, which is outside the range of any real
     * index.
     */
    public boolean visible = false;
    public boolean clickable = false;
    public boolean highlighted = false;
    public boolean checkable = false;
    public int selectedIndex = -1;

    public CardMenuItem(String label, int iconRes, ClickListener clickListener) {
        this(label, iconRes, 0, clickListener);
    }

    public CardMenuItem(String label, int iconRes, int titleRes, ClickListener clickListener) {
        this.label = label;
        this.clickListener = clickListener;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.layoutRes = R.layout.dialog_user_card_item;
    }

    public interface ClickListener {
        void onClick();
    }
}
