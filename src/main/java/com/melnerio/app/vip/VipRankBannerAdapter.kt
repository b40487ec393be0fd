/*
 * Builds one styled sentence for each VipBannerInfo in the VIP rank banner: white fixed text, the
 * user's avatar, the nick in the notice_nick color, more white text, the VIP icon and the VIP
 * name. Each image span stands in for a "-" placeholder character, and both images are sized at
 * 20dp converted to pixels.
 */
package com.melnerio.app.vip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.core.utils.sub
import com.melnerio.core.vip.VipBannerInfo
import ui.span.GlideImageSpan
import ui.span.ViewRefreshImageSpan
import app.util.SpanTextBuilder

class VipRankBannerAdapter : BaseQuickAdapter<VipBannerInfo, BaseViewHolder>(R.layout.item_vip_rank_banner) {
    override fun convert(helper: BaseViewHolder, item: VipBannerInfo) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // The icon span, unlike the avatar span, is handed tvContent along with the icon source.
        tvContent.text = SpanTextBuilder()
            .append("恭喜贵族 ", ForegroundColorSpan(Color.WHITE))
            .append("-",
                GlideImageSpan(
                    ColorDrawable(Color.TRANSPARENT),
                    item.avatar,
                    ScreenUtil.dip2px(20f),
                    ScreenUtil.dip2px(20f)
                )
            )
            .append(" ${item.nick.sub(6)} ", ForegroundColorSpan(mContext.resources.getColor(R.color.notice_nick)))
            .append("升级为 ", ForegroundColorSpan(Color.WHITE))
            .append("-",
                ViewRefreshImageSpan(
                    ColorDrawable(Color.TRANSPARENT),
                    tvContent,
                    item.vipIcon,
                    ScreenUtil.dip2px(20f)
                )
            )
            .append(" ${item.vipName}!", ForegroundColorSpan(Color.WHITE))
            .build()
    }
}
