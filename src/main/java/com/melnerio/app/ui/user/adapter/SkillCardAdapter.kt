/*
 * Binds each skill entity to a card row: its icon, its name, its propVals joined with slashes, and
 * a rounded background whose colour is picked by cardId.
 */
package com.melnerio.app.ui.user.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import app.image.ImageSizer
import drawable.CardDrawable
import com.melnerio.core.user.bean.UserInfoSkillEntity
import com.quaratra.utils.DensityUtils

class SkillCardAdapter(private val context: Context)
    : BaseQuickAdapter<UserInfoSkillEntity, BaseViewHolder>(R.layout.item_userinfo_skill) {

    /**
     * One buffer is reused for every bind, so it has to be emptied before each row's text is
     * built.
     */
    private val descBuffer = StringBuffer()

    override fun convert(helper: BaseViewHolder, entity: UserInfoSkillEntity?) {
        val view = helper.getView<ImageView>(R.id.iv_icon)
        ImageSizer.loadWithoutAnimation(view, entity?.icon)
        helper.setText(R.id.tv_title, entity?.name ?: "")
        descBuffer.delete(0, descBuffer.length)
        entity?.propVals?.run {
            var i = 0
            // The counter i keeps a slash from following the last value; propVals a, b, c give the
            // text a/b/c, and a null list leaves the text empty.
            this.forEach { name ->
                descBuffer.append(name).append(if (i++ != size - 1) "/" else "")
            }
        }
        helper.setText(R.id.tv_desc, descBuffer.toString())
        val corner = DensityUtils.dp2px(context, 8.0)
        // A null entity or a cardId outside 1 to 6 falls through to the else colour.
        val background = when(entity?.cardId) {
            // 根据卡片id设置不同颜色的圆角背景
            1 -> CardDrawable.create(corner, Color.parseColor("#EEF2FF"))
            2 -> CardDrawable.create(corner, Color.parseColor("#FEF5E8"))
            3 -> CardDrawable.create(corner, Color.parseColor("#F9ECFF"))
            4 -> CardDrawable.create(corner, Color.parseColor("#E9FFF4"))
            5 -> CardDrawable.create(corner, Color.parseColor("#F2FFE0"))
            6 -> CardDrawable.create(corner, Color.parseColor("#FFE7EF"))
            else -> CardDrawable.create(corner, Color.parseColor("#FFE4FB"))
        }
        helper.itemView.setBackground(background)
    }
}
