/*
 * Builds a horizontal row holding a weighted inner layout of tab text views and, after it, a
 * backpack value text view. Tabs are kept in a map keyed by gift type, so selection, showing and
 * hiding all work by type rather than by position. A tap updates the colours first and then
 * publishes the type to subscribers of tabSelectedObservable.
 */
package com.melnerio.app.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerio.core.gift.bean.GiftTab;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The tab row of the gift panel: one tab per gift type, the selected one in the selected colour,
 * and at the end the value of the backpack. A tap selects the tab and reports its type.
 */
public class GiftIndicator extends LinearLayout {

    /**
     * Keyed by tab type; two tabs of the same type leave only the later one in the map, so only
     * that one is coloured, shown or hidden.
     */
    private final SparseArray<TextView> tabs = new SparseArray<>();
    /**
     * A PublishSubject gives subscribers only the taps made after they subscribe, and setPosition
     * never publishes.
     */
    private final PublishSubject<Integer> tabSelected = PublishSubject.create();
    private final LinearLayout tabLayout;
    private final TextView backpackValueView;
    private int normalColor;
    private int selectedColor;
    /**
     * -1 until setTabs or setPosition first runs.
     */
    private int currentType = -1;

    public GiftIndicator(Context context) {
        this(context, null);
    }

    public GiftIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 makes the tab row take all the width the backpack view leaves.
        addView(tabLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        backpackValueView = new TextView(context);
        backpackValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Hidden until a caller gets it through getBackpackValueView and shows it.
        backpackValueView.setVisibility(GONE);
        addView(backpackValueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one tab per entry, in list order, and selects the first. With adjustMode the tabs
     * share the row's width.
     */
    public void setTabs(List<GiftTab> list, boolean adjustMode, int normalColor, int selectedColor) {
        // The colours are stored before the tabs are built because setPosition, called at the end,
        // reads them.
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // Clearing both the map and the views lets setTabs be called again to replace the whole
        // row.
        tabs.clear();
        tabLayout.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (GiftTab tab : list) {
            TextView view = new TextView(getContext());
            view.setText(tab.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            final int type = tab.getType();
            // The tap selects locally first, then publishes, so subscribers already see
            // getCurrrentType at the tapped type.
            view.setOnClickListener(v -> {
                setPosition(type);
                tabSelected.onNext(type);
            });
            tabLayout.addView(view, adjustMode
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tabs.put(type, view);
        }
        if (!list.isEmpty()) {
            setPosition(list.get(0).getType());
        }
    }

    public Observable<Integer> tabSelectedObservable() {
        return tabSelected;
    }

    /**
     * Selects the tab of the given type without reporting it.
     */
    public void setPosition(int type) {
        currentType = type;
        // SparseArray walks in ascending type order, not list order; order doesn't matter here
        // because each tab is set on its own.
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = tabs.valueAt(i);
            boolean selected = tabs.keyAt(i) == type;
            view.setSelected(selected);
            view.setTextColor(selected ? selectedColor : normalColor);
        }
    }

    public int getCurrrentType() {
        return currentType;
    }

    public void showTab(int type) {
        setTabVisibility(type, VISIBLE);
    }

    public void hideTab(int type) {
        // Hiding a tab leaves currentType unchanged, even when it is the selected one.
        setTabVisibility(type, GONE);
    }

    private void setTabVisibility(int type, int visibility) {
        View view = tabs.get(type);
        // An unknown type is ignored.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public TextView getBackpackValueView() {
        return backpackValueView;
    }
}
