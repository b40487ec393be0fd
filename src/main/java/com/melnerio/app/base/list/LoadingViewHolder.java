/*
 * Holder for the first-loading row; WrapperAdapter calls startAnim when binding it and stopAnim
 * when it detaches.
 */
package com.melnerio.app.base.list;

import android.view.View;

public class LoadingViewHolder extends BaseViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public void startAnim() {

    }

    public void stopAnim() {

    }


}
