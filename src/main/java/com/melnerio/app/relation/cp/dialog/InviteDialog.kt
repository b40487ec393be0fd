/*
 * Lets the user compose a CP invitation by showing the invite page data and gift and listing
 * recommended declaration templates. On send, it passes the page entity and the typed declaration
 * to SendCallback. Call setPageEntity and setListener before showing, because init reads the
 * entity once to fill the page, gift image, template list and price hint. Tapping a template
 * copies its text into the declaration input, replacing whatever was typed.
 */
package com.melnerio.app.relation.cp.dialog

import android.content.Context
import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.view.View
import annotation.TypeId
import app.dialog2.BaseBindingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.relation.cp.adapter.DeclarationRecommendAdapter
import com.melnerio.app.ui.widget.LinearLayoutManagerWrapper
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.quaratra.utils.DensityUtils
import app.databinding.BaseCpGiftBinding
import app.image.ImageSizer
import app.ui.span.SpanHelper

@TypeId(R.layout.dialog_cp_invite)
class InviteDialog(context: Context) : BaseBindingDialog<BaseCpGiftBinding>(context), View.OnClickListener {
    private var listener: SendCallback? = null
    private var pageEntity: CpInvitePageEntity? = null
    fun setPageEntity(pageEntity: CpInvitePageEntity?) {
        this.pageEntity = pageEntity
    }

    fun setListener(listener: SendCallback?) {
        this.listener = listener
    }

    private val adapter = DeclarationRecommendAdapter()

    // 推荐模板数据
    private fun onRecommendItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val msg = this.adapter.getItem(position)
        if (msg != null) {
            binding.declarationInput.setText(msg)
        }
    }

    /**
     * The hint resource text is styled at fixed offsets, with one size and color for positions 0
     * to 14 and another from 15 to the end. The price line is filled only when a page entity is
     * set.
     */
    private fun setupHint() { //设置提示语
        val absoluteSizeSpan = AbsoluteSizeSpan(ScreenUtil.dip2px(10f))
        val absoluteSizeSpan1 = AbsoluteSizeSpan(ScreenUtil.dip2px(8f))
        val hint = binding.declarationInput
        val s = hint.context.resources.getString(R.string.invite_declaration_hint)
        val size = SpanHelper.buildSizeText(s, 10f, 0, 14)
        val build = SpanHelper.applySizeSpan(size, 8F, 15, size.length)
        val color = SpanHelper.applyColorSpan(build, Color.parseColor("#603BED"), 0, 14)
        val colorB = SpanHelper.applyColorSpan(color, Color.parseColor("#6D79F4"), 15, color.length)
        hint.hint = colorB
        if (pageEntity != null) {
            SpanHelper.showGiftPrice(context, pageEntity!!.propsName, pageEntity!!.propsPrice.toInt().toString() + "", binding.tvPrice)
        }
    }

    override fun init() {
        //动态计算弹窗宽高
        width = (DensityUtils.getScreenWidth(context) * 0.95).toInt()
        height = (DensityUtils.getScreenHeight(context) * 0.85).toInt()
        if (pageEntity != null) {
            binding.invitePageView.setInviteDialogPageData(pageEntity!!)
            ImageSizer.loadWithoutAnimation(binding.propsImage, pageEntity!!.propsImg)
        }
        val linearLayoutManager = LinearLayoutManagerWrapper(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter.bindToRecyclerView(binding.recyclerView)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int -> onRecommendItemClick(adapter, view, position) }
        // When the entity has no template list, the adapter gets no data here.
        if (pageEntity?.recommenTxtList != null) {
            adapter.setNewData(pageEntity!!.recommenTxtList)
        }
        setupHint()
        binding.closeButton.setOnClickListener(this)
        binding.sendButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.iv_close -> dismissSafely()
            R.id.tv_send -> {
                // Without a page entity, send does nothing and the dialog stays open. With one, a
                // missing listener still lets the dialog dismiss.
                if (pageEntity == null) {
                    return
                }
                listener?.onSend(pageEntity!!, binding.declarationInput.text.toString())
                dismissSafely()
            }
        }
    }

    interface SendCallback {
        fun onSend(pageEntity: CpInvitePageEntity, declaration: String)
    }
}
