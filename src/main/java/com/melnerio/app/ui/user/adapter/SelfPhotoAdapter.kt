/*
 * Shows the user's own photos by reusing the row views of a UserPhotoAdapter and laying a badge
 * over each photo flagged as under review. Both adapters hold the same list, so setData passes
 * every update on to the wrapped adapter.
 */
package com.melnerio.app.ui.user.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.melnerio.app.R
import com.melnerio.core.user.bean.UserDetailInfo
import adapter.BaseListAdapter
import com.quaratra.utils.DensityUtils

/**
 * 自己的相册列表
 */
class SelfPhotoAdapter(photoBeans: List<UserDetailInfo.DataBean.PrivatePhotoBean>,
                       context: Context)
    : BaseListAdapter<UserDetailInfo.DataBean.PrivatePhotoBean>(photoBeans, context) {

    /**
     * Created lazily from the constructor list and kept in step by setData, because createView
     * asks it for the base view by position.
     */
    private val origin by lazy { UserPhotoAdapter(photoBeans, context) }

    override fun createView(parent: ViewGroup, position: Int): View {
        val view = origin.createView(parent, position)
        val root = FrameLayout(context)
        root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.addView(view)
        val flag = ImageView(context)
        flag.setImageResource(R.drawable.ic_album_auditing)
        flag.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val params = FrameLayout.LayoutParams(DensityUtils.dp2px(context, 86.0),
                DensityUtils.dp2px(context, 51.0))
        params.gravity = Gravity.RIGHT
        root.addView(flag, params)
        // getOrNull stops a position past the end of dataList from throwing; such a row, or one
        // whose isReview is null or false, gets no badge.
        flag.visibility = if (dataList.getOrNull(position)?.isReview == true) View.VISIBLE else View.GONE
        return root
    }

    override fun setData(list: MutableList<UserDetailInfo.DataBean.PrivatePhotoBean>?) {
        // Both adapters are updated so that the positions passed to origin.createView match the
        // items checked here.
        super.setData(list)
        origin.setData(list)
    }
}
