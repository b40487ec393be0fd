package event;

import android.view.View;

/**
 * A click on a view of a panel, posted for the screen that hosts the panel to handle as its own
 * click (the screen tells the views apart by id).
 */
public class ViewClickEvent {
    private final View view;

    public ViewClickEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
