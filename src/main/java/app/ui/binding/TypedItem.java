/*
 * Gives each list item a type, which BindingListAdapter uses as both view type and layout.
 */
package app.ui.binding;

public interface TypedItem {
    int getType();
}
