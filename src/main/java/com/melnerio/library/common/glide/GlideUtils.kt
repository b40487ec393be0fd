/*
 * Wraps Glide behind one lazily built shared instance for preloading files and loading images into
 * views. Each loader first logs and returns on a null target, then asks getManager for a
 * RequestManager. When isContextInvalid rejects the context, getManager returns null and the
 * request is silently skipped. Otherwise the method builds one Glide request variant
 * (download-only, rounded gift, bitmap, cross-fade or GIF) and sends it to the view or to preload.
 */
package com.melnerio.library.common.glide

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.melnerio.core.utils.ActivityUtil
import com.quaratra.utils.DensityUtils
import com.melnerio.core.utils.LogUtils
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GlideUtils {
    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still create only one
         * instance.
         */
        private val glideUtils by lazy { GlideUtils() }

        @JvmStatic
        val instance: GlideUtils
            get() = glideUtils
    }

    /**
     * True means no request should start. Branch order matters: Application and Activity are both
     * ContextWrappers, so they must match before the generic wrapper case. That case unwraps only
     * one level and rejects any base that is not an Activity, such as a wrapped Application.
     */
    private fun isContextInvalid(context: Context): Boolean = when {
        context is Application -> false // Application 不需要判断
        context is Activity -> !ActivityUtil.isValidContext(context) // 判断Activity是否可用
        context is ContextWrapper -> context.baseContext.run {
            if (this is Activity) !ActivityUtil.isValidContext(this) else true // 解决部分场景下传递过来的context 为ContextWrapper
        }
        else -> true
    }

    /**
     * A null result makes every caller skip the load with no callback or error.
     */
    private fun getManager(context: Context): RequestManager? {
        if (isContextInvalid(context)) return null
        return Glide.with(context)
    }

    /**
     * 预加载图片
     */
    fun preloadFile(context: Context?, url: String?, listener: RequestListener<File>) {
        if (context == null) {
            LogUtils.log("GlideUtils", "load  context is null")
            return
        }
        // downloadOnly fetches the source into Glide's cache as a File without decoding it, and
        // preload runs with no view, so only the listener sees the outcome.
        getManager(context)?.apply {
            downloadOnly()
                ?.load(url)
                ?.listener(listener)
                ?.preload()
        }
    }

    /**
     * 礼物图片加载
     */
    fun loadUriGift(uri: String, imageView: ImageView?, radius: Float) {
        if (imageView == null) {
            LogUtils.log(
                "GlideUtils",
                "loadUriGift imageView is null"
            )
            return
        }
        // RESOURCE keeps only the transformed result on disk, so later loads with the same crop
        // and radius can reuse it.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        getManager(imageView.context)?.apply {
            load(uri)
                .apply(options)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        DensityUtils.dp2px(
                            imageView.context,
                            radius
                        ),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }

    //加载位图
    fun loadUriBitmap(uri: String, imageView: ImageView?) {
        if (imageView == null) {
            LogUtils.log(
                "GlideUtils",
                "loadUriGift imageView is null"
            )
            return
        }

        getManager(imageView.context)?.apply {
            // asBitmap decodes a static image, so an animated source shows a single frame, with
            // default caching and no transition.
            asBitmap()
                .load(uri)
                .into(imageView)
        }
    }

    fun loadUriCrossFade(uri: Uri, imageView: ImageView?) {
        if (imageView == null) {
            LogUtils.log(
                "GlideUtils",
                "loadUriCrossFade imageView is null"
            )
            return
        }

        getManager(imageView.context)?.apply {
            load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }

    fun loadUriGif(uri: Uri, imageView: ImageView?) {
        if (imageView == null) {
            LogUtils.log(
                "GlideUtils",
                "loadUriGift imageView is null"
            )
            return
        }

        getManager(imageView.context)?.apply {
            // asGif makes Glide fail the request when the source is not a GIF rather than fall
            // back to a static image.
            asGif()
                .load(uri)
                .into(imageView)
        }
    }

    fun loadUriGifCrossFade(uri: Uri, imageView: ImageView?) {
        if (imageView == null) {
            LogUtils.log(
                "GlideUtils",
                "loadUriGift imageView is null"
            )
            return
        }

        getManager(imageView.context)?.apply {
            asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加动画
                .into(imageView)
        }
    }
}
