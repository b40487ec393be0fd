/*
 * Keeps the observer list for wheel adapters and broadcasts data changes to it. The list is
 * created on the first registration, so both notify methods do nothing until an observer is added.
 * Observers are called in registration order, duplicates are kept, and unregistering removes only
 * the first matching entry.
 */
package pickerview.adapter;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * @use An abstract data set observable adapter
 */
public abstract class DataSetObservableAdapter implements WheelViewAdapter {

    private List<DataSetObserver> observers;

    /**
     * Notifies observers about data changing.
     */
    protected void notifyDataSetChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    /**
     * Notifies observers about invalidating data.
     */
    protected void notifyDataSetInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
