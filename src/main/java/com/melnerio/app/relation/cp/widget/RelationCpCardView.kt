/*
 * Shows a CP relation card whose layout depends on a numeric relationType. Types 1, 2 and 3 show a
 * CpRelation, type 5 shows invite dialog data, and any other value hides the pair header. Both
 * public entry points go through updateCardState. That method binds the data, loads the
 * background, sets visibility flags in a when, applies the flags to the bound views and sets the
 * root height. setClick connects the binding's click handler and a separate toggle for ivUnbind,
 * and every card update hides ivUnbind again.
 */
package com.melnerio.app.relation.cp.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import ext.BoolToVisibility

import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.databinding.LayoutCpCardBinding
import app.image.ImageLoader2
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.melnerio.core.relation.cp.CpRelation

class RelationCpCardView : FrameLayout {
    private val binding: LayoutCpCardBinding

    companion object{
        private fun onUnbindClick(view: RelationCpCardView, v: View) {
            val visibility = view.binding.ivUnbind.visibility
            // The flag is true when ivUnbind is not currently VISIBLE, so each click passes the
            // opposite state.
            var setCpBlueUnbindFlag = visibility != View.VISIBLE
            view.binding.ivUnbind.visibility = BoolToVisibility.toVisibility(setCpBlueUnbindFlag)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val inflater = LayoutInflater.from(context)
        // The root is inflated without attaching so it can be added below with full-width,
        // wrap-height and centred params.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_cp_card,
            this,
            false
        )
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        addView(binding.root, layoutParams)
    }

    /**
     * Type 1 always loads the default drawable with no URL. Types 2 and 3 load cpBackImg only when
     * cpUid is 0 or the relation is null; when there is a partner, no load is made. Other types
     * leave the background unchanged.
     */
    private fun updateCpBackground(
        relationType: Int,
        relation: CpRelation?,
    ) {
        when (relationType) {
            1 -> {
                ImageLoader2.loadBackground(
                    context,
                    null,
                    this,
                    16,
                    R.drawable.bg_cp_card
                )
            }
            2, 3 -> {
                if ((relation?.cpUid ?: 0L) == 0L) {
                    ImageLoader2.loadBackground(
                        context,
                        relation?.cpBackImg,
                        this,
                        16,
                        R.drawable.bg_cp_card
                    )
                }
            }
        }
    }

