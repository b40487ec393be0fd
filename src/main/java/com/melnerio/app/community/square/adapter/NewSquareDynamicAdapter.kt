/*
 * Binds each WorldDynamicBean into a square feed item: avatar, shortened nickname, text, first
 * resource as a rounded cover, a live indicator when the author is in a room, and a like control.
 * Tapping like calls DynamicModel; only a successful reply changes the bean's count and flag,
 * which are then redrawn through bindLikeStatus, the one place that formats the count and picks
 * the icon. Avatar taps go to the adapter's child-click listener, and item taps open
 * DynamicDetailActivity.
 */
package com.melnerio.app.community.square.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.log.LogUtil
import com.melnerio.app.R
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity
import com.melnerio.app.ui.widget.LivingIconView
import com.melnerio.core.community.bean.WorldDynamicBean
import com.melnerio.core.community.dynamic.DynamicModel
import com.melnerio.core.utils.net.DontWarnObserver
import com.melnerio.core.utils.net.RxHelper
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.library.utils.ToastUtils
import app.image.ImageLoader
import image.load

class NewSquareDynamicAdapter : BaseQuickAdapter<WorldDynamicBean, BaseViewHolder>(R.layout.item_square_dynamic_new) {
    override fun convert(helper: BaseViewHolder, item: WorldDynamicBean) {
        helper.getView<ImageView>(R.id.iv_avatar).run {
            ImageLoader.loadAvatar(this, item.avatar)
        }
        helper.setText(R.id.tv_nickname, item.nick.subAndReplaceDot(10))
        helper.setText(R.id.tv_content, item.content)
        // The URL is null when the resource list is missing or empty.
        helper.getView<ImageView>(R.id.iv_cover).run {
            load(
                item.dynamicResList?.getOrNull(0)?.resUrl, 12f)
        }
        // Whether fl_live is shown follows whether inRoomUid is set.
        helper.setGone(R.id.fl_live, item.inRoomUid != null)

        helper.getView<LivingIconView>(R.id.liv_user).run {
            // Stopping in the else branch matters because a recycled holder may still be animating
            // from an earlier live item.
            if (item.inRoomUid != null) {
                this.setColor(Color.parseColor("#73FFF6"))
                this.startAnimation()
            } else {
                this.stopAnimation()
            }
        }

        // Avatar taps go to the adapter's child-click listener, not the item click set below.
        helper.addOnClickListener(R.id.iv_avatar)

        bindLikeStatus(helper, item.likeCount, item.isLike)
        helper.getView<LinearLayout>(R.id.ll_like).run {
            // Enabled again on every bind, since a recycled holder may have been left disabled by
            // a pending request.
            isEnabled = true
            setOnClickListener {
                // Stays disabled until the reply arrives, so repeated taps cannot send overlapping
                // requests.
                this.isEnabled = false
                // 1 likes when the item is not yet liked, and 0 unlikes.
                val like = if (!item.isLike) 1 else 0
                DynamicModel.get().like(item.worldId, item.dynamicId, item.uid, like, 4)
                    .compose(RxHelper.bindContext(mContext))
                    .subscribe(object : DontWarnObserver<String>() {
                        override fun accept(data: String?, error: String?) {
                            super.accept(data, error)
                            // Enabled again on both the error and the success path.
                            isEnabled = true
                            if (error != null) {
                                ToastUtils.show(error)
                            } else {
                                LogUtil.print("调用点赞接口完成...")
                                // Local state changes only after success; for example, likeCount 9
                                // with isLike false becomes 10 with isLike true.
                                if (like == 1) item.likeCount++
                                else item.likeCount--

                                item.isLike = like == 1
                                bindLikeStatus(helper, item.likeCount, item.isLike)
                            }
                        }
                    })
            }
        }

        helper.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the item was bound.
            DynamicDetailActivity.launch(mContext, item.dynamicId, item.worldId, helper.bindingAdapterPosition, false, 6)
        }
    }

    /**
     * Examples: a count of 42 shows "42", 1500 shows "999+" and -1 shows "0".
     */
    private fun bindLikeStatus(helper: BaseViewHolder, count: Int, isSelected: Boolean) {
        val text = when {
            count < 0 -> "0"
            count >= 1000 -> "999+"
            else -> count.toString()
        }
        helper.getView<TextView>(R.id.tv_like).run {
            this.text = text
        }

        helper.getView<ImageView>(R.id.iv_like_pic).run {
            if (isSelected) {
                setImageResource(R.drawable.icon_square_dynamic_like_checked_new)
            } else {
                setImageResource(R.drawable.icon_square_dynamic_like_normal_new)
            }
        }
    }
}
