/*
 * Receives the result of the like request for one row and restores the like control. On success it
 * applies the toggle to the bean and then redraws the like count and icon through the adapter.
 */
package com.melnerio.app.ui.user.adapter;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.ToastUtils;

class LikeResultObserver extends DontWarnObserver<String> {
    final LikeClickListener clickListener;
    final int likeValue;

    LikeResultObserver(LikeClickListener clickListener, int likeValue) {
        this.clickListener = clickListener;
        this.likeValue = likeValue;
    }

    @Override
    public void accept(String result, String errorMsg) {
        super.accept(result, errorMsg);
        // Re-enabled before the error check, so the control becomes tappable again after both
        // failure and success.
        clickListener.layout.setEnabled(true);
        if (errorMsg != null) {
            ToastUtils.show(errorMsg);
            return;
        }
        LogUtil.print("调用点赞接口完成...");
        // The bean changes only after a successful call; e.g. a count of 5 with likeValue 1
        // becomes 6 and liked, while likeValue 0 gives 4 and not liked.
        if (likeValue == 1) {
            clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() + 1);
        } else {
            clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() - 1);
        }
        clickListener.bean.setLike(likeValue == 1);
        UserInfoDynamicAdapter.refreshLikeState(clickListener.adapter, clickListener.holder, clickListener.bean.getLikeCount(), clickListener.bean.isLike(), true);
    }
}
