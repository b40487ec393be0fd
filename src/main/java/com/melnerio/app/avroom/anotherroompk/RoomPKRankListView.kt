/*
 * Custom view showing the top three entries of a PK ranking as avatar-plus-amount slots.
 * setRankData fills the slots from a list, and resetRankViews switches the backgrounds and
 * placeholder to the charm style. Tapping an avatar posts a ShowUserInfoDialogEvent on RxBus,
 * using the uid stored in that avatar's tag.
 */
package com.melnerio.app.avroom.anotherroompk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.melnerio.app.R
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent
import databinding.RoomPkRankListBinding
import bus.RxBus
import app.image.ImageLoader2

class RoomPKRankListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = RoomPkRankListBinding.inflate(LayoutInflater.from(context))
    /**
     * Parallel arrays indexed by slot 0 to 2, so setRankData can fill values and avatars in one
     * loop.
     */
    private val valueViews = arrayOf(binding.tvValue1, binding.tvValue2, binding.tvValue3)
    private val avatarViews = arrayOf(binding.ivAvatar1, binding.ivAvatar2, binding.ivAvatar3)
    /**
     * Image shown for slots without an avatar; resetRankViews changes it, so calling that before
     * setRankData decides which image empty slots get.
     */
    private var defaultAvatar = R.drawable.bg_room_pk_rank_contribute_default

    fun resetRankViews() {
        binding.tvValue1.setBackgroundResource(R.drawable.bg_room_pk_charm)
        binding.tvValue2.setBackgroundResource(R.drawable.bg_room_pk_charm)
        binding.tvValue3.setBackgroundResource(R.drawable.bg_room_pk_charm)
        binding.viewRankBg1.setBackgroundResource(R.drawable.bg_room_pk_rank_charm1)
        binding.viewRankBg2.setBackgroundResource(R.drawable.bg_room_pk_rank_charm2)
        binding.viewRankBg3.setBackgroundResource(R.drawable.bg_room_pk_rank_charm2)
        binding.ivAvatar1.setImageResource(R.drawable.bg_room_pk_rank_charm_default)
        binding.ivAvatar2.setImageResource(R.drawable.bg_room_pk_rank_charm_default)
        binding.ivAvatar3.setImageResource(R.drawable.bg_room_pk_rank_charm_default)
        defaultAvatar = R.drawable.bg_room_pk_rank_charm_default
    }

    fun setRankData(rankInfo: List<RoomPkBean.RankBean>?) {
        // Always walks three slots; an entry missing from the list, or a null list, renders as
        // amount "0", which is hidden, with the placeholder and a null tag. For example, a
        // two-entry list hides the third value and makes its avatar do nothing when tapped.
        valueViews.indices.forEach { i ->
            val room = rankInfo?.getOrNull(i)
            valueViews[i].apply {
                text = room?.amount ?: "0"
                visibility = if ("0" == text) View.GONE else View.VISIBLE
            }
            ImageLoader2.loadWithPlaceholder(
                context,
                room?.avatar,
                avatarViews[i],
                if (room?.avatar.isNullOrEmpty()) defaultAvatar else R.drawable.default_avatar
            )
            avatarViews[i].tag = room?.uid
        }
    }

    init {
        // binding is inflated without a parent, so its root is attached here; the property
        // initializers above run first, so binding already exists.
        addView(binding.root)
        avatarViews.forEach { avatar ->
            avatar.setOnClickListener {
                avatar.tag?.toString()?.let { uid ->
                    RxBus.get().post(ShowUserInfoDialogEvent(uid))
                }
            }
        }
    }
}
