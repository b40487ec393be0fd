/*
 * Receives the result of a like request started by LikeClickListener and reads the button, post
 * and holder through that listener's fields. A non-null message is shown as a toast and leaves the
 * post unchanged. Otherwise the count moves one step in the requested direction, the like flag is
 * updated and the row's like display is redrawn.
 */
package com.melnerio.app.community.dynamic.adapter;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.ToastUtils;

class LikeResultObserver extends DontWarnObserver<String> {
    final LikeClickListener clickListener;
    final int likeInt;

    LikeResultObserver(LikeClickListener clickListener, int likeInt) {
        this.clickListener = clickListener;
        this.likeInt = likeInt;
    }

    @Override
    public void accept(String aLong, String s) {
        super.accept(aLong, s);
        // The button is re-enabled for both outcomes, so a failed request does not lock it.
        clickListener.likeLayout.setEnabled(true);
        if (s != null) {
            ToastUtils.showToast(s);
        } else {
            LogUtil.print("调用点赞接口完成...");
            if (likeInt == 1) {
                // For example, a count of 10 becomes 11 when likeInt is 1 and 9 when it is 0. The
                // bean is updated before the redraw, so both the redraw and later binds read the
                // new values.
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() + 1);
            } else {
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() - 1);
            }
            clickListener.bean.setLike(likeInt == 1);
            WorldDynamicAdapter.updateLikeState(clickListener.adapter, clickListener.holder, clickListener.bean.getLikeCount(), clickListener.bean.isLike(), true);
        }
    }
}
