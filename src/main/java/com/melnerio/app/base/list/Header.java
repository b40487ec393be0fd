/*
 * Pairs a header layout resource id with the listener given for that header's view holder.
 */
package com.melnerio.app.base.list;

public class Header {
    public int layoutId;
    public IHeaderHolderListener listener;

    public Header(int layoutId, IHeaderHolderListener listener) {
        this.layoutId = layoutId;
        this.listener = listener;
    }
}
