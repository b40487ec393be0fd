// Stand-in for the resources of jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview.R): the library's values, kept in the app's res.
package com.jzxiang.pickerview;

public final class R {
    public static final class dimen {
        public static final int textview_default_padding = com.melnerio.app.R.dimen.textview_default_padding;
    }
}
