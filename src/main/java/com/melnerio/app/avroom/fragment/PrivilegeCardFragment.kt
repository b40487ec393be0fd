/*
 * Shows a pull-to-refresh list of privilege cards for one type string, with the data coming from
 * PrivilegeViewModel LiveData and passed through a RecyclerDelegate. Taps on parts of an item open
 * the edit dialog, a delete confirmation, the rejection reason or a full-screen image. A confirmed
 * delete goes through the view model, and its result LiveData triggers a reload. A
 * PrivilegeCardEvent on EventBus marks the list stale. The list then reloads at once if the
 * fragment is resumed, or at the next onResume, and only when the type is empty or "0". The
 * EventBus registration in init is paired with unregistering in onDestroyView.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.PrivilegeCardBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.melnerio.app.R
import com.melnerio.app.avroom.PrivilegeViewModel
import com.melnerio.app.avroom.adapter.PrivilegeCardAdapter
import com.melnerio.app.avroom.dialog.CreatePrivilegeCardDialog
import com.melnerio.app.avroom.event.PrivilegeCardEvent
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.community.photo.BigPhotoActivity
import com.melnerio.app.community.photo.PagerOption
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.core.privilege.bean.PrivilegeCardInfo
import com.melnerio.core.utils.TextUtils
import com.zhihu.matisse.internal.entity.CustomItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivilegeCardFragment : BaseViewBindingFragment<PrivilegeCardBinding>() {

    companion object {
        /**
         * The type is stored under the "type" key, and init reads it back from there. It is passed
         * to every list load and decides whether card events trigger a reload.
         */
        fun newInstance(type: String): PrivilegeCardFragment {
            val fragment = PrivilegeCardFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var rvDelegate: RecyclerDelegate<PrivilegeCardInfo>
    private var type = ""
    /**
     * Set by privilegeCardEvent and cleared once a reload runs, so an event that arrives while the
     * fragment is not resumed is applied at the next onResume.
     */
    private var isNeedReload = false;

    private var mViewModel: PrivilegeViewModel? = null
    private lateinit var mAdapter: PrivilegeCardAdapter

    private var cancelDialog: OkCancelDialog? = null
    private var rejectDialog: OkCancelDialog? = null

    override fun init() {
        EventBus.getDefault().register(this)
        val viewModel by viewModels<PrivilegeViewModel>()
        mViewModel = viewModel
        // If arguments is null, the safe call yields null and toString() turns it into the text
        // "null". That value is neither empty nor "0", so card events never reload the list.
        type = arguments?.getString("type", "").toString()
        mAdapter = PrivilegeCardAdapter()
        rvDelegate = RecyclerDelegate.Builder<PrivilegeCardInfo>()
            .adapter(mAdapter)
            .layoutManager(LinearLayoutManager(mContext))
            .emptyView(TipViews.createEmptyView(mContext, "暂无特权卡"))
            .refreshLayout(binding.refreshLayout)
            .recyclerView(binding.recyclerView)
            .build()

        // A swipe goes through the same path as the first load: spinner on, then the view model
        // fetches the list.
        binding.refreshLayout.setOnRefreshListener { refresh(true) }

        viewModel.cardListLive.observe(this) {
            rvDelegate.setData(it)
        }

        // The emitted value is ignored, so every delete result, whatever its outcome, re-fetches
        // the list.
        viewModel.deleteResultLive.observe(this) {
            refresh(true)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.tvEdit -> {
                    // getItem can return null, and let then skips the action rather than failing.
                    mAdapter.getItem(position)?.let {
                        CreatePrivilegeCardDialog.createWithInfo(it).show(context)
                    }
                }
                R.id.ivDelete -> {
                    mAdapter.getItem(position)?.let {
                        showDeleteConfirm(it.id,it.cardName)
                    }
                }
                R.id.tvCause -> {
                    mAdapter.getItem(position)?.let { privilege ->
                        privilege.checkReason?.let {
                            showRejectReason(it)
                        }
                    }
                }
                R.id.ivCardBg -> {
                    // Shows the single card image at index 0 in the full-screen viewer, with
                    // saving allowed.
                    val options = PagerOption()
                        .setSave(true)
                    val list = ArrayList<CustomItem>()
                    val customItem = CustomItem()
                    // If the item lookup returns null, the path is null.
                    customItem.path = mAdapter.getItem(position)?.cardUrl
                    customItem.fileType = -1
                    customItem.fileType = 0
                    customItem.format = "jpeg"
                    list.add(customItem)
                    BigPhotoActivity.start(activity, list, 0, options)
                }

                else -> {}
            }
        }
    }

    private fun showDeleteConfirm(id: Int, cardName: String?) {
        // For a card named AB, the message is the 3 characters 确认将, then 【AB】, then the 3
        // characters 删除吗, so the span from index 3 to length minus 3 bolds exactly 【AB】. A null
        // name is inserted as the text "null".
        val message = "确认将【$cardName】删除吗"
        val ssb = SpannableStringBuilder(message)
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            3,
            message.length - 3,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // An earlier confirmation still showing is closed before the field is replaced, so at most
        // one confirmation stays on screen.
        cancelDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        cancelDialog = OkCancelDialog(context)
        cancelDialog?.apply {
            setMessage(ssb)
            setListener(object : OkCancelDialog.OkCancelListener {
                override fun onCancel() {
                    cancelDialog?.dismiss()
                }

                override fun onOk() {
                    // The list is not updated here; it reloads when deleteResultLive emits.
                    mViewModel?.deletePrivilegeCard(id)
                    cancelDialog?.dismiss()
                }

            })
        }
        cancelDialog?.show()
    }

    private fun showRejectReason(reason: String) {
        rejectDialog = OkCancelDialog(context)
        rejectDialog?.apply {
            setTitle("审核不通过原因")
            setMessage(reason)
            setOkText("知道了")
            setShowCancel(false)
            setListener(object : OkCancelDialog.OkCancelListener {
                override fun onOk() {
                    rejectDialog?.dismiss()
                }

                override fun onCancel() {
                }

            })
        }
        rejectDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        rejectDialog?.show()
    }

    /**
     * Any open dialog is closed along with the view, so no dialog stays on screen after the view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        rejectDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The first fetch waits for the base class's lazy-load callback instead of running in init.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        refresh(true)
    }

    @SuppressLint("CheckResult")
    fun refresh(isRefresh: Boolean) {
        // Turns the spinner on; passing false turns it off while still starting the load.
        binding.refreshLayout.isRefreshing = isRefresh
        mViewModel?.loadPrivilegeCardList(type)
    }

    override fun onResume() {
        super.onResume()
        // Applies a reload that was deferred because an event arrived while the fragment was not
        // resumed.
        if (isNeedReload && (TextUtils.isEmptyText(type) || type == "0")) {
            refresh(true)
            isNeedReload = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun privilegeCardEvent(event: PrivilegeCardEvent) {
        isNeedReload = true
        // When the fragment is not resumed, the flag stays set and onResume does the reload.
        if (isResumed) {
            if (isNeedReload && (TextUtils.isEmptyText(type) || type == "0")) {
                refresh(true)
                isNeedReload = false
            }
        }
    }
}
