/*
 * Receives a header row's holder whenever WrapperAdapter binds that header.
 */
package com.melnerio.app.base.list;

public interface IHeaderHolderListener {

    void onViewHolder(BaseViewHolder holder);
}
