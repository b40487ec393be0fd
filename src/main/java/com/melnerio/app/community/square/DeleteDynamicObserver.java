/*
 * Handles the delete request's result. On error it toasts the message; on success it toasts and
 * removes the item from the square adapter, reaching the fragment and position through the
 * DeleteConfirmListener that started the request.
 */
package com.melnerio.app.community.square;

import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.utils.net.DontWarnObserver;

import java.util.Objects;

class DeleteDynamicObserver extends DontWarnObserver<String> {
    final DeleteConfirmListener listener;
    final WorldDynamicBean bean;

    DeleteDynamicObserver(DeleteConfirmListener listener, WorldDynamicBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void accept(String data, String errorMsg) {
        super.accept(data, errorMsg);
        if (errorMsg != null) {
            listener.fragment.toast(errorMsg);
        } else {
            listener.fragment.toast("删除成功");
            // 防止误删
            if (listener.position < SquareDynamicFragment.getDynamicAdapter(listener.fragment).getData().size() &&
                    Objects.equals(bean, SquareDynamicFragment.getDynamicAdapter(listener.fragment).getItem(listener.position))) {
                // Removes only if the stored position is still in range and still holds the same
                // bean, because the list may have been refreshed while the request ran; if a
                // refresh put another item there, nothing is removed.
                SquareDynamicFragment.getDynamicAdapter(listener.fragment).remove(listener.position);
            }
        }
    }
}
