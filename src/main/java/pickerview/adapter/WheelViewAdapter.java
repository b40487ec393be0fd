package pickerview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import picker.DateSettings;

/**
 * @use Wheel view adapter
 */
public interface WheelViewAdapter {

    /**
     * @use Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * @use Gets a view item
     * @param index  the item index
     *
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getView(int index, View convertView, ViewGroup parent);

    /**
     * @use Dropdown view item
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the dropdown view item
     */
    View getDropDownView(View convertView, ViewGroup parent);

    /**
     * @use Register an observer for events
     * @param observer the dataset observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * @use Unregister an observer
     * @param observer the dataset observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns the display settings used to style item text. In AbstractWheelAdapter this never
     * returns null: default DateSettings are created and kept on first call, so repeated calls
     * return the same instance.
     */
    public DateSettings getConfig();
}
