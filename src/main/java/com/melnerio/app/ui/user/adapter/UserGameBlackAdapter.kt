/*
 * Binds each game order card on a user's profile: a background picked by game name or loaded from
 * a URL, the logo, the order button and the price, then the game's tags. Tags named 段位 go into a
 * badge. The other tags switch the card between a single detail line and a nested tag list. The
 * name and badge each have two placements, and the count of other tags decides which one shows.
 * The order button is hidden on the signed-in user's own cards, and its clicks reach the adapter's
 * item child click listener.
 */
package com.melnerio.app.ui.user.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.common.widget.RectRoundImageView
import app.image.ImageLoader2
import app.image.ImageSizer
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.user.bean.UserGameGangUpInfo
import com.melnerio.core.user.bean.UserGameTagInfo
import com.melnerio.library.utils.CollectionUtils
import com.melnerio.library.utils.NumberUtils

class UserGameBlackAdapter : BaseQuickAdapter<UserGameGangUpInfo, BaseViewHolder>(R.layout.item_user_game_black) {

    override fun convert(helper: BaseViewHolder, item: UserGameGangUpInfo) {
        val ivBackground = helper.getView<RectRoundImageView>(R.id.iv_game_bg)
        // Clears any image left from a recycled row, since the named-game branches only set a
        // background resource and would otherwise show the earlier row's loaded image on top.
        ivBackground.setImageDrawable(null)
        // Known game names map to bundled backgrounds; any other name loads item.background, with
        // bg_game as the placeholder.
        when (item.gameName) {
            "王者荣耀" -> ivBackground.setBackgroundResource(R.drawable.bg_game_1)
            "英雄联盟" -> ivBackground.setBackgroundResource(R.drawable.bg_game_2)
            "和平精英" -> ivBackground.setBackgroundResource(R.drawable.bg_game_3)
            "英雄联盟手游" -> ivBackground.setBackgroundResource(R.drawable.bg_game_4)
            "金铲铲之战" -> ivBackground.setBackgroundResource(R.drawable.bg_game_5)
            "第五人格" -> ivBackground.setBackgroundResource(R.drawable.bg_game_6)
            "云顶之弈" -> ivBackground.setBackgroundResource(R.drawable.bg_game_7)
            "语音互动" -> ivBackground.setBackgroundResource(R.drawable.bg_game_8)
            else -> ImageLoader2.loadWithPlaceholder(mContext, item.background, ivBackground, R.drawable.bg_game)
        }
        val ivGameAvatar = helper.getView<ImageView>(R.id.iv_king_mark)
        ImageSizer.loadWithoutAnimation(ivGameAvatar, item.logo)
        val ivOrder = helper.getView<ImageView>(R.id.iv_order)
        ImageSizer.loadWithoutAnimation(ivOrder, item.btnBg)

        val tvOrder = helper.getView<AppCompatTextView>(R.id.tv_order)
        // btnRgb, tagBg and tagRgb must be colour strings that Color.parseColor accepts, such as
        // #RRGGBB; anything else throws while the row is bound.
        tvOrder.setTextColor(Color.parseColor(item.btnRgb))
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvNameNew = helper.getView<AppCompatTextView>(R.id.tv_name_new)
        val tvDan = helper.getView<SuperTextView>(R.id.tv_dan)
        val tvDanNew = helper.getView<SuperTextView>(R.id.tv_dan_new)
        tvDan.setSolid(Color.parseColor(item.tagBg))
        tvDan.setTextColor(Color.parseColor(item.tagRgb))
        tvDanNew.setSolid(Color.parseColor(item.tagBg))
        tvDanNew.setTextColor(Color.parseColor(item.tagRgb))

        val gameName = SpannableString(item.gameName)
        // For names of six or more characters, the first four keep the default size and the rest
        // are drawn at 12dp; in a six-character name, the characters at indices 4 and 5 shrink.
        if (item.gameName.length >= 6) {
            gameName.setSpan(AbsoluteSizeSpan(ScreenUtil.dip2px(12f)), 4, item.gameName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_name, gameName)
            helper.setText(R.id.tv_name_new, gameName)
        } else {
            helper.setText(R.id.tv_name, item.gameName)
            helper.setText(R.id.tv_name_new, item.gameName)
        }
        helper.setText(R.id.tv_diamond, item.price.toString())

        val tvDetail = helper.getView<SuperTextView>(R.id.tv_detail)
        val recyclerView = helper.getView<RecyclerView>(R.id.mRecyclerView)
        // Only tags other than 段位 decide the layout; null tags give a null list, and the size
        // checks below treat that the same as zero.
        val list = item.tags?.filter { it.tagName != "段位" }
        // Exactly one other tag: tv_name_new takes the place of tv_name, and tv_detail shows the
        // tag as name：value, so tagName X with tagVal Y reads X：Y.
        if (list?.size == 1) {
            tvName.visibility = View.GONE
            tvNameNew.visibility = View.VISIBLE
            tvDetail.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            val tagName = list?.get(0)?.tagName
            val tagVal = list?.get(0)?.tagVal
            helper.setText(R.id.tv_detail, "$tagName：$tagVal")
        } else if ((list?.size ?: 0) > 1) {
            tvName.visibility = View.VISIBLE
            tvNameNew.visibility = View.GONE
            tvDetail.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            recyclerView.adapter = object : BaseQuickAdapter<UserGameTagInfo, BaseViewHolder>(R.layout.item_user_game_tag) {
                override fun convert(helper: BaseViewHolder, item: UserGameTagInfo) {
                    helper.setText(R.id.tv_tag, "${item.tagName}：${item.tagVal}")
                }
            }
            (recyclerView.adapter as BaseQuickAdapter<UserGameTagInfo, BaseViewHolder>).setNewData(list)
        } else {
            // No other tags, or null tags: only tv_name shows, with no detail line and no list.
            tvName.visibility = View.VISIBLE
            tvNameNew.visibility = View.GONE
            tvDetail.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }

        // The 段位 badge follows the layout chosen above, so it must be set after the list check.
        val dan = item.tags?.filter { it.tagName == "段位" }

        if (dan != null) {
            if (!CollectionUtils.isEmpty(dan)) {
                // The badge uses tv_dan_new in the same case where the name uses tv_name_new, and
                // tv_dan otherwise.
                if (list?.size == 1) {
                    tvDan.visibility = View.GONE
                    tvDanNew.visibility = View.VISIBLE
                } else {
                    tvDan.visibility = View.VISIBLE
                    tvDanNew.visibility = View.GONE
                }
                // Every 段位 tag writes to the same two views, so after the loop only the last one
                // in the list is shown.
                for (i in dan.indices) {
                    // Each rank value is cut with NumberUtils.truncate(…, 8) before display.
                    val tagVal = NumberUtils.truncate(dan[i].tagVal, 8)
                    helper.setText(R.id.tv_dan, tagVal)
                    helper.setText(R.id.tv_dan_new, tagVal)
                }
            } else {
                tvDan.visibility = View.GONE
                tvDanNew.visibility = View.GONE
            }
        } else {
            tvDan.visibility = View.GONE
            tvDanNew.visibility = View.GONE
        }

        // On cards whose uid matches the signed-in user, the order text and image are set to
        // INVISIBLE, so they keep their space in the layout.
        if (AuthModel.get().currentUid == item.uid) {
            helper.getView<AppCompatTextView>(R.id.tv_order).visibility = View.INVISIBLE
            helper.getView<AppCompatImageView>(R.id.iv_order).visibility = View.INVISIBLE
        } else {
            helper.getView<AppCompatTextView>(R.id.tv_order).visibility = View.VISIBLE
            helper.getView<AppCompatImageView>(R.id.iv_order).visibility = View.VISIBLE
        }
        // Registered on every bind so that taps on tv_order go to the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.tv_order)
    }
}
