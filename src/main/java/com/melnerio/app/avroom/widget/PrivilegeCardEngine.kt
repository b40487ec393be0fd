/*
 * Plays privilege-card effect videos one at a time in a single player view added to parentView,
 * queueing URLs that arrive while one is showing. enqueueAttachment feeds the queue. enqueueUrl
 * holds off while a hide animation runs, and playNextInQueue starts the next URL only when the
 * queue has one and the player is idle. Playback-state callbacks drive the rest: READY runs the
 * show animation and only then enables playback. IDLE or ENDED runs the hide animation, whose end
 * tries the next queued URL.
 */
package com.melnerio.app.avroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quaratra.core.player.PlaybackState
import com.quaratra.core.player.exo.ExoPlayer
import com.quaratra.utils.Holder
import com.melnerio.core.im.custom.bean.RoomPrivilegeAttachment
import app.util2.ClassNameAware
import com.quaratra.utils.DensityUtils
import app.ui.extensions.setRoundedOutline
import app.ui.extensions.toPixels
import media.UriSource
import playback.PlayerListener
import java.util.LinkedList

class PrivilegeCardEngine(
    private val parentView: ViewGroup,
    private val cardWidth: Int,
    private val cardHeight: Int
) : Holder, ClassNameAware, PlayerListener {

    private val queue by lazy { LinkedList<String>() }

    /**
     * NONE mode initializes without locking, so these must only be read from one thread.
     */
    private val screenWidth by lazy(LazyThreadSafetyMode.NONE) { DensityUtils.getScreenWidth(parentView.context) }
    private val screenHeight by lazy(LazyThreadSafetyMode.NONE) { DensityUtils.getScreenHeight(parentView.context) }

    private val centerPoint by lazy(LazyThreadSafetyMode.NONE) { Point(screenWidth / 2, screenHeight / 2) }

    private var hideAnimator: Animator? = null

    private val player by lazy {
        ExoPlayer(parentView.context)
            .apply {
                setResizeMode(4)
                setListener(this@PrivilegeCardEngine)

                val lp = FrameLayout.LayoutParams(cardWidth, cardHeight)
                layoutParams = lp

                // Centers the card horizontally and parks its top at screenHeight, below the
                // visible area when the parent starts at the screen top; the animations then move
                // it with translationY.
                lp.leftMargin = centerPoint.x - cardWidth / 2
                lp.topMargin = screenHeight

                if (parentView.indexOfChild(this) == -1) {
                    parentView.addView(this)
                }

                setRoundedOutline(8.toPixels())
            }
    }

    override fun release() {
        super.release()
        queue.clear()
        resetPlayer()
        player.stop()
    }

    /**
     * Only IDLE and ENDED count as idle; in any other state a new URL stays queued until the hide
     * animation after playback calls playNextInQueue.
     */
    private val isIdle: Boolean
        get() {
            val p = player
            val state = p.playbackState
            return state == PlaybackState.ENDED || state == PlaybackState.IDLE
        }

    fun enqueueAttachment(attachment: RoomPrivilegeAttachment) {
        val url = attachment.effectUrl
        // Only attachments with cardType 2 and a non-empty effectUrl are queued; others are
        // ignored.
        if (attachment.cardType == 2 && !url.isNullOrEmpty()) {
            enqueueUrl(url)
        }
    }

    private fun enqueueUrl(url: String) {
        queue.add(url)
        // During a hide animation the URL just waits; that animation's end callback runs
        // playNextInQueue and picks it up.
        if (hideAnimator?.isStarted == true) {
            return
        }
        playNextInQueue()
    }

    private fun playNextInQueue() {
        if (queue.isEmpty()) {
            return
        }
        if (!isIdle) {
            return
        }
        val url = queue.poll() ?: return
        play(url)
    }

    private fun play(url: String) {
        // Resets first so every card starts hidden, at zero scale and not playing; playback begins
        // only after the show animation ends.
        resetPlayer()

        val p = player
        p.play(UriSource(Uri.parse(url)))
    }

    private fun resetPlayer() {
        val p = player
        p.clear()
        p.clearAnimation()
        p.translationY = 0f
        p.translationX = 0f
        p.alpha = 1f

        p.scaleX = 0f
        p.scaleY = 0f
        p.visibility = View.GONE
        p.playWhenReady = false
    }

    private fun animateHide(onEnd: () -> Unit) {
        // Offset that brings the card's center to the screen center, e.g. screenHeight 2000 and
        // cardHeight 400 give 1000 - 2000 - 200 = -1200, so the top moves from 2000 to 800 and the
        // card spans 800 to 1200.
        val startEndYPosition = centerPoint.y - screenHeight - cardHeight / 2

        val topToCenterY = PropertyValuesHolder.ofKeyframe(
            "translationY",
            Keyframe.ofFloat(0f, startEndYPosition.toFloat()), // Keyframe at 0% change Y to startEndYPosition
            Keyframe.ofFloat(1f, 0f) // Keyframe at 100% change Y to 0
        )

        val scaleEnd = PropertyValuesHolder.ofKeyframe(
            "scaleX",
            Keyframe.ofFloat(0f, 1f), // Keyframe at 0% scale x to 1.0
            Keyframe.ofFloat(1f, 0f) // Keyframe at 100% scale x to 0.0
        )

        val scaleY = PropertyValuesHolder.ofKeyframe(
            "scaleY",
            Keyframe.ofFloat(0f, 1f), // Keyframe at 0% scale y to 1.0
            Keyframe.ofFloat(1f, 0f) // Keyframe at 100% scale y to 0.0
        )


        // The show path in reverse: over 500 ms the card shrinks from scale 1 to 0 while sliding
        // from the center back to its offscreen start.
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            player, scaleEnd, scaleY, topToCenterY
        )
        animator.duration = 500 // Total duration of 500ms

        animator.addListener(HideAnimationListener(onEnd))
        // Stored so enqueueUrl can tell whether a hide is still running.
        hideAnimator = animator
        animator.start()
    }

    private fun animateShow(onEnd: () -> Unit) {
        val startEndYPosition = centerPoint.y - screenHeight - cardHeight / 2

        val topToCenterY = PropertyValuesHolder.ofKeyframe(
            "translationY",
            Keyframe.ofFloat(0f, 0f), // Keyframe at 0% change Y to 0
            Keyframe.ofFloat(1f, startEndYPosition.toFloat()) // Keyframe at 100% change Y to startEndYPosition
        )

        val scaleEnd = PropertyValuesHolder.ofKeyframe(
            "scaleX",
            Keyframe.ofFloat(0f, 0f), // Keyframe at 0% scale x to 0.0
            Keyframe.ofFloat(1f, 1f) // Keyframe at 100% scale x to 1.0
        )

        val scaleY = PropertyValuesHolder.ofKeyframe(
            "scaleY",
            Keyframe.ofFloat(0f, 0f), // Keyframe at 0% scale y to 0.0
            Keyframe.ofFloat(1f, 1f) // Keyframe at 100% scale y to 1.0
        )


        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            player, scaleEnd, scaleY, topToCenterY
        )
        animator.duration = 500 // Total duration of 500ms

        animator.addListener(ShowAnimationListener(onEnd))
        // resetPlayer left the view GONE, so it is made visible before growing.
        player.visibility = View.VISIBLE
        animator.start()
    }

    override fun onPlaybackStateChanged(state: PlaybackState) {
        super.onPlaybackStateChanged(state)
        when (state) {
            PlaybackState.IDLE, PlaybackState.ENDED -> {
                animateHide {
                    playNextInQueue()
                }
            }

            PlaybackState.READY -> {
                animateShow {
                    player.playWhenReady = true
                }
            }

            else -> {
            }
        }
    }

    /**
     * onAnimationEnd also runs after a cancel, so onEnd fires either way.
     */
    class ShowAnimationListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    }

    class HideAnimationListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    }
}
