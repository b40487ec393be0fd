/*
 * Scales a Glide bitmap so that one side matches a target size, then crops the other side to fit.
 * If the source is taller than it is wide, it is scaled to the target width and cut vertically,
 * from the top or the center depending on clipType. Any other shape is scaled to the target height
 * and cut horizontally around its center. The sizes come from setTargetSize, not from Glide's
 * outWidth and outHeight, and until both are nonzero the input is returned unchanged. The disk
 * cache key, equals and hashCode are all built from clipType and the two target sizes.
 */
package com.melnerio.library.common.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Paint.FILTER_BITMAP_FLAG
import com.bumptech.glide.load.Key.CHARSET
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

class AssignScaleTransformation(context: Context) : BitmapTransformation() {
    /**
     * 需要裁剪的大小
     */
    private var targetWidth = 0
    /**
     * Both sizes stay 0 until setTargetSize runs, and transform treats 0 as a request to leave the
     * image alone.
     */
    private var targetHeight = 0

    /**
     * 裁剪方式，默认是顶部裁剪
     */
    var clipType = ClipType.TOP

    /**
     * 是否是为大图
     */
    var isBigImg = false

    /**
     * 裁剪方式 [ClipType.TOP] [ClipType.CENTER]
     * @param targetHeight 需要的图片高度
     * @param targetWidth 需要的图片宽度
     * @param clipType 裁剪方式
     */
    fun setTargetSize(targetWidth: Int, targetHeight: Int, clipType: ClipType) {
        this.targetHeight = targetHeight
        this.targetWidth = targetWidth
        this.clipType = clipType
    }

    /**
     * Portrait example: a 1000x3000 source with a 500x400 target gives a rate of 0.5 and a
     * 500x1500 scaled bitmap. With CENTER the crop starts at top = (1500-400)/2 = 550, giving
     * 500x400.
     */
    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        if (targetWidth == 0 || targetHeight == 0) {
            return toTransform
        }
        val width = toTransform.width
        val height = toTransform.height
        // This guard keeps the divisions below from dividing by zero.
        if (width <= 0 || height <= 0) return toTransform
        /**
         * 确定裁剪的边界值
         */
        var left: Int
        var top: Int
        val newWidth: Int
        val newHeight: Int
        val scaled: Bitmap

        /**
         * 改善超长图
         * 1.缩小处理
         * 2.裁剪边界
         */
        if (height > width) {
            /**
             * 长图（画面太长了）
             * 1.先缩小边界
             */
            val scaledRate = targetWidth.toFloat() / width
            val scaledHeight = height * scaledRate
            val oldMatrix =
                Matrix().apply { postScale(scaledRate, scaledRate) }
            // The pooled bitmap keeps the source config, falling back to ARGB_8888 when the config
            // is null. It is cleared to transparent before the scaled source is drawn onto it.
            scaled = pool.get(targetWidth, scaledHeight.toInt(), toTransform.config ?: ARGB_8888).apply {
                eraseColor(Color.TRANSPARENT)
                Canvas(this).drawBitmap(toTransform, oldMatrix, Paint().apply {
                    // Filtering is switched on first, so the isFilterBitmap check that follows
                    // always sees it and adds dithering as well.
                    flags = FILTER_BITMAP_FLAG
                    if (isFilterBitmap) {
                        flags = flags or Paint.DITHER_FLAG
                    }
                })

            }
            /**
             * 重置边界
             */
            left = 0
            /**
             * 对范围类型进行定义
             */
            top = when (clipType) {
                ClipType.TOP -> 0
                ClipType.CENTER -> ((scaledHeight - targetHeight) / 2).toInt()
            }
            // With CENTER, a target taller than the scaled image makes top negative, so it is
            // clamped to 0.
            top = top.coerceAtLeast(0)
            newWidth = targetWidth
            // The crop height is capped at the scaled height for when the image is shorter than
            // the target.
            newHeight = min(targetHeight, scaled.height)
        } else {
            /**
             * 普通图
             * 1、先缩放图片
             */
            val scaledRate = targetHeight.toFloat() / height
            val scaledWidth = width * scaledRate
            val oldMatrix =
                Matrix().apply { postScale(scaledRate, scaledRate) }
            scaled = pool.get(scaledWidth.toInt(), targetHeight, toTransform.config ?: ARGB_8888).apply {
                eraseColor(Color.TRANSPARENT)
                Canvas(this).drawBitmap(toTransform, oldMatrix, Paint().apply {
                    flags = FILTER_BITMAP_FLAG
                    if (isFilterBitmap) {
                        flags = flags or Paint.DITHER_FLAG
                    }
                })
            }
            /**
             * 重置起点和新的宽高
             */
            left = (scaledWidth / 2).toInt().minus(targetWidth / 2).coerceAtLeast(0)
            top = 0
            newWidth = targetWidth
            newHeight = targetHeight
        }
        // The crop width is limited to the bitmap width minus left, so a narrower scaled
        // image yields a narrower result than targetWidth.
        return Bitmap.createBitmap(
            scaled,
            left,
            top,
            min(scaled.width - left, newWidth),
            newHeight
        )
    }

    /**
     * 更新glide生成图片的唯一标识符,也就是磁盘缓存的标识
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key string joins the clip type name with both target sizes, so a changed setting
        // produces a different cached result. isBigImg is not part of it.
        messageDigest.update(
            "assign_scale${clipType.name}${targetWidth}${targetHeight}".toByteArray(CHARSET)
        )
    }

    /**
     * Equality uses the same fields as the cache key, so Glide treats two instances with equal
     * settings as the same transformation.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AssignScaleTransformation) {
            return this.targetWidth == other.targetWidth && this.targetHeight == other.targetHeight && this.clipType == other.clipType
        }
        return false
    }

    override fun hashCode(): Int {
        return "assign_scale${clipType.name}${targetWidth}${targetHeight}".hashCode()
    }

    enum class ClipType {
        TOP, CENTER
    }
}
