/*
 * Binds each VIP privilege row with its name, description and rounded icon. A row is fully opaque
 * only when the VipInfo held by the adapter lists that row's authType among its owned types;
 * otherwise it is drawn at half opacity.
 */
package com.melnerio.app.vip

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.vip.VipAuthInfo
import com.melnerio.core.vip.VipInfo
import app.image.ImageLoader

class VipAuthAdapter : BaseQuickAdapter<VipAuthInfo, BaseViewHolder>(R.layout.item_vip_auth) {

    private var vipInfo: VipInfo? = null

    override fun convert(helper: BaseViewHolder, item: VipAuthInfo) {
        helper.setText(R.id.tv_auth_name, item.authName)
            .setText(R.id.tv_auth_desc, item.authDesc)
        ImageLoader.loadRounded(helper.getView<ImageView>(R.id.iv_auth_icon), item.authIcon)

        // 判断是否拥有该特权
        val isOwn = vipInfo?.ownAuthTypes?.contains(item.authType) == true
        helper.itemView.alpha = if (isOwn) 1f else 0.5f
    }

    /**
     * Rows pick up the new value the next time they are bound; this method does not itself trigger
     * a rebind.
     */
    fun setVipInfo(vipInfo: VipInfo?) {
        this.vipInfo = vipInfo
    }
}