    private fun updateUnboundText(
        relation: CpRelation,
        uid: Long,
    ) {
        // Nothing changes unless an unbinding is pending. If another user started it, the text is
        // a disabled label with no background. If uid started it, the text becomes an enabled
        // revoke action.
        if (relation.waitUnbound) {
            if (relation.unboundUid != uid) {
                binding.unbindStateText.text = "关系解绑中"
                binding.unbindStateText.isEnabled = false
                binding.unbindStateText.background = null
            } else {
                binding.unbindStateText.text = "撤销解除关系"
                binding.unbindStateText.isEnabled = true
                binding.unbindStateText.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_ff696f_ffafc3_cornor_4)
            }
        }
    }

    // relationType 为 5 时是邀请弹窗中的展示
    private fun updateCardState(
        uid: Long,
        relationType: Int,
        relation: CpRelation?,
        invitePage: CpInvitePageEntity?,
    ) {
        // These defaults apply wherever a branch leaves a flag alone. For unknown types viewHeight
        // stays 0, which collapses the root.
        var clTopIsShow = true
        var clCpCardBottomIsShow = false
        var clRelationIsShow = false
        var tvCardThirdIsShow = false
        var showUnbindButton = false
        var viewHeight = 0
        var clUnBindIsShow = false
        // Binding and the background load run before the null checks, so they still take effect
        // when a branch returns early.
        binding.setRelation(relation)
        updateCpBackground(relationType, relation)
        if (invitePage != null) {
            binding.setInvitePage(invitePage)
        }
        when (relationType) {
            // Example: cpUid 42 with waitUnbound false shows the relation and the unbind button,
            // hides the state text and sets the height to 180dp. With waitUnbound true the button
            // hides and the state text shows.
            1 -> {
                // A null relation returns before any visibility or height is applied, so the
                // previous state stays on screen.
                relation?.let {
                    clRelationIsShow = it.cpUid != 0L
                    binding.relationText.setTextColor(context.resources.getColor(R.color.white))
                    clUnBindIsShow = it.waitUnbound
                    showUnbindButton = it.cpUid != 0L && !it.waitUnbound
                    updateUnboundText(it, uid)
                    viewHeight = ScreenUtil.dip2px(180f)
                } ?: return
            }
            2 -> {
                relation?.let {
                    clRelationIsShow = it.cpUid != 0L
                    clCpCardBottomIsShow = it.cpUid != 0L
                    binding.relationText.setTextColor(Color.parseColor("#4514AF"))
                    viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                } ?: return
            }
            // With cpUid 0, the pair header, relation and bottom sections hide, and the no-CP tip,
            // icon and action show. A non-zero cpUid reverses all of these.
            3 -> {
                relation?.let {
                    clTopIsShow = it.cpUid != 0L
                    clRelationIsShow = it.cpUid != 0L
                    clCpCardBottomIsShow = it.cpUid != 0L
                    binding.relationText.setTextColor(Color.parseColor("#4514AF"))
                    tvCardThirdIsShow = it.cpUid == 0L
                    viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                } ?: return
            }

            // This branch needs no relation. clTopIsShow stays true, so the avatars, names and
            // mark show at a height of 80dp.
            5 -> {
                viewHeight = ScreenUtil.dip2px(80f)
                binding.leftName.textSize = 12f
                binding.rightName.textSize = 12f
            }

            else -> clTopIsShow = false

        }

        binding.leftAvatar.visibility = BoolToVisibility.toVisibility(clTopIsShow)
        binding.leftName.visibility = BoolToVisibility.toVisibility(clTopIsShow)
        binding.cpMark.visibility = BoolToVisibility.toVisibility(clTopIsShow)
        binding.relationLayout.visibility = BoolToVisibility.toVisibility(clRelationIsShow)
        binding.relationText.visibility = BoolToVisibility.toVisibility(clRelationIsShow)
        binding.unbindStateText.visibility =
            BoolToVisibility.toVisibility(clUnBindIsShow)
        binding.rightAvatar.visibility = BoolToVisibility.toVisibility(clTopIsShow)
        binding.rightName.visibility = BoolToVisibility.toVisibility(clTopIsShow)
        binding.noCpTip.visibility = BoolToVisibility.toVisibility(tvCardThirdIsShow)
        binding.noCpIcon.visibility = BoolToVisibility.toVisibility(tvCardThirdIsShow)
        binding.noCpAction.visibility = BoolToVisibility.toVisibility(tvCardThirdIsShow)
        binding.cpCardBottom.visibility =
            BoolToVisibility.toVisibility(clCpCardBottomIsShow)
        binding.unbindButton.visibility =
            BoolToVisibility.toVisibility(showUnbindButton)
        // Every update hides ivUnbind, which undoes whatever the toggle last set.
        binding.ivUnbind.visibility =
            BoolToVisibility.toVisibility(false)
        binding.setRelation(relation)
        val layoutParams = binding.root.layoutParams
        layoutParams?.height = viewHeight
        requestLayout()
    }


    fun updateRelation(uid: Long, relationType: Int, relation: CpRelation?) {
        updateCardState(uid, relationType, relation, null)
    }

    fun setClick(click: View.OnClickListener) {
        binding.setClick(click)
        binding.unbindToggle.setOnClickListener {
            onUnbindClick(this, it)
        }
    }

    fun setInviteDialogPageData(acceptUid: CpInvitePageEntity?) {
        // This call passes uid 0 and a null relation. The entity is bound only when it is
        // non-null.
        updateCardState(0, 5, null, acceptUid)
    }


}
