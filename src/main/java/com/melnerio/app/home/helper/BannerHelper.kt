package com.melnerio.app.home.helper

import app.home.ui2.BannerPagerAdapter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView
import com.melnerio.app.ui.widget.rollviewpager.hintview.ColorPointHintView
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.library.utils.CollectionUtils
import com.quaratra.utils.DensityUtils

class BannerHelper {
    companion object {
        fun setBanner(
            rollView: RollPagerView,
            list: List<BannerInfo>?,
            listener: BannerPagerAdapter.BannerClickListener? = null
        ) {
            // A null or empty list hides the banner and returns, leaving any existing adapter
            // unchanged.
            if (CollectionUtils.isEmpty(list)) {
                rollView.visibility = View.GONE
                return
            }
            rollView.visibility = View.VISIBLE
            // The hint view, adapter, delay and animation time are set up on the first call only.
            // Later calls only swap the data.
            if (rollView.adapter == null) {
                rollView.setHintView(object : ColorPointHintView(
                    rollView.context, Color.WHITE,
                    rollView.context.resources.getColor(R.color.color_66FFFFFF)
                ) {

                    // A white pill 9 dp wide and 4 dp tall with 2 dp corners.
                    override fun createSelectedDrawable(): Drawable {
                        return GradientDrawable().apply {
                            setColor(Color.WHITE)
                            cornerRadius = DensityUtils.dip2px(context, 2f).toFloat()
                            setSize(
                                DensityUtils.dip2px(context, 9f),
                                DensityUtils.dip2px(context, 4f)
                            )
                        }
                    }

                    // A 4 dp square with 2 dp corners in the translucent white color.
                    override fun createNormalDrawable(): Drawable {
                        return GradientDrawable().apply {
                            setColor(rollView.context.resources.getColor(R.color.color_66FFFFFF))
                            cornerRadius = DensityUtils.dip2px(context, 2f).toFloat()
                            setSize(
                                DensityUtils.dip2px(context, 4f),
                                DensityUtils.dip2px(context, 4f)
                            )
                        }
                    }
                })
               val adapter=BannerPagerAdapter(list, rollView.context).apply {
                    setCornerRadius(ScreenUtil.dip2px(8f))
                    setOnBannerClickListener(listener)
                }

                rollView.setAdapter(adapter)
                // Pages change every 3000 ms with a 500 ms transition.
                rollView.setPlayDelay(3000)
                rollView.setAnimationDurtion(500)
            }
            (rollView.adapter as? BannerPagerAdapter)?.apply {
                setBanners(list)
                notifyDataSetChanged()
            }
        }
    }
}
