/*
 * Lists the decorations of one dress type, taken from the "dressType" argument, and lets the user
 * buy or send each one. init wires the view model's loading and list LiveData to a dialog and to
 * RecyclerDelegate, loads the first page, and handles child clicks. Buy opens a confirm dialog
 * whose listener holds this fragment and the item; send posts a sticky DecorationInfoEvent before
 * opening the fans list. confirmBuy is the way back in to the private doBuy.
 */
package com.melnerio.app.decoration.view

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.decoration.adapter.DecorationCommonAdapter
import com.melnerio.app.decoration.viewmodel.DecorationViewModel
import com.melnerio.app.ui.relation.FansListActivity
import com.melnerio.core.decoration.DecorationInfo
import com.melnerio.core.decoration.DecorationInfoEvent
import databinding.FragmentDecorationCommonBinding
import org.greenrobot.eventbus.EventBus
import app.image.RecyclerDelegate
import app.ui.state.TipViews

@TypeId(R.layout.fragment_decoration_common)
class DecorationCommonFragment : BaseViewBindingFragment<FragmentDecorationCommonBinding>() {

    /**
     * Read on first use, so it needs arguments set the way newInstance sets them; requireArguments
     * throws if they are absent.
     */
    private val dressType: Int by lazy {
        requireArguments().getInt("dressType")
    }

    private val viewModel: DecorationViewModel by viewModels()
    private lateinit var decorationAdapter: DecorationCommonAdapter

    private lateinit var rvDelegate: RecyclerDelegate<DecorationInfo>

    private fun onLoadingChanged(isShowLoading: Boolean) {
        if (isShowLoading) {
            dialogManager.showLoadingDefault(mContext)
        } else {
            dialogManager.dismissDialog()
        }
    }

    override fun init() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        // Type 3 uses the user card item layout in a single-column list; every other type uses the
        // default item in a two-column grid.
        decorationAdapter = if (dressType == 3) {
            DecorationCommonAdapter(R.layout.item_decoration_user_card)
        } else {
            DecorationCommonAdapter()
        }
        rvDelegate = RecyclerDelegate.Builder<DecorationInfo>()
            .setAdapter(decorationAdapter)
            .setRecyclerView(binding.recyclerView)
            .setRefreshLayout(binding.refreshLayout)
            .setEmptyView(TipViews.createEmptyView(mContext, "暂无装扮"))
            .setLayoutManager(
                if (dressType == 3) {
                    LinearLayoutManager(mContext)
                } else {
                    GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                }
            )
            .build()
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        // Loads the list once on init; pull-to-refresh repeats the same request through
        // refreshData.
        viewModel.getDecorationInfoList(dressType)
        viewModel.decorationList.observe(viewLifecycleOwner) {
            rvDelegate.setResult(it)
        }
        decorationAdapter.setOnItemChildClickListener { adapter, view, position ->
            val decorationInfo = decorationAdapter.getItem(position) ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.tv_buy -> dialogManager.showConfirmWithTitle(
                    "购买确认",
                    mContext.resources.getString(
                        R.string.buy_decoration_info_text,
                        decorationInfo.name,
                        decorationInfo.dressDay.toString()
                    ),
                    "购买",
                    "取消",
                    true,
                    ConfirmUseListener(this, decorationInfo)
                )

                R.id.tv_send -> {
                    // DecorationInfoEvent for the chosen item is handed to EventBus.getDefault() before the fans
                    // list opens in "type_decoration" mode.
                    EventBus.getDefault().postSticky(DecorationInfoEvent(decorationInfo))
                    FansListActivity.start(mContext, "type_decoration")
                }
            }
        }
    }

    private fun refreshData() {
        viewModel.getDecorationInfoList(dressType)
    }

    private fun doBuy(decorationInfo: DecorationInfo) {
        // Uses the item's own dressType rather than this fragment's argument.
        viewModel.buyDecoration(decorationInfo.dressType, decorationInfo.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the sticky event posted on send, so it is not delivered to later subscribers once
        // this fragment is gone.
        EventBus.getDefault().removeStickyEvent(DecorationInfoEvent::class.java)
    }

    companion object {
        @JvmStatic
        fun confirmBuy(fragment: DecorationCommonFragment, decorationInfo: DecorationInfo) {
            fragment.doBuy(decorationInfo)
        }

        fun newInstance(type: Int): DecorationCommonFragment {
            val bundle = Bundle()
            bundle.putInt("dressType", type)
            return DecorationCommonFragment().apply {
                arguments = bundle
            }
        }
    }
}
