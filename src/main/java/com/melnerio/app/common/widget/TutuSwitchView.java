package com.melnerio.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melnerio.library.widget.IOSSwitchView;

/**
 * The settings screens' on/off switch: the library's IOSSwitchView under the name their layouts
 * and fields use.
 */
public class TutuSwitchView extends IOSSwitchView {

    public TutuSwitchView(Context context) {
        super(context);
    }

    public TutuSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutuSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
