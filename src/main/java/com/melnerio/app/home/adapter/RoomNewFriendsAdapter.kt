/*
 * Binds each UserInfo into one row of a user list, filling game tags, avatar, signature, age,
 * constellation, gender badge, VIP nickname styling and an online action. The action opens the
 * user's current room when inRoomUid is non-zero, and a private chat otherwise; tapping the avatar
 * opens the profile. Every branch sets both the shown and hidden states and registers its click
 * listeners again, because rows are recycled and would otherwise keep a previous user's state. The
 * live animation is loaded in convert and loaded again whenever a row is reattached to the window.
 */
package com.melnerio.app.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.image.ImageLoader
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.app.vip.VipHelper
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.StarUtils
import com.melnerio.core.utils.TextUtils
import com.opensource.svgaplayer.SVGAImageView
import java.util.Date

class RoomNewFriendsAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_room_new_friends) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        val data = item

        val gameInfo = data.userGamePartnerVo
        // Game views appear only when the user has a game partner record. The tag shows the first
        // game alone when the second name is empty, and "first|second" otherwise. The icon always
        // uses the first game's logo.
        if (gameInfo != null) {
            helper.getView<AppCompatImageView>(R.id.iv_game).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll_game_type).visibility = View.VISIBLE
            if (TextUtils.isEmptyText(gameInfo.secondGameName))
                helper.setText(R.id.tv_game_type, gameInfo.firstGameName)
            else helper.setText(
                R.id.tv_game_type,
                "${gameInfo.firstGameName}|${gameInfo.secondGameName}"
            )
            val mHomeGameIcon = helper.getView<ImageView>(R.id.iv_game_icon)
            ImageSizer.loadWithoutAnimation(mHomeGameIcon, gameInfo.firstLogo)
        } else {
            helper.getView<AppCompatImageView>(R.id.iv_game).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.ll_game_type).visibility = View.GONE
        }

        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.loadAvatar(ivAvatar, data.avatar)

        helper.setText(
            R.id.tv_desc, when {
                // A null or empty signature falls back to a fixed default text.
                data.userDesc.isNullOrEmpty() -> "我是个默认签名"
                else -> data.userDesc
            }
        )
        // Age is the count of whole 365-day years since birth, with birth in milliseconds and
        // integer division at each step. For example, a gap of 31,536,000,000 ms gives 1, and one
        // millisecond less gives 0.
        val age =
            ((CurrentTimeUtils.getCurrentTime() - data.birth) / 1000L / 60L / 60 / 24 / 365).toString()
        helper.setText(R.id.tv_age, age)


        // The constellation label is shown or hidden depending on whether StarUtils returned a
        // value for the birth date.
        StarUtils.getConstellation(Date(data.birth)).let {
            helper.setGone(R.id.tv_constellation, it != null)
                .setText(R.id.tv_constellation, it)
        }

        // Only gender 1 gets the first badge shape and the man icon; every other value, including
        // an unset one, gets the other shape and the woman icon.
        helper.setBackgroundRes(
            R.id.ll_gender_age, if (data.gender == 1) {
                R.drawable.shape_65d3f7_corner
            } else {
                R.drawable.shape_ff9cce_corner
            }
        )
        helper.setImageResource(
            R.id.iv_gender,
            if (data.gender == 1) R.drawable.ic_home_man else R.drawable.ic_home_woman
        )

        val onlineText = helper.getView<TextView>(R.id.tv_online_text)
        val ivTalk = helper.getView<AppCompatImageView>(R.id.iv_talk)
        val svga_living = helper.getView<SVGAImageView>(R.id.svga_living)

        val llOnline = helper.getView<View>(R.id.ll_online)
        val vOnline = helper.getView<View>(R.id.view_online)
        // A non-zero inRoomUid marks the user as being in a room. The row then swaps the chat icon
        // for the live animation and the online dot, and the click goes to that room.
        if (data.inRoomUid != 0L) {
            ivTalk.visibility = View.GONE
            svga_living.visibility = View.VISIBLE
            vOnline.visibility = View.VISIBLE
            ImageLoader.loadSvga(svga_living, "svga/home_living.svga")
            onlineText.text = "直播中"
            llOnline.setOnClickListener {
                AVRoomActivity.startRoom(mContext, data.inRoomUid)
            }
        } else {
            ivTalk.visibility = View.VISIBLE
            svga_living.visibility = View.GONE
            vOnline.visibility = View.GONE
            onlineText.text = "和TA聊"
            llOnline.setOnClickListener {
                NimP2PMessageActivity.start(mContext, data.uid.toString())
            }
        }

        helper.getView<View>(R.id.iv_avatar).setOnClickListener {
            UserInfoActivity.Launcher.start(mContext, data.uid)
        }

        val nickNameTxt = helper.getView<TextView>(R.id.tv_nickname)
        nickNameTxt.text = data.nick

        //添加VIP用户昵称形象
        VipHelper.setVipNickColor(nickNameTxt, data.userVipInfoVO, "#282828")
        VipHelper.showVipIcon(helper.getView<ImageView>(R.id.iv_vip_icon), data.userVipInfoVO)
    }

    /**
     * Reloads the live animation when a row comes back on screen, whether or not the view is
     * currently visible. Nothing runs if the view lookup yields null.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getView<SVGAImageView>(R.id.svga_living)?.run {
            ImageLoader.loadSvga(this, "svga/home_living.svga")
        }
    }
}
