/*
 * Image button that records audio on tap and draws a countdown arc around itself. A tap while idle
 * asks the AudioRecorder to start. The recorder's onRecordStart callback then sets the recording
 * state and starts a linear animator lasting recordDuration seconds, whose updates drive both the
 * arc and the RecordListener ticks. A second tap, a failure, a cancel or reaching the max time
 * returns the view to idle, resets the icon and releases the animator.
 */
package com.melnerio.app.skill.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.melnerio.app.R
import java.io.File

class TimerRecorderView : AppCompatImageView, IAudioRecordCallback {

    interface RecordListener {
        fun onRecordStart(file: File?, recordType: RecordType?)
        fun onRecordSaved(file: File?)
        fun onRecordFail()
        fun onRecordCancel()
        fun onProgressTick(remainingSeconds: Int)
    }

    var recordListener: RecordListener? = null

    /**
     * Read when the recorder is first created and at each animation start. A change after the
     * first recording therefore no longer alters the recorder's max time.
     */
    internal var recordDuration: Int = 15

    private var progressAnimator: ValueAnimator? = null
    private var progressFraction = 0f
    private var arcPadding = 0
    private var strokeWidth = 0
    private var arcColor = 0
    private var audioRecorder: AudioRecorder? = null

    private val progressPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    // 0 = idle, 1 = recording
    private var recordState = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Styled attributes and the click toggle are set up only in this constructor. The
     * three-argument constructor leaves the paint at its defaults and the view without a click
     * listener.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TimerRecorderView)
        strokeWidth = ta.getDimension(2, 0f).toInt()
        arcPadding = ta.getDimension(0, 0f).toInt()
        arcColor = ta.getColor(1, 0)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.color = arcColor
        ta.recycle()

        setOnClickListener(this::onViewClicked)
    }

    private fun onViewClicked(view: View) {
        when (recordState) {
            0 -> startRecording()
            1 -> stopRecording(false)
        }
    }

    /**
     * Update listeners are removed before end() because ending jumps to the final value. Otherwise
     * it would push one last full-progress tick to the listener.
     */
    private fun releaseAnimator() {
        progressAnimator?.apply {
            removeAllUpdateListeners()
            if (isRunning) end()
        }
        progressAnimator = null
    }

    private fun startProgressAnimation() {
        progressAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = (recordDuration * 1000).toLong()
            addUpdateListener(this@TimerRecorderView::onProgressUpdate)
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Uses the 0..1 fraction rather than the 0..360 animated value. With recordDuration 15 and
     * fraction 0.4, the listener gets 9 remaining seconds and onDraw sweeps 144 degrees.
     */
    private fun onProgressUpdate(animation: ValueAnimator) {
        progressFraction = animation.animatedFraction
        recordListener?.onProgressTick((recordDuration * (1 - progressFraction)).toInt())
        invalidate()
    }

    /**
     * The recorder is created once and reused. The state stays idle until the onRecordStart
     * callback arrives.
     */
    private fun startRecording() {
        if (audioRecorder == null) {
            val options = NimUIKitImpl.getOptions().apply {
                this.audioRecordMaxTime = recordDuration
            }
            audioRecorder = AudioRecorder(context, options.audioRecordType, options.audioRecordMaxTime, this)
        }
        setImageResource(R.drawable.ic_skill_audio_recording)
        audioRecorder!!.startRecord()
    }

    /**
     * Also callable from outside the view; end is passed straight to completeRecord.
     */
    fun stopRecording(end: Boolean) {
        recordState = 0
        audioRecorder?.completeRecord(end)
        setImageResource(R.drawable.ic_skill_audio_ready)
        releaseAnimator()
    }

    /**
     * The arc animator is stopped before the recorder is destroyed, so no further updates reach a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimator()
        audioRecorder?.destroyAudioRecorder()
    }

    /**
     * The arc starts at the top (-90 degrees) and runs clockwise, inset by arcPadding on every
     * side. Nothing is drawn while idle.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (recordState == 1) {
            val rectF = RectF()
            val sweepAngle = progressFraction * 360
            rectF.left = arcPadding.toFloat()
            rectF.top = arcPadding.toFloat()
            rectF.right = measuredWidth.toFloat() - arcPadding
            rectF.bottom = measuredHeight.toFloat() - arcPadding
            canvas.drawArc(rectF, -90f, sweepAngle, false, progressPaint)
        }
    }

    /**
     * Takes the size straight from the measure specs and ignores the drawable's size. With
     * wrap_content, this is the largest size the parent allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onRecordCancel() {
        recordState = 0
        recordListener?.onRecordCancel()
        releaseAnimator()
        setImageResource(R.drawable.ic_skill_audio_ready)
    }

    override fun onRecordFail() {
        recordState = 0
        recordListener?.onRecordFail()
        releaseAnimator()
        setImageResource(R.drawable.ic_skill_audio_ready)
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
        recordState = 0
        releaseAnimator()
        setImageResource(R.drawable.ic_skill_audio_ready)
        audioRecorder?.handleEndRecord(true, maxTime)
    }

    override fun onRecordReady() {}

    override fun onRecordStart(file: File, recordType: RecordType) {
        recordState = 1
        startProgressAnimation()
        recordListener?.onRecordStart(file, recordType)
    }

    override fun onRecordSuccess(file: File, length: Long, recordType: RecordType) {
        recordState = 0
        releaseAnimator()
        recordListener?.onRecordSaved(file)
    }

}
