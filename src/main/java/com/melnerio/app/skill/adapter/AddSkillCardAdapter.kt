/*
 * Binds each skill type to a selection card row that shows its name and, when an icon string is
 * present, its icon.
 */
package com.melnerio.app.skill.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.skill.entity.SkillTypeEntity

class AddSkillCardAdapter : BaseQuickAdapter<SkillTypeEntity, BaseViewHolder>(R.layout.item_add_skill_select_card) {

    override fun convert(helper: BaseViewHolder, item: SkillTypeEntity) {
        // The flag is true only when an icon is present, so an empty icon keeps the view off
        // screen and skips the image load below.
        helper.setGone(R.id.iv_icon, !TextUtils.isEmpty(item.icon))
        if (!TextUtils.isEmpty(item.icon)) {
            ImageSizer.loadWithoutAnimation(helper.getView<View>(R.id.iv_icon) as ImageView, item.icon)
        }
        helper.setText(R.id.tv_title, item.name)
    }
}
