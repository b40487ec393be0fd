/*
 * Fluent holder that collects views, ShapeInfo entries, header and footer layout params and a
 * visibility flag. Each setter returns the builder for chaining, and all fields are public.
 */
package app.view.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LayoutBuilder {
    public List<View> views = new ArrayList<>();
    public List<ShapeInfo> items = new ArrayList<>();
    public ViewGroup.LayoutParams headerParams;
    public ViewGroup.LayoutParams footerParams;
    public boolean visible;

    /**
     * Replaces the list reference instead of copying it, so a null argument leaves items null.
     */
    public LayoutBuilder setItems(List<ShapeInfo> items) {
        this.items = items;
        return this;
    }

    /**
     * Appends the view, so repeated calls build up the list in order.
     */
    public LayoutBuilder addView(View view) {
        this.views.add(view);
        return this;
    }

    public LayoutBuilder setHeaderParams(ViewGroup.LayoutParams headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    public LayoutBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LayoutBuilder setFooterParams(ViewGroup.LayoutParams footerParams) {
        this.footerParams = footerParams;
        return this;
    }

}
