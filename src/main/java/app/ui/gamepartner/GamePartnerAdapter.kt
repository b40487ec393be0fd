/*
 * Banner adapter that draws one game card per UserGameGangUpInfo page: background, icon, rank tag,
 * name, order count and price. bindData takes the views from the holder and styles them from the
 * data argument. The list given to setGameList is used only by the two click handlers, so clicks
 * do nothing until it is set.
 */
package app.ui.gamepartner

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.app.ui.user.dialog.CreateGangUpDialog
import com.melnerio.core.user.bean.UserGameGangUpInfo
import com.melnerio.library.utils.CollectionUtils
import com.melnerio.library.utils.NumberUtils
import com.zhpan.bannerview.BaseBannerAdapter

import app.image.ImageLoader2
import app.image.ImageSizer

import com.zhpan.bannerview.BaseViewHolder

class GamePartnerAdapter : BaseBannerAdapter<UserGameGangUpInfo>() {

    /**
     * Read only inside the click listeners, at click time. Bound pages use the data parameter
     * instead.
     */
    private var gameList: List<UserGameGangUpInfo>? = null

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.activity_game_partner
    }

    override fun bindData(holder: BaseViewHolder<UserGameGangUpInfo>, data: UserGameGangUpInfo, position: Int, pageSize: Int) {

        // Known game names get a bundled drawable as background. Any other name loads
        // data.background with bg_game as the placeholder.
        val ivGameBg = holder.getView(R.id.iv_game_bg) as RoundedImageView
        //替换背景
        when (data.gameName) {
            "王者荣耀" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_1)
            }
            "英雄联盟" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_2)
            }
            "和平精英" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_3)
            }
            "英雄联盟手游" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_4)
            }
            "金铲铲之战" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_5)
            }
            "第五人格" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_6)
            }
            "云顶之弈" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_7)
            }
            "语音互动" -> {
                ivGameBg.setBackgroundResource(R.drawable.bg_game_8)
            }else -> {
                ImageLoader2.loadWithPlaceholder(ivGameBg.context, data.background, ivGameBg, R.drawable.bg_game)
            }
        }

        val tvDan = holder.getView(R.id.tv_dan) as SuperTextView//段位
        val tvBehind = holder.getView(R.id.tv_order) as AppCompatTextView//排位

        // Runs for every item, so data.background is also loaded into iv_game_bg after the branch
        // above.
        ImageSizer.loadWithoutAnimation(holder.getView(R.id.iv_game_bg) as ImageView, data.background)//游戏背景

        ImageSizer.loadDefault(holder.getView(R.id.iv_game_icon) as ImageView, data.logo)//游戏图标

        ImageSizer.loadWithoutAnimation(holder.getView(R.id.iv_order) as ImageView, data.btnBg)//排位背景

        // Color.parseColor throws on a malformed colour string, so tagBg, tagRgb and btnRgb must
        // hold valid colours or binding fails.
        tvDan.setSolid(Color.parseColor(data.tagBg))//段位背景
        tvDan.setTextColor(Color.parseColor(data.tagRgb))//段位字体颜色

        tvBehind.setTextColor(Color.parseColor(data.btnRgb))//排位字体颜色
        holder.setText(R.id.tv_name, data.gameName)//游戏名字

        val tags = data.tags;//标签(段位)
        // Keeps only tags whose tagName is the rank tag. If several match, the loop below rewrites
        // tv_dan each time, so the last match (passed through NumberUtils.truncate with 8) is the
        // one shown.
        var filter = tags?.filter {
            it.tagName == "段位"
        }

        // A null tag list, or no matching tag, hides tv_dan.
        if (filter != null) {
            if (!CollectionUtils.isEmpty(filter)) {

                for (i in filter.indices) {
                    tvDan.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dan, NumberUtils.truncate(filter[i].tagVal, 8))//段位

                }

            } else {
                tvDan.setVisibility(View.GONE);
            }
        } else {
            tvDan.setVisibility(View.GONE);
        }


        val s = SpannableString(data.gameName)
        // Names of six or more characters shrink the characters from index 4 onward to 12dp,
        // replacing the plain text set earlier. For example, a six-character name keeps its first
        // four characters at the view's size and draws the last two at 12dp.
        if (data.gameName.length>=6){
            var sl = ScreenUtil.dip2px(12f)
            s.setSpan(AbsoluteSizeSpan(sl), 4, data.gameName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_name, s)//游戏名字
        }else{
            holder.setText(R.id.tv_name, data.gameName)//游戏名字
        }

        holder.setText(R.id.tv_num, data.finishNum.toString())//已接单
        holder.setText(R.id.tv_diamond, data.price.toString())//收费标准


        var tvTime = holder.getView(R.id.tv_time) as AppCompatTextView//我的时间
        // Opens the profile for the uid of gameList's first entry, not this page's item.
        tvTime.setOnClickListener {
            gameList?.apply {
                UserInfoActivity.Launcher.start(tvTime.context, get(0).uid)

            }
        }


        var ivOrder = holder.getView(R.id.iv_order) as AppCompatImageView
        // Clears isSelect on every entry, then opens CreateGangUpDialog with the whole list and
        // the gameId found at this page's position. gameList must match the banner data in order
        // and size, or get(position) can throw.
        ivOrder.setOnClickListener {
            gameList?.apply {
                for (info in this) {
                    info.isSelect = false
                }
                CreateGangUpDialog(this, get(position).gameId, 1).show(ivOrder.context)

            }
        }

    }

    /**
     * Replaces the reference without rebinding. Existing listeners read gameList when clicked, so
     * they see the new list.
     */
    fun setGameList(userGameGangUpInfoList: List<UserGameGangUpInfo>) {
        gameList = userGameGangUpInfoList
    }
}
