/*
 * Lets the user build today's room wish list of at most three gifts, edit or delete rows through
 * dialogs, and then submit it. The list and its changes all come from WishListViewModel. The
 * activity observes the view model's LiveData for loading state, the list rows, deletions and the
 * create result. The confirmation listeners reach back in through the companion's deleteItem,
 * clearItems and submit. Once the room reports a wish gift as open, every edit action is blocked
 * with the same hint.
 */
package com.melnerio.app.avroom.wishlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.wishlist.history.WishListHistoryActivity
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.base.TitleBar
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.wishlist.WishCreateItemInfo
import com.melnerio.core.room.wishlist.WishItemInfo
import com.melnerio.core.utils.toast
import com.melnerio.library.utils.ToastUtils
import app.databinding.ActivityWishListCreateBinding
import app.image.RecyclerDelegate

@TypeId(R.layout.activity_wish_list_create)
class WishListCreateActivity : BaseViewBindingActivity<ActivityWishListCreateBinding>() {
    private val viewModel by viewModels<WishListViewModel>()
    private lateinit var rvDelegate: RecyclerDelegate<WishItemInfo>
    /**
     * The shared toast for every blocked action while a wish list already exists for the day.
     */
    private val disabledHint = "心愿单已创建,当日不能再进行操作!"
    /**
     * Read once when the activity instance is created, so a change in AvRoomDataManager afterwards
     * is not reflected until the activity is recreated.
     */
    private val hasOpenWishGift = AvRoomDataManager.get().isHasOpenWishGift

    @SuppressLint("CheckResult")
    override fun init() {
        initTitleBar("创建心愿单")
        mTitleBar.addAction(object : TitleBar.TextAction("历史心愿", Color.parseColor("#999999")) {
            override fun performAction(view: View) {
                WishListHistoryActivity.launch(this@WishListCreateActivity)
            }
        })

        // Disables the create button up front, while the other controls stay clickable and show
        // the disabled hint instead.
        if (hasOpenWishGift) {
            binding.tvCreate.text = "心愿单已创建"
            binding.tvCreate.isEnabled = false
        }

        rvDelegate = RecyclerDelegate.Builder<WishItemInfo>()
            .setLayoutManager(LinearLayoutManager(this))
            .setRecyclerView(binding.recyclerView)
            .setAdapter(WishListAdapter())
            .build()

        // Guards in order: the open-wish check comes first, then a null item (a stale position) is
        // ignored, then the clicked child view picks delete or edit.
        rvDelegate.adapter.setOnItemChildClickListener { _, view, position ->
            if (hasOpenWishGift) {
                ToastUtils.show(disabledHint)
                return@setOnItemChildClickListener
            }
            val item = rvDelegate.adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tv_delete -> {
                    dialogManager.showOkCancelDefault("确认删除该条数据？", WishItemConfirmListener(this, item, position))
                }
                // Edit reuses the add dialog, pre-filled with the row's gift, item id, level and
                // target count.
                R.id.tv_edit -> WishListAddDialog.newInstance(
                    WishCreateItemInfo(item.giftId, item.giftName, item.itemId, item.level, item.targetNum)
                ).show(this)
            }
        }

        //添加心愿
        binding.tvAdd.setOnClickListener {
            if (hasOpenWishGift) {
                ToastUtils.show(disabledHint)
                return@setOnClickListener
            }
            // Caps the list at three rows, counting what the adapter currently shows, so a fourth
            // tap only toasts.
            if (rvDelegate.adapter.itemCount >= 3) {
                ToastUtils.show("最多只可添加3个心愿哦~")
                return@setOnClickListener
            }
            WishListAddDialog.newInstance().show(this)
        }

        //创建心愿单
        binding.tvCreate.setOnClickListener {
            if (hasOpenWishGift) {
                ToastUtils.show(disabledHint)
                return@setOnClickListener
            }
            // Creation needs at least one row; an empty adapter stops here before any confirmation
            // appears.
            if (rvDelegate.adapter.itemCount == 0) {
                ToastUtils.show("至少需要添加一个心愿礼物哦~")
                return@setOnClickListener
            }
            dialogManager.showOkCancelDefault("确认创建当前心愿？创建后当日不可再编辑或删除", WishListSubmitListener(this))
        }

        // 清空心愿
        binding.tvClear.setOnClickListener {
            if (hasOpenWishGift) {
                ToastUtils.show(disabledHint)
                return@setOnClickListener
            }
            dialogManager.showOkCancelDefault("确认清空当前数据？", WishListConfirmListener(this))
        }

        // True shows the shared loading dialog and false dismisses whatever dialog the manager
        // holds.
        viewModel.loadingLiveData.observe(this) {
            if (it) dialogManager.showLoadingDefault(this) else dialogManager.dismissDialog()
        }

        viewModel.wishItemResultData.observe(this) {
            rvDelegate.setData(it)
        }

        // -1 表示全部清空，否则移除对应位置
        viewModel.deleteWishPositionData.observe(this) {
            when (it) {
                -1 -> rvDelegate.adapter.setNewData(null)
                in 0..Int.MAX_VALUE -> rvDelegate.adapter.remove(it)
            }
        }

        // Null or false results are skipped; only a true result toasts and closes the screen.
        viewModel.createWishSuccessData.observe(this) { success ->
            if (success != true) return@observe
            "创建成功".toast()
            finish()
        }
    }

    /**
     * Reloads the list each time the screen resumes, including when returning from the history
     * screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getRoomWishGiftList()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    /**
     * Opts into the immersive status bar that setStatusBar then makes transparent with light-mode
     * icons.
     */
    override fun needSteepStateBar() = true

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WishListCreateActivity::class.java))
        }

        /** The delete confirmation's OK (WishItemConfirmListener): the row position goes with the id, so the delete observer can remove just that row. */
        @JvmStatic
        fun deleteItem(activity: WishListCreateActivity, item: WishItemInfo, position: Int) =
            activity.viewModel.delWishItem(item.itemId, position)

        /** The clear confirmation's OK (WishListConfirmListener): id "-1" with position -1 empties the whole list. */
        @JvmStatic
        fun clearItems(activity: WishListCreateActivity) = activity.viewModel.delWishItem("-1", -1)

        /** The create confirmation's OK (WishListSubmitListener). */
        @JvmStatic
        fun submit(activity: WishListCreateActivity) = activity.viewModel.createWishList()
    }
}
