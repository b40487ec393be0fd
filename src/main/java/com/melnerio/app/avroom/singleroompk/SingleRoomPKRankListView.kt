/*
 * Shows the top three of one side's PK ranking. Amount texts and avatars are kept in two parallel
 * arrays so that indexes 0 to 2 line up. bindRankList fills each slot from the list, and an avatar
 * tap posts a ShowUserInfoDialogEvent with that slot's uid through RxBus.
 */
package com.melnerio.app.avroom.singleroompk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melnerio.app.R
import com.melnerio.app.common.widget.CircleImageView
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent
import databinding.LayoutSingleRoomPkRankListBinding
import bus.RxBus
import app.image.ImageLoader2

class SingleRoomPKRankListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val binding: LayoutSingleRoomPkRankListBinding =
        LayoutSingleRoomPkRankListBinding.inflate(LayoutInflater.from(context))

    private val valueViews: Array<TextView>
    private val avatarViews: Array<CircleImageView>
    /**
     * Placeholder for empty slots. It is red by default until resetViews switches it to blue, so
     * resetViews must run before bindRankList for the first bind to use blue.
     */
    private var micBackgroundRes = R.drawable.single_room_pk_bg_red_mic

    init {
        addView(binding.root)
        valueViews = arrayOf(binding.tvRankFirstPoint, binding.tvRankSecondValue, binding.tvRankThirdValue)
        avatarViews = arrayOf(binding.civRankFirstAvatar, binding.civRankSecondAvatar, binding.civRankThirdAvatar)
        avatarViews.forEach {
            it.setOnClickListener {
                // Empty slots get a null tag, so tapping them does nothing.
                val tag = it.tag ?: return@setOnClickListener
                RxBus.get().post(ShowUserInfoDialogEvent(tag.toString()))
            }
        }
    }

    fun resetViews() {
        binding.civRankFirstAvatar.setImageResource(R.drawable.single_room_pk_bg_blue_mic)
        binding.civRankSecondAvatar.setImageResource(R.drawable.single_room_pk_bg_blue_mic)
        binding.civRankThirdAvatar.setImageResource(R.drawable.single_room_pk_bg_blue_mic)
        micBackgroundRes = R.drawable.single_room_pk_bg_blue_mic
    }

    fun bindRankList(list: List<RoomPkBean.RankBean>?) {
        valueViews.forEachIndexed { index, textView ->
            val item = list?.getOrNull(index)
            // A missing slot or an amount of "0" reads "0" and is made INVISIBLE, which keeps its
            // space. Only the first slot controls the MVP badge.
            valueViews[index].text = item?.amount ?: "0"
            valueViews[index].visibility = if (valueViews[index].text == "0") View.INVISIBLE else View.VISIBLE
            if (index == 0) {
                binding.viewMvp.visibility = if (valueViews[index].text != "0") View.VISIBLE else View.GONE
            }
            // An empty avatar url uses this side's mic background as the placeholder. Otherwise
            // the default avatar is passed as the placeholder.
            ImageLoader2.loadWithPlaceholder(context, item?.avatar, avatarViews[index], if (item?.avatar.isNullOrEmpty()) micBackgroundRes else R.drawable.default_avatar)
            avatarViews[index].tag = item?.uid
        }
    }
}
