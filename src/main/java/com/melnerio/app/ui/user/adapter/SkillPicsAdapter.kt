/*
 * Loads each picture URL string into the image view of its row without animation; the row binds
 * nothing but that image.
 */
package com.melnerio.app.ui.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import app.image.ImageSizer

class SkillPicsAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_userinfo_skill_abspicture) {

    override fun convert(helper: BaseViewHolder, item: String) {
        ImageSizer.loadWithoutAnimation(helper.getView<ImageView>(R.id.iv_skill_picture), item)
    }
}
