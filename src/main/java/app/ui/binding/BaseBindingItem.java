/*
 * Base for list items that wrap a data object with a context and a view type; getType is left to
 * subclasses.
 */
package app.ui.binding;

import android.content.Context;

public abstract class BaseBindingItem<T> implements TypedItem {
    public T item;
    protected int type = 1;
    protected Context context;

    public BaseBindingItem(Context context, T item) {
        this(context, item, 1);
    }

    public BaseBindingItem(Context context, T item, int type) {
        this.context = context;
        this.item = item;
        this.type = type;
    }

    public T getItem() {
        return item;
    }
}
