/*
 * Turns chat-room events into on-screen room effects: text banners that slide into fixed slots,
 * SVGA notices, entry-vehicle SVGA or VAP animations, level-up and member-entry animations, and a
 * dating countdown. handleRoomEvent routes each event by its numeric code. Some events are shown
 * at once; others go to an add method that appends the message to a per-type list and drains it
 * with an RxJava interval on the main thread, one message per tick. Banner views are inflated per
 * message, added to a binding slot and removed after a fixed delay, while SVGA notices remove
 * themselves when playback finishes. Vehicle effects use their own list whose head is the effect
 * now playing, and the players' finish callbacks advance it.
 */
package com.melnerio.app.avroom.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.animation.ImageAnimUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import app.svga.SvgaPlayCallback
import com.coorchice.library.SuperTextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.ui.widget.EmptyAnimListener
import com.melnerio.app.ui.widget.drawgift.DrawGiftPlayController
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.decoration.car.bean.CarInfo
import com.melnerio.core.im.custom.bean.DatingAllNotifyAttachment
import com.melnerio.core.im.custom.bean.DatingAttachment
import com.melnerio.core.im.custom.bean.DrawGiftAttachment
import com.melnerio.core.im.custom.bean.GiftCompoundAttachment
import com.melnerio.core.im.custom.bean.LevelUpNoticeAttachment
import com.melnerio.core.im.custom.bean.RoomBoxPrizeAttachment
import com.melnerio.core.im.custom.bean.RoomKitchenAttachment
import com.melnerio.core.im.custom.bean.RoomPKAttachment
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.im.custom.bean.RoomRankAttachment
import com.melnerio.core.im.custom.bean.RoomRankMsgBean
import com.melnerio.core.im.custom.bean.RoomReceivedLuckyGiftAttachment
import com.melnerio.core.im.custom.bean.SingleRoomRankAttachment
import com.melnerio.core.im.custom.bean.SingleRoomRankMsgBean
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.manager.IMNetEaseManager
import com.melnerio.core.manager.RoomEvent
import com.melnerio.core.room.bean.DatingNotifyInfo
import com.melnerio.core.super_admin.util.SuperAdminUtil
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.sub
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.library.utils.CollectionUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import config.AnimationConfig
import app.databinding.LayoutRoomEffectBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.util.RoomKitchenNoticeHelper
import app.util.SpanTextBuilder
import app.image.ImageLoader
import app.image.ImageLoader2
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * A FrameLayout that inflates its own effect layout and subscribes to the room event stream as
 * soon as it is constructed, so creating the view is enough to start receiving effects. The
 * context is kept as mContext for inflation and room navigation, and must be an Activity if a
 * draw-gift event ever arrives.
 */
class RoomEffectView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * Each list below is the pending queue for one notice type. Its add method appends to the end,
     * and that type's interval timer takes from index 0, so notices of one type play in arrival
     * order and different types play independently.
     */
    private var messagesBox: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesBoxSVGA: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesLuckyGift: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesMemberIn: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesLevelUp: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesDatingAll: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesRoomPK: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesSingleRoomPK: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesGiftCompound: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesRadish: MutableList<ChatRoomMessage> = ArrayList()
    private var messagesRadishSVGA: MutableList<ChatRoomMessage> = ArrayList()
    private var kitchenMessages: MutableList<ChatRoomMessage> = ArrayList()
    private var kitchenMessagesSVGA: MutableList<ChatRoomMessage> = ArrayList()

    /**
     * How long a banner stays in its slot before it is removed; the dating-all banner adds 1000 ms
     * to this.
     */
    private val noticeDelayMillis: Int = 3500
    /**
     * Tick period for the fast queues, so a burst of messages is spread out to one notice per
     * second.
     */
    private val giftIntervalMillis: Int = 1000

    /**
     * Inflated with attachToParent set to true, so the effect layout becomes this FrameLayout's
     * child. It is declared before the event subscription, so binding is already set when that
     * subscription is created.
     */
    internal val binding: LayoutRoomEffectBinding = LayoutRoomEffectBinding.inflate(LayoutInflater.from(mContext), this, true)
    /**
     * Queue of vehicle effects whose element at index 0 is the one being played; playNextCarEffect
     * drops that head when playback ends.
     */
    private var carEffectList: MutableList<CarInfo> = mutableListOf()
    /**
     * Set just before a vehicle decode or playback starts and cleared when it ends or fails, so a
     * second enqueue during an asynchronous decode does not start a parallel effect.
     */
    private var carEffectPlaying = false
    /**
     * While true, new vehicle effects are not queued and the next finish clears the list; events
     * 94 and 95 set and clear it.
     */
    private var carEffectsSuppressed = false

    /**
     * Created only on first use, which happens only for event 98; the cast means the view's
     * context must be an Activity by then.
     */
    private val drawGiftPlayHelper: DrawGiftPlayController by lazy {
        DrawGiftPlayController(context as Activity)
    }

    /**
     * Each holds the animation loaded for the most recent banner of its kind; a fresh animation is
     * loaded for every banner, and the rank notices also reuse roomPkAnimation.
     */
    private var boxAnimation: Animation? = null
    private var kitchenAnimation: Animation? = null
    private var radishAnimation: Animation? = null
    private var roomPkAnimation: Animation? = null
    private var datingAnimation: Animation? = null
    /**
     * Interval subscriptions of the queues. A non-null value only means a timer was started at
     * some point, so the add methods also test the queue size to decide whether to start a new
     * one.
     */
    private var boxSubscription: Disposable? = null
    private var boxSvgaSubscription: Disposable? = null
    private var luckyGiftSubscription: Disposable? = null
    private var memberInSubscription: Disposable? = null
    private var radishSubscription: Disposable? = null
    private var kitchenSubscription: Disposable? = null
    private var kitchenSvgaSubscription: Disposable? = null
    private var levelUpSubscription: Disposable? = null
    private var datingAllSubscription: Disposable? = null
    private var roomPkSubscription: Disposable? = null
    private var singleRoomPkSubscription: Disposable? = null
    private var datingCountdownSubscription: Disposable? = null
    private var giftCompoundSubscription: Disposable? = null
    /**
     * Subscribed while the constructor runs and held for the life of the view. Null events are
     * skipped; the rest go to handleRoomEvent.
     */
    private val chatRoomEventSubscription: Disposable =  IMNetEaseManager.get().chatRoomEventObservable
            .subscribe {
                it?.let {
                    handleRoomEvent(it)
                }
            }

    init {
       _init()
    }

    /**
     * Both vehicle players advance the same queue: the SVGA view reports onFinished and the VAP
     * player reports onVideoComplete, and each calls playNextCarEffect.
     */
    private fun _init() {
        binding.giftAnimation2.callback = object : SvgaPlayCallback() {
            override fun onFinished() {
                playNextCarEffect()
            }
        }
        binding.animPlayer.setAnimListener(object : EmptyAnimListener() {
            override fun onVideoComplete() {
                playNextCarEffect()
            }
        })
    }

    /**
     * Queue pattern shared by the add methods: append the message, then start a timer that first
     * fires at 0 ms and then every giftIntervalMillis. Example: messages A and B arrive together.
     * A makes the size 1 and starts the timer, which shows A at 0 s and B at 1 s. At the 2 s tick
     * the list is empty, takeWhile completes the stream, and a later message C again makes the
     * size 1 and starts a new timer.
     */
    private fun addLuckyGiftMessage(message: ChatRoomMessage) {
        // effectRoot may be GONE, so it is made visible before any notice is queued.
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesLuckyGift.add(message)
        // The size test is true when this message is the only one in the list; it starts a new
        // timer after an earlier one has drained the list.
        if (luckyGiftSubscription == null || messagesLuckyGift.size == 1) {
            luckyGiftSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile({
                        // Checked before each emission reaches subscribe, so the removeAt(0) below
                        // runs only while the list holds at least one message.
                        messagesLuckyGift.size > 0
                    })
                    .subscribe { aLong -> showLuckyGiftNotice(messagesLuckyGift.removeAt(0)) }
        }
    }

    /**
     * Shows nothing unless the message has a lucky-gift attachment with notice info. The span text
     * is built first, and the SVGA view that carries it is added to effectContainer only after the
     * asset has decoded.
     */
    private fun showLuckyGiftNotice(message: ChatRoomMessage?) {
        (message?.attachment as? RoomReceivedLuckyGiftAttachment)
            ?.luckyBagNoticeInfo
            ?.let { noticeInfo ->
                val spanBuilder = SpanTextBuilder()
                        .append("", ForegroundColorSpan(Color.WHITE))
                        .append(noticeInfo.nick.subAndReplaceDot(6) + " ", ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
                        .append("", ForegroundColorSpan(Color.WHITE))
                        .append(noticeInfo.luckyBagName + " ", ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
                        .append("中欧气爆棚,开出了价值 ", ForegroundColorSpan(Color.WHITE))
                        .append(noticeInfo.goldPrice.toString() + " ", ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
                        .append("", ForegroundColorSpan(Color.WHITE))
                        .append(noticeInfo.giftName, ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
                // A new single-loop SVGA view is created for each notice, so several lucky-gift
                // notices can play at the same time in the container.
                val svgaImageView = SVGAImageView(mContext)
                svgaImageView.loops = 1
                svgaImageView.clearsAfterStop = true
                SVGAParser.shareParser().decodeFromAssets("svga/lucky_gift_notify.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        binding.effectContainer.addView(svgaImageView)
                        val textLayer = SVGADynamicEntity()
                        val textPaint = TextPaint()
                        textPaint.color = Color.WHITE
                        textPaint.textSize = 24.0f
                        // The styled text is laid out as a centred StaticLayout and drawn into the
                        // SVGA layer named fdpp_copywriting of the decoded animation.
                        val staticLayout = StaticLayout(spanBuilder.build(), 0, spanBuilder.build().length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                        textLayer.setDynamicText(staticLayout, "fdpp_copywriting")
                        // If the notice is about the room the user is already in, the img_206
                        // layer is hidden and no click is bound; otherwise tapping the animation
                        // opens that room.
                        if (AvRoomDataManager.get().roomUid == noticeInfo.roomUid) {
                            textLayer.setHidden(true, "img_206")
                        } else {
                            svgaImageView.setOnClickListener { v ->
                                svgaImageView.callback = null
                                AVRoomActivity.startRoom(mContext, noticeInfo.roomUid)
                            }
                        }
                        val drawable = SVGADrawable(videoItem, textLayer)
                        svgaImageView.setImageDrawable(drawable)
                        // Passing true starts playback from frame 0 once the drawable is set.
                        svgaImageView.stepToFrame(0, true)
                    }

                    override fun onError() {}
                })
                // When playback finishes, removal is posted to the container rather than done
                // inside the SVGA callback.
                svgaImageView.callback = (object : SvgaPlayCallback() {
                    override fun onFinished() {
                        Runnable{
                            binding.effectContainer.removeView(svgaImageView)
                        }.also { binding.effectContainer.post(it) }
                    }
                })
            }
    }

    /**
     * Reads the entry data from the message's remote extension. It returns without effect when
     * there is no extension or no target nick, and uses the first target nick as the entering
     * member's name.
     */
    private fun showMemberInNotice(message: ChatRoomMessage) {
        val notificationAttachment = message.attachment as ChatRoomNotificationAttachment
        val extension = message.remoteExtension ?: return
        // Cast as Int with no fallback, so the extension must carry experLevelSeq as an integer.
        val memberLevel = extension["experLevelSeq"] as Int
        val nicks = notificationAttachment.targetNicks
        if (CollectionUtils.isEmpty(nicks)) {
            return
        }
        val fromType = extension["fromType"] as Int
        val nick = extension["fromNick"] as String?
        val notice = LayoutInflater.from(mContext).inflate(R.layout.layout_member_in_notify, null) as SuperTextView
        val spanBuilder = MessageView.SpanBuilder(notice)
            .appendSpan(nicks[0], ForegroundColorSpan(Color.WHITE))
        var nickText = if (fromType == 1) "" else ""
        // fromType 2 and 8 put the inviter's nick, cut to 7 by subAndReplaceDot, into the text;
        // other values keep the initial nickText.
        if (fromType == 2) {
            nickText = "" + nick.subAndReplaceDot(7) + ""
        }
        if (fromType == 8) {
            nickText = "" + nick.subAndReplaceDot(7) + "的邀请,进入了房间"
        }
        spanBuilder.appendSpan(nickText, ForegroundColorSpan(Color.WHITE))
        notice.text = spanBuilder.build()
        // A non-empty entry-effect URL from the extension is played as a network SVGA. Otherwise
        // an asset chosen by the member's level range is played. Both paths draw sourceText into
        // the same view, giftAnimation3.
        val effectsUrl = if (extension.containsKey(UserInfo.ENTER_ROOM_EFFECTS)) extension[UserInfo.ENTER_ROOM_EFFECTS] as String? else ""
        val sourceText = "" + nicks[0].subAndReplaceDot(7) + "" + nickText
        if (!TextUtils.isEmpty(effectsUrl)) {
            //svga
            playTextSvgaFromNetUrl(sourceText, effectsUrl)
        } else {
            //等级svg
            playTextSvgaFromUrlAsync(sourceText, getLevelBadgeText(memberLevel))
        }
    }

    /**
     * Returns when the message is null or its attachment is not a RoomBoxPrizeAttachment. The
     * prize count is appended only when it is above 1.
     */
    private fun showRadishNotice(message: ChatRoomMessage?) {
        val attachment = message?.attachment as? RoomBoxPrizeAttachment ?: return
        val tvBoxPrizeNoticeAnim2 = LayoutInflater.from(mContext).inflate(R.layout.layout_room_radish_notify, null) as TextView
        tvBoxPrizeNoticeAnim2.setBackgroundResource(R.drawable.bg_radish_notice)

        val spanTextBuilder = SpanTextBuilder().apply {
            append("", ForegroundColorSpan(Color.WHITE))
            append("${attachment.nick.subAndReplaceDot(6)} ",ForegroundColorSpan(Color.parseColor("")))
            append("在星际探索中获得", ForegroundColorSpan(Color.WHITE))
            append(attachment.prizeName, ForegroundColorSpan(Color.parseColor("")))
            if (attachment.prizeNum > 1) {
                append("" + attachment.prizeNum, ForegroundColorSpan(Color.WHITE))
            }
        }
        tvBoxPrizeNoticeAnim2.text = spanTextBuilder.build()
        // Enables fading marquee and selects the TextView so that a long prize line can scroll.
        setupRoomTitleMarquee(tvBoxPrizeNoticeAnim2)

        radishAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        binding.effectSlot8.addView(tvBoxPrizeNoticeAnim2)
        tvBoxPrizeNoticeAnim2.startAnimation(radishAnimation)
        // Because this queue ticks every 1000 ms and each banner lasts 3500 ms, up to four banners
        // share effectSlot8. For example, at t = 3 s the banners from 0, 1, 2 and 3 s are all
        // present, and the first is removed at 3.5 s.
        binding.effectSlot8.postDelayed({
            binding.effectSlot8.removeView(tvBoxPrizeNoticeAnim2)
        }, noticeDelayMillis.toLong())
    }

    /**
     * The winner is placed on the left and the loser on the right, each with nick or title cut to
     * 7 and their avatar. The go-room button opens the winner's room.
     */
    private fun showRoomPkNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomPKAttachment
        val roomPkBean = attachment.roomPkBean
        val notice = LayoutInflater.from(mContext).inflate(R.layout.layout_room_pk_notify, null)
        val tvTitleLeft = notice.findViewById<TextView>(R.id.tv_title_left)!!
        tvTitleLeft.text = roomPkBean.winTitle.subAndReplaceDot(7)
        val tvTitleRight = notice.findViewById<TextView>(R.id.tv_title_right)!!
        tvTitleRight.text = roomPkBean.failTitle.subAndReplaceDot(7)
        val tvWinText = notice.findViewById<TextView>(R.id.tv_win_text)!!
        tvWinText.text = roomPkBean.msg
        val ivAvatarLeft = notice.findViewById<ImageView>(R.id.iv_avatar_left)!!
        ImageLoader.loadAvatar(ivAvatarLeft, roomPkBean.winAvatar)
        val ivAvatarRight = notice.findViewById<ImageView>(R.id.iv_avatar_right)!!
        ImageLoader.loadAvatar(ivAvatarRight, roomPkBean.failAvatar)
        notice.findViewById<View>(R.id.tv_go_room)!!.setOnClickListener { openWinnerRoom(roomPkBean, notice) }
        binding.effectSlot5.addView(notice)
        roomPkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        notice.startAnimation(roomPkAnimation)
        // This queue ticks every 4 s and each banner is removed after 3.5 s, so banners in
        // effectSlot5 follow each other. For example, the banner shown at 0 s goes at 3.5 s,
        // before the next one appears at 4 s.
        binding.effectSlot5.postDelayed({
            binding.effectSlot5.removeView(notice)
        }, noticeDelayMillis.toLong())
    }

    /**
     * Opens the winning room by winUid; the view argument is not read.
     */
    private fun openWinnerRoom(roomPkBean: RoomPkBean, view: View) {
        AVRoomActivity.startRoom(context, roomPkBean.winUid)
    }

    /**
     * Called straight from handleRoomEvent with no queue, so rank notices arriving close together
     * stack in effectSlot11 for 3500 ms each.
     */
    private fun showRoomRankNotice(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        val roomRankMsgBean = (message.attachment as RoomRankAttachment).msgBean
        val notice2 = LayoutInflater.from(mContext).inflate(R.layout.layout_room_rank_notify, null)
        val tvContent2 = notice2.findViewById<TextView>(R.id.tv_content)!!
        tvContent2.text = MessageView.SpanBuilder(tvContent2).appendSpan("", ForegroundColorSpan(Color.WHITE))
            .appendSpan("" + roomRankMsgBean.title + "", ForegroundColorSpan(Color.parseColor("")))
            .appendSpan(roomRankMsgBean.desc, ForegroundColorSpan(Color.WHITE))
            .appendSpan("TOP1", ForegroundColorSpan(Color.parseColor("")))
            .build()
        // Tapping the banner opens the room of the uid carried in the rank message.
        notice2.setOnClickListener { openRankUser(roomRankMsgBean, notice2) }
        binding.effectSlot11.addView(notice2)
        roomPkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        notice2.startAnimation(roomPkAnimation)
        binding.effectSlot11.postDelayed({
            binding.effectSlot11.removeView(notice2)
        }, noticeDelayMillis.toLong())
    }

    private fun openRankUser(roomRankMsgBean: RoomRankMsgBean, view: View) {
        AVRoomActivity.startRoom(context, roomRankMsgBean.uid)
    }

    /**
     * Same queue pattern as addLuckyGiftMessage, but with a 4 s tick to fit the 3.5 s banner
     * lifetime in effectSlot5.
     */
    private fun addRoomPkMessage(message: ChatRoomMessage) {
        messagesRoomPK.add(message)
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        if (roomPkSubscription == null || messagesRoomPK.size == 1) {
            roomPkSubscription = Observable.interval(0, 4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { aLong -> messagesRoomPK.size > 0 }
                    .subscribe { aLong -> showRoomPkNotice(messagesRoomPK.removeAt(0)) }
        }
    }

    /**
     * Same layout filling as showRoomPkNotice but uses the winner's and loser's nicks instead of
     * titles, and its own layout and effectSlot9.
     */
    private fun showSingleRoomPkNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomPKAttachment
        val roomPkBean = attachment.roomPkBean
        val notice = LayoutInflater.from(mContext).inflate(R.layout.layout_single_room_pk_notify, null)
        val tvTitleLeft = notice.findViewById<TextView>(R.id.tv_title_left)!!
        tvTitleLeft.text = roomPkBean.winNick.subAndReplaceDot(7)
        val tvTitleRight = notice.findViewById<TextView>(R.id.tv_title_right)!!
        tvTitleRight.text = roomPkBean.failNick.subAndReplaceDot(7)
        val tvWinText = notice.findViewById<TextView>(R.id.tv_win_text)!!
        tvWinText.text = roomPkBean.msg
        val ivAvatarLeft = notice.findViewById<ImageView>(R.id.iv_avatar_left)!!
        ImageLoader.loadAvatar(ivAvatarLeft, roomPkBean.winAvatar)
        val ivAvatarRight = notice.findViewById<ImageView>(R.id.iv_avatar_right)!!
        ImageLoader.loadAvatar(ivAvatarRight, roomPkBean.failAvatar)
        notice.findViewById<View>(R.id.tv_go_room)!!.setOnClickListener { openWinnerRoom(roomPkBean, notice) }
        binding.effectSlot9.addView(notice)
        roomPkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        notice.startAnimation(roomPkAnimation)
        binding.effectSlot9.postDelayed({
            binding.effectSlot9.removeView(notice)
        }, noticeDelayMillis.toLong())
    }

    /**
     * Same queue pattern with a 4 s tick, kept separate from the room PK queue so the two PK kinds
     * do not delay each other.
     */
    private fun addSingleRoomPkMessage(message: ChatRoomMessage) {
        messagesSingleRoomPK.add(message)
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        if (singleRoomPkSubscription == null || messagesSingleRoomPK.size == 1) {
            singleRoomPkSubscription = Observable.interval(0, 4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { aLong -> messagesSingleRoomPK.size > 0 }
                    .subscribe { aLong -> showSingleRoomPkNotice(messagesSingleRoomPK.removeAt(0)) }
        }
    }

    /**
     * Shown immediately like showRoomRankNotice and shares effectSlot11 with it, so both rank
     * kinds can be on screen together.
     */
    private fun showSingleRoomRankNotice(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        val roomRankMsgBean = (message.attachment as SingleRoomRankAttachment).msgBean
        val notice = LayoutInflater.from(mContext).inflate(R.layout.layout_single_room_rank_notify, null)
        val tvNick = notice.findViewById<TextView>(R.id.tv_nick)!!
        tvNick.text = roomRankMsgBean.nick.subAndReplaceDot(6)
        val tvContent = notice.findViewById<TextView>(R.id.tv_desc)!!
        tvContent.text = roomRankMsgBean.desc
        val ivAvatar = notice.findViewById<ImageView>(R.id.iv_avatar)!!
        ImageLoader.loadAvatar(ivAvatar, roomRankMsgBean.avatar)
        notice.setOnClickListener { openSingleRoomRankUser(roomRankMsgBean, notice) }
        binding.effectSlot11.addView(notice)
        roomPkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        notice.startAnimation(roomPkAnimation)
        binding.effectSlot11.postDelayed({
            binding.effectSlot11.removeView(notice)
        }, noticeDelayMillis.toLong())
    }

    private fun openSingleRoomRankUser(roomRankMsgBean: SingleRoomRankMsgBean, view: View) {
        AVRoomActivity.startRoom(context, roomRankMsgBean.uid)
    }

    /**
     * Null or empty text is returned unchanged. Longer text keeps its first maxLength characters
     * and then has the fixed suffix appended. For example, a 10-character nick with maxLength 8
     * keeps characters 0 to 7.
     */
    private fun truncateText(text: String?, maxLength: Int): String? {
        return if (!TextUtils.isEmpty(text) && text!!.length > maxLength) {
            text.substring(0, maxLength) + ""
        } else text
    }

    /**
     * Runs when a vehicle effect ends, and when suppression begins. It drops the finished head and
     * starts the next queued effect.
     */
    private fun playNextCarEffect() {
        val ctx = context
        // Does nothing once the hosting context is reported destroyed, so callbacks that arrive
        // late do not touch a dead screen.
        if (ImageLoader.isContextDestroyed(ctx)) {
            return
        }
        carEffectPlaying = false
        // While suppressed, every pending effect is discarded instead of played.
        if (carEffectsSuppressed && carEffectList.isNotEmpty()) {
            carEffectList.clear()
        }
        // An empty list hides both players, which is how suppression and the end of the queue
        // clear the screen.
        if (CollectionUtils.isEmpty(carEffectList)) {
            binding.giftAnimation2.visibility = View.GONE
            binding.animPlayer.visibility = View.GONE
            return
        }
        // Index 0 is the effect that just finished. For example, with [A, B], A's end removes A
        // and starts B; with [A] only, the list becomes empty and nothing more plays.
        carEffectList.removeAt(0)
        if (!CollectionUtils.isEmpty(carEffectList)) {
            playCarInfo(carEffectList[0])
        }
    }

    /**
     * Uses the VAP player only when otherViewType is 1 and a viewUrl is present; everything else,
     * including a null carInfo, goes to the SVGA path with the effect URL.
     */
    private fun playCarInfo(carInfo: CarInfo?) {
        if (carInfo != null && carInfo.otherViewType == 1 && !TextUtils.isEmpty(carInfo.viewUrl)) {
            playCarEffectVap(carInfo.viewUrl)
        } else {
            playCarEffectSvga(carInfo?.effect)
        }
    }

    /**
     * An empty URL returns before carEffectPlaying is set, and the gift-effect switch and the
     * own-game check are tested again here because this can run from the finish callback long
     * after enqueueing.
     */
    private fun playCarEffectSvga(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (AvRoomDataManager.get().mIsNeedGiftEffect && !AvRoomDataManager.get().isSelfGamePlaying) {
            // Set before the asynchronous decode, so enqueue calls made while the file is loading
            // only queue their effect.
            carEffectPlaying = true
            try {
                SVGAParser.shareParser().decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        binding.giftAnimation2.visibility = View.VISIBLE
                        binding.giftAnimation2.loops = 1
                        binding.giftAnimation2.clearsAfterStop = true
                        binding.giftAnimation2.setImageDrawable(SVGADrawable(videoItem))
                        binding.giftAnimation2.startAnimation()
                    }

                    // A failed decode clears the flag and hides the view; the failed entry stays
                    // at the head of the list.
                    override fun onError() {
                        carEffectPlaying = false
                        binding.giftAnimation2.visibility = View.GONE
                    }
                }, null)
            } catch (e: MalformedURLException) {
                // The URL constructor failed, so nothing was started and the flag is cleared.
                e.printStackTrace()
                carEffectPlaying = false
            }

        }
    }

    @SuppressLint("CheckResult")
    private fun enqueueCarInfo(carInfo: String?, effectInfo: CarInfo?, isLoadByUid: Boolean) {
        if (isLoadByUid) {
            UserModel.get().getUserInfoFromServer(carInfo?.toLong() ?:0L).subscribe({ userInfo ->
                onUserInfoLoaded(userInfo)
            }, Throwable::printStackTrace)
        } else {
            val carInfo = effectInfo ?: return
            // Effects are queued only while gift effects are on, the user is not in their own game
            // and suppression is off.
            if (AvRoomDataManager.get().mIsNeedGiftEffect && !AvRoomDataManager.get().isSelfGamePlaying && !carEffectsSuppressed) {
                carEffectList.add(carInfo)
                // Starts playback only when nothing is animating or decoding. In that case the new
                // item is also the only one in the list and so becomes its head.
                if (!binding.giftAnimation2.isAnimating && !carEffectPlaying) {
                    playCarInfo(carInfo)
                }
            }
        }
    }

    /**
     * Handles the server result for event 1. Only a vehicle that is in use, has status 3, and
     * whose owner has no VIP enterHide flag is played here and also announced to the room with
     * sendCarPlayRoomMsgBySdk.
     */
    private fun onUserInfoLoaded(userInfo: UserInfo?) {
        if (userInfo == null || userInfo.carInfo == null) {
            return
        }
        if (userInfo.carInfo.isUsing && userInfo.carInfo.status == 3 &&
                (userInfo.userVipInfoVO == null || !userInfo.userVipInfoVO.enterHide)) {
            if (AvRoomDataManager.get().mIsNeedGiftEffect && !AvRoomDataManager.get().isSelfGamePlaying && !carEffectsSuppressed) {
                carEffectList.add(userInfo.carInfo)
                if (!binding.giftAnimation2.isAnimating && !carEffectPlaying) {
                    playCarInfo(userInfo.carInfo)
                }
            }
            // The announcement is sent even when the local effect was not queued, because it sits
            // outside the inner condition.
            IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.carInfo, userInfo.uid, userInfo.nick).subscribe({ }, Throwable::printStackTrace)
        }
    }

    /**
     * Marks playback and shows the VAP player; the player's onVideoComplete then advances the
     * queue.
     */
    private fun playCarEffectVap(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (AvRoomDataManager.get().mIsNeedGiftEffect && !AvRoomDataManager.get().isSelfGamePlaying) {
            carEffectPlaying = true
            binding.animPlayer.visibility = View.VISIBLE
            ImageLoader.playVap(binding.animPlayer, url!!)
        }
    }

    /**
     * Same queue pattern with a 3 s tick; each dating-all banner stays 4500 ms, so two can overlap
     * briefly in effectSlot3.
     */
    private fun addDatingAllMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesDatingAll.add(message)
        if (datingAllSubscription == null || messagesDatingAll.size == 1) {
            datingAllSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile({ l -> messagesDatingAll.size > 0 })
                    .subscribe({ aLong -> showDatingAllNotice(messagesDatingAll.removeAt(0)) })
        }
    }

    /**
     * Same one-second queue pattern feeding showRadishNotice; events 96 and 97 both arrive here.
     */
    private fun addRadishMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesRadish.add(message)
        if (radishSubscription == null || messagesRadish.size == 1) {
            radishSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile({ l -> messagesRadish.size > 0 })
                    .subscribe({ aLong -> showRadishNotice(messagesRadish.removeAt(0)) })
        }
    }

    /**
     * Plays the level-up animation only when both the picture URL and the message text are
     * present.
     */
    private fun showLevelUpSvgaNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as LevelUpNoticeAttachment
        val nick = attachment.message
        val effectsUrl = attachment.picUrl
        val roomUid = attachment.roomUid
        if (effectsUrl != null && nick != null) {
            showLevelUpNotice(nick, effectsUrl, roomUid)
        }
    }

    /**
     * Decodes the SVGA from the URL into the single shared view giftAnimation1, so a newer
     * level-up replaces whatever is showing. The message text is drawn with a 22 px white paint.
     */
    private fun showLevelUpNotice(nick: String, url: String, roomUid: Long) {
        try {
            SVGAParser.shareParser().decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    binding.giftAnimation1.visibility = View.VISIBLE
                    binding.giftAnimation1.loops = 1
                    binding.giftAnimation1.clearsAfterStop = true
                    val textLayer = SVGADynamicEntity()
                    val textPaint = TextPaint().apply {
                        color = Color.WHITE
                        textSize = 22.toFloat()
                    }
                    textLayer.setDynamicText(nick, textPaint, "")
                    val drawable = SVGADrawable(videoItem, textLayer)
                    binding.giftAnimation1.setImageDrawable(drawable)
                    binding.giftAnimation1.stepToFrame(0, true)
                    // hide the level-up animation once it has finished
                    binding.giftAnimation1.callback = object : SvgaPlayCallback() {
                        override fun onFinished() {
                            binding.giftAnimation1.visibility = View.GONE
                        }
                    }
                }

                override fun onError() {}
            }, null)
            // The click listener is bound as soon as decoding is requested, so it opens roomUid
            // even if decoding later fails.
            binding.giftAnimation1.setOnClickListener {
                AVRoomActivity.startRoom(mContext, roomUid)
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * Every event is ignored while the user is in their own game, including events that would lift
     * vehicle suppression.
     */
    private fun handleRoomEvent(roomEvent: RoomEvent) {
        if (AvRoomDataManager.get().isSelfGamePlaying) {
            //自己在玩游戏
            return
        }
        when (roomEvent.event) {
            // Loads the current user's own vehicle by uid, except for super admins.
            1 -> if (!SuperAdminUtil.isSuperAdmin()) {
                enqueueCarInfo(AuthModel.get().currentUid.toString(), null, true)
            }
            // Rebuilds a CarInfo from the vehicle attachment's effect, viewUrl and otherViewType,
            // then queues it without any server lookup.
            33 -> {
                val carInfo = roomEvent.mRoomCarMsgAttachment?.carInfo
                if (carInfo != null) {
                    enqueueCarInfo(null, CarInfo(carInfo.effect, carInfo.viewUrl, carInfo.otherViewType), false)
                }
            }
            49 -> addBoxMessage(roomEvent.chatRoomMessage)
            65, 66 -> addLuckyGiftMessage(roomEvent.chatRoomMessage)
            67 -> addMemberInMessage(roomEvent.chatRoomMessage)
            68 -> addLevelUpMessage(roomEvent.chatRoomMessage)
            69 -> addBoxSvgaMessage(roomEvent.chatRoomMessage)
            // Starts or restarts the dating countdown from the attachment's notify info; this cast
            // assumes a DatingAttachment.
            70 -> {
                val datingNotifyInfo = (roomEvent.chatRoomMessage.attachment as DatingAttachment).datingNotifyInfo
                showDatingCountdown(datingNotifyInfo)
            }
            71 -> addDatingAllMessage(roomEvent.chatRoomMessage)
            76 -> addRoomPkMessage(roomEvent.chatRoomMessage)
            88 -> addSingleRoomPkMessage(roomEvent.chatRoomMessage)
            89 -> showSingleRoomRankNotice(roomEvent.chatRoomMessage)
            91 -> showRoomRankNotice(roomEvent.chatRoomMessage)
            93 -> addGiftCompoundMessage(roomEvent.chatRoomMessage)
            // Suppression starts and playNextCarEffect runs at once, which clears the pending list
            // and hides both players.
            94 -> {
                carEffectsSuppressed = true
                playNextCarEffect()
            }
            95 -> carEffectsSuppressed = false
            96, 97 -> addRadishMessage(roomEvent.chatRoomMessage)
            98 -> {
                val drawGiftInfo = roomEvent.chatRoomMessage
                // Draw-gift points are loaded only when the attachment really is a
                // DrawGiftAttachment.
                if (drawGiftInfo?.attachment is DrawGiftAttachment) {
                    (roomEvent.chatRoomMessage?.attachment as DrawGiftAttachment?)?.run {
                        drawGiftPlayHelper.loadGiftPoints(this.giftId, this.drawFixedArray, false)
                    }
                }
            }
            99 -> {
                // Ignored while giftAnimation4 is still playing, so events in that window are
                // dropped rather than queued.
                if (!binding.giftAnimation4.isAnimating) {
                    binding.giftAnimation4.visibility = View.VISIBLE
                    val layoutParams = binding.giftAnimation4.layoutParams as LayoutParams
                    // Left margin is random in [0, screen width minus dip2px(100)). If
                    // dip2px(100f) gives 300 on a 1080 px wide screen, the range is 0 to 779.
                    layoutParams.leftMargin = (Math.random() * (ScreenUtil.screenWidth - ScreenUtil.dip2px(100f))).toInt()
                    // Top margin is random in [dip2px(200), 2 × dip2px(200)); with dip2px(200f)
                    // giving 600, that is 600 to 1199.
                    layoutParams.topMargin = (Math.random() * ScreenUtil.dip2px(200f) + ScreenUtil.dip2px(200f)).toInt()
                    binding.giftAnimation4.layoutParams = layoutParams
                    binding.giftAnimation4.startAnimation()
                }
            }
            100 -> addKitchenMessage(roomEvent.chatRoomMessage)
            101 -> addKitchenSvgaMessage(roomEvent.chatRoomMessage)
        }
    }

    /**
     * Draws sourceText into the room_text layer of an already decoded entity and plays it once on
     * giftAnimation3; both entry paths end here.
     */
    private fun playTextSvgaFromUrl(sourceText: String, entity: SVGAVideoEntity) {
        binding.giftAnimation3.visibility = VISIBLE
        binding.giftAnimation3.loops = 1
        binding.giftAnimation3.clearsAfterStop = true
        val textLayer = SVGADynamicEntity()
        val textPaint = TextPaint().apply {
            color = Color.WHITE
            textSize = 22.toFloat()
        }
        val staticLayout = StaticLayout(sourceText, 0, sourceText.length, textPaint, 0,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        textLayer.setDynamicText(staticLayout, "room_text")
        val drawable = SVGADrawable(entity, textLayer)
        binding.giftAnimation3.setImageDrawable(drawable)
        binding.giftAnimation3.stepToFrame(0, true)
    }

    /**
     * Treats svgaUrl as an asset path, not a network address; decode errors are ignored.
     */
    private fun playTextSvgaFromUrlAsync(sourceText: String, svgaUrl: String) {
        SVGAParser.shareParser().decodeFromAssets(svgaUrl, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                playTextSvgaFromUrl(sourceText, videoItem)
            }

            override fun onError() {}
        }, null)
    }

    /**
     * Decodes from the network and ignores both decode errors and malformed addresses beyond
     * printing the stack trace.
     */
    private fun playTextSvgaFromNetUrl(sourceText: String, svgaUrl: String?) {
        try {
            SVGAParser.shareParser().decodeFromURL(URL(svgaUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    playTextSvgaFromUrl(sourceText, videoItem)
                }

                override fun onError() {}
            }, null)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the prize line with the nick cut to 6 by sub, and shows it in effectSlot1 for 3500
     * ms; four banners can overlap, as with the radish queue.
     */
    private fun showBoxPrizeNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomBoxPrizeAttachment
        val tvBoxPrizeNoticeAnim2 =
            LayoutInflater.from(mContext).inflate(R.layout.layout_room_box_notify, null) as TextView

        val spanTextBuilder = SpanTextBuilder().apply {
            append("", ForegroundColorSpan(Color.WHITE))
            append(attachment.nick.sub(6), ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
            append("在魔法帽中获得", ForegroundColorSpan(Color.WHITE))
            append(attachment.prizeName, ForegroundColorSpan(resources.getColor(R.color.notice_gift)))
            if (attachment.prizeNum > 1) {
                append("" + attachment.prizeNum, ForegroundColorSpan(Color.WHITE))
            }
        }
        tvBoxPrizeNoticeAnim2.text = spanTextBuilder.build()
        boxAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        binding.effectSlot1.addView(tvBoxPrizeNoticeAnim2)
        tvBoxPrizeNoticeAnim2.startAnimation(boxAnimation)
        binding.effectSlot1.postDelayed({
            binding.effectSlot1.removeView(tvBoxPrizeNoticeAnim2)
        }, noticeDelayMillis.toLong())

    }

    /**
     * Creates a full-size single-loop SVGA view in effectSlot12 before decoding, so the view sits
     * in the slot while the asset loads and removes itself when playback finishes.
     */
    private fun showBoxPrizeSvga(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomBoxPrizeAttachment
        val spanTextBuilder = SpanTextBuilder().apply {
            append("", ForegroundColorSpan(Color.WHITE))
            append(attachment.nick.sub(6), ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
            append("在魔法帽中获得", ForegroundColorSpan(Color.WHITE))
            append(attachment.prizeName, ForegroundColorSpan(resources.getColor(R.color.notice_gift)))
            if (attachment.prizeNum > 1) {
                append("" + attachment.prizeNum, ForegroundColorSpan(Color.WHITE))
            }
        }
        val svgaImageView = SVGAImageView(mContext)
        svgaImageView.loops = 1
        svgaImageView.clearsAfterStop = true
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        svgaImageView.layoutParams = layoutParams
        svgaImageView.callback = (object : SvgaPlayCallback() {
            override fun onFinished() {
                Runnable { binding.effectSlot12.removeView(svgaImageView) }.also { binding.effectSlot12.post(it) }
            }
        })
        binding.effectSlot12.addView(svgaImageView)
        // The shared completion draws the prize text into the fdpp_copywriting layer and starts
        // playback.
        SVGAParser.shareParser().decodeFromAssets("", createCopywritingParseCompletion(spanTextBuilder, svgaImageView), null)
    }

    // Renders the notice text into the copywriting slot of the notice animation and plays it once.
    private fun createCopywritingParseCompletion(spanTextBuilder: SpanTextBuilder, svgaImageView: SVGAImageView): SVGAParser.ParseCompletion {
        return object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val textLayer = SVGADynamicEntity()
                val textPaint = TextPaint()
                textPaint.color = Color.WHITE
                textPaint.textSize = 24.0f
                // The span is built once for the text and again for its length; the two builds
                // must give the same length.
                val staticLayout = StaticLayout(spanTextBuilder.build(), 0, spanTextBuilder.build().length, textPaint, 0,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                textLayer.setDynamicText(staticLayout, "fdpp_copywriting")
                svgaImageView.setImageDrawable(SVGADrawable(videoItem, textLayer))
                svgaImageView.stepToFrame(0, true)
            }

            override fun onError() {}
        }
    }

    /**
     * Same one-second queue pattern feeding showBoxPrizeNotice.
     */
    private fun addBoxMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesBox.add(message)
        if (boxSubscription == null || messagesBox.size == 1) {
            boxSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { l -> messagesBox.size > 0 }
                    .subscribe { aLong -> showBoxPrizeNotice(messagesBox.removeAt(0)) }
        }
    }

    /**
     * Same one-second queue pattern feeding showBoxPrizeSvga, kept apart from the banner queue for
     * the same events.
     */
    private fun addBoxSvgaMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesBoxSVGA.add(message)
        if (boxSvgaSubscription == null || messagesBoxSVGA.size == 1) {
            boxSvgaSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile { l -> messagesBoxSVGA.size > 0 }
                .subscribe { aLong -> showBoxPrizeSvga(messagesBoxSVGA.removeAt(0)) }
        }
    }

    /**
     * Returns when the attachment has no notify info, or when the notice is about the room the
     * user is already in.
     */
    private fun showDatingAllNotice(message: ChatRoomMessage) {
        val datingAllNotifyInfo = (message.attachment as DatingAllNotifyAttachment).datingAllNotifyInfo ?: return
        // Positional destructuring: each name takes the component at its position in
        // DatingAllNotifyInfo, so the order of names must match the order of that class's
        // properties.
        val (_, _, form, fromNick, roomUid, giftName, giftUrl, giftType, _, giftSeq1) = datingAllNotifyInfo
        if (AvRoomDataManager.get().roomUid == roomUid) {
            return
        }
        val tvDatingAllNotice = LayoutInflater.from(mContext).inflate(R.layout.layout_room_dating_all_notify, null) as TextView
        tvDatingAllNotice.setOnClickListener { openDatingRoom(roomUid, tvDatingAllNotice) }
        // giftType 1 to 3 choose a hand background; any other value keeps bg_dating_hand_1.
        var background = R.drawable.bg_dating_hand_1
        when (giftType) {
            1 -> background = R.drawable.bg_dating_hand_1
            2 -> background = R.drawable.bg_dating_hand_2
            3 -> background = R.drawable.bg_dating_hand_3
        }
        tvDatingAllNotice.setBackgroundResource(background)
        // The chosen background is also passed along with the gift picture URL to
        // ImageLoader2.loadBackgroundDrawable.
        ImageLoader2.loadBackgroundDrawable(mContext, giftUrl, background, tvDatingAllNotice)
        val spanTextBuilder = SpanTextBuilder()
        spanTextBuilder
            .append("", ForegroundColorSpan(Color.WHITE))
            .append(truncateText(form, 8), ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
            .append("", ForegroundColorSpan(Color.WHITE))
            .append(truncateText(fromNick, 8), ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
            .append("" + truncateText(giftName, 10) + ")" + giftSeq1, ForegroundColorSpan(Color.WHITE))
        tvDatingAllNotice.text = spanTextBuilder.build()
        datingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        binding.effectSlot3.addView(tvDatingAllNotice)
        tvDatingAllNotice.startAnimation(datingAnimation)
        // Kept 1000 ms longer than other banners, 4500 ms in all.
        binding.effectSlot3.postDelayed({
            binding.effectSlot3.removeView(tvDatingAllNotice)
        }, (noticeDelayMillis + 1000).toLong())
    }

    /**
     * Opens the room the dating notice came from; the view argument is not read.
     */
    private fun openDatingRoom(roomUid: Long, view: View) {
        AVRoomActivity.startRoom(mContext, roomUid)
    }

    /**
     * Builds the nick (cut to 7), message and gift name, then plays the gift-compound asset in a
     * full-size view in effectSlot13 that removes itself when playback finishes.
     */
    private fun showGiftCompoundNotice(message: ChatRoomMessage) {
        val msgBean = (message.attachment as GiftCompoundAttachment).msgBean
        val spanTextBuilder = SpanTextBuilder().apply {
            append("" + msgBean.nick.subAndReplaceDot(7), ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
            append("" + msgBean.msg, ForegroundColorSpan(Color.WHITE))
            append(msgBean.giftName, ForegroundColorSpan(resources.getColor(R.color.notice_nick)))
        }
        val svgaImageView = SVGAImageView(mContext)
        svgaImageView.loops = 1
        svgaImageView.clearsAfterStop = true
        svgaImageView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        svgaImageView.callback = object : SvgaPlayCallback() {
            override fun onFinished() {
                Runnable { binding.effectSlot13.removeView(svgaImageView) }.also { binding.effectSlot13.post(it) }
            }
        }
        binding.effectSlot13.addView(svgaImageView)
        SVGAParser.shareParser()
            .decodeFromAssets("svga/gift_compound_notify.svga", createCopywritingParseCompletion(spanTextBuilder, svgaImageView),null)
    }

    /**
     * The notice text and its tap action both come from RoomKitchenNoticeHelper, using the
     * attachment's skip URL and required level; the banner stays in effectSlot4 for 3500 ms.
     */
    private fun showKitchenNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomKitchenAttachment
        val tvKitchenNotice = LayoutInflater.from(mContext).inflate(R.layout.layout_room_kitchen_notify, null) as TextView
        tvKitchenNotice.text = RoomKitchenNoticeHelper.buildRoomKitchenNotice(attachment).build()
        RoomKitchenNoticeHelper.bindSkipLink(tvKitchenNotice, attachment.skipUrl, attachment.needLevel)
        kitchenAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify)
        binding.effectSlot4.addView(tvKitchenNotice)
        tvKitchenNotice.startAnimation(kitchenAnimation)
        binding.effectSlot4.postDelayed({
            binding.effectSlot4.removeView(tvKitchenNotice)
        }, noticeDelayMillis.toLong())
    }

    /**
     * SVGA form of the kitchen notice: the helper's span is drawn into the animation and the same
     * skip link is bound to the SVGA view in effectSlot6.
     */
    private fun showKitchenSvgaNotice(message: ChatRoomMessage) {
        val attachment = message.attachment as RoomKitchenAttachment
        val spanTextBuilder =
            RoomKitchenNoticeHelper.buildRoomKitchenNotice(attachment)
        val svgaImageView = SVGAImageView(mContext)
        svgaImageView.loops = 1
        svgaImageView.clearsAfterStop = true
        svgaImageView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        svgaImageView.callback = object : SvgaPlayCallback() {
            override fun onFinished() {
                Runnable { binding.effectSlot6.removeView(svgaImageView) }.also { binding.effectSlot6.post(it) }
            }
        }
        RoomKitchenNoticeHelper.bindSkipLink(svgaImageView, attachment.skipUrl, attachment.needLevel)
        binding.effectSlot6.addView(svgaImageView)
        SVGAParser.shareParser().decodeFromAssets("svga/kitchen_notify.svga", createCopywritingParseCompletion(spanTextBuilder, svgaImageView), null)
    }

    /**
     * Same queue pattern with a 6 s tick; all level-up notices share giftAnimation1, so each
     * starts 6 s after the previous one.
     */
    private fun addLevelUpMessage(message: ChatRoomMessage) {
        messagesLevelUp.add(message)
        if (levelUpSubscription == null || messagesLevelUp.size == 1) {
            levelUpSubscription = Observable.interval(0L, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { l -> messagesLevelUp.size > 0 }
                    .subscribe { aLong -> showLevelUpSvgaNotice(messagesLevelUp.removeAt(0)) }
        }
    }

    /**
     * Same queue pattern with a 6 s tick; all entry notices share giftAnimation3.
     */
    private fun addMemberInMessage(message: ChatRoomMessage) {
        messagesMemberIn.add(message)
        if (memberInSubscription == null || messagesMemberIn.size == 1) {
            memberInSubscription = Observable.interval(0L, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { l -> messagesMemberIn.size > 0 }
                    .subscribe { aLong -> showMemberInNotice(messagesMemberIn.removeAt(0)) }
        }
    }

    /**
     * Same one-second queue pattern feeding showKitchenNotice.
     */
    private fun addKitchenMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        kitchenMessages.add(message)
        if (kitchenSubscription == null || kitchenMessages.size == 1) {
            kitchenSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { l -> kitchenMessages.size > 0 }
                    .subscribe { aLong -> showKitchenNotice(kitchenMessages.removeAt(0)) }
        }
    }

    /**
     * Same one-second queue pattern feeding showKitchenSvgaNotice.
     */
    private fun addKitchenSvgaMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        kitchenMessagesSVGA.add(message)
        if (kitchenSvgaSubscription == null || kitchenMessagesSVGA.size == 1) {
            kitchenSvgaSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile { kitchenMessagesSVGA.size > 0 }
                .subscribe { aLong -> showKitchenSvgaNotice(kitchenMessagesSVGA.removeAt(0)) }
        }
    }

    /**
     * Same one-second queue pattern feeding showGiftCompoundNotice.
     */
    private fun addGiftCompoundMessage(message: ChatRoomMessage) {
        if (binding.effectRoot.visibility == View.GONE) {
            binding.effectRoot.visibility = View.VISIBLE
        }
        messagesGiftCompound.add(message)
        if (giftCompoundSubscription == null || messagesGiftCompound.size == 1) {
            giftCompoundSubscription = Observable.interval(0L, giftIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile { l -> messagesGiftCompound.size > 0 }
                    .subscribe { aLong -> showGiftCompoundNotice(messagesGiftCompound.removeAt(0)) }
        }
    }

    /**
     * Only one countdown runs at a time: the previous chain is disposed and a post hides
     * effectSlot14 before the new chain may show it again.
     */
    @SuppressLint("")
    private fun showDatingCountdown(info: DatingNotifyInfo) {
        datingCountdownSubscription?.dispose()
        // swallow clicks on the dating effect layer
        binding.effectSlot14.setOnClickListener { }
        // Dismissing hides the layer by hand, because disposing the chain does not run
        // doAfterTerminate.
        binding.effectIcon.setOnClickListener {
            binding.effectSlot14.visibility = View.GONE
            datingCountdownSubscription?.dispose()
        }
        binding.effectSlot14.post(Runnable { binding.effectSlot14.visibility = View.GONE })
        // If a user was selected but no heart was given, the mic-to-mic fly animation plays and
        // the chain waits MIC_FLY_DURATION ms. That item is then dropped by the hasHeart filter,
        // so the chain ends without a countdown and only doAfterTerminate hides the layer.
        datingCountdownSubscription = Single.just(info)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap<DatingNotifyInfo> { datingInfo: DatingNotifyInfo ->
                    if (datingInfo.hasSelectUser && !datingInfo.hasHeart) {
                        showMicEffect(datingInfo.position, datingInfo.targetPosition)
                        return@flatMap Single.timer(AnimationConfig.MIC_FLY_DURATION, TimeUnit.MILLISECONDS).map { l -> datingInfo }
                    }
                    Single.just(datingInfo)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.hasHeart }
                .toObservable()
                .flatMap { datingInfo -> Observable.create<DatingNotifyInfo> { emitter -> loadDatingSvga(info, datingInfo, emitter) } }
                .flatMap { Observable.intervalRange(1L, info.svgaSecond, 1L, 1L, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    binding.effectSlot14.visibility = View.GONE
                }
                .subscribe({ aLong ->
                    val delaySeconds = info.svgaSecond - aLong
                    binding.effectText.text = delaySeconds.toString() + ""
                    // Shows effectSlot7 when five seconds remain; loadDatingSvga hides it again at
                    // the start of each new countdown.
                    if (delaySeconds == 5L) {
                        binding.effectSlot7.visibility = View.VISIBLE
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * Decodes the dating SVGA from info.svgaUrl and plays it on giftAnimation5. It then signals
     * the countdown chain through the emitter with one item and completion, or with an error if
     * the decode fails.
     */
    private fun loadDatingSvga(
        info: DatingNotifyInfo,
        datingInfo: DatingNotifyInfo,
        emitter: ObservableEmitter<DatingNotifyInfo>
    ) {
        // If the URL constructor throws here, Observable.create passes the exception to onError,
        // so the chain ends as on a failed decode.
        SVGAParser.shareParser().decodeFromURL(URL(info.svgaUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Shows the dating layer and resets effectSlot7, which the previous countdown may
                // have left visible.
                binding.effectSlot14.visibility = View.VISIBLE
                binding.effectSlot7.visibility = View.GONE
                val textLayer = SVGADynamicEntity()
                val textPaint = TextPaint().apply {
                    color = Color.WHITE
                    textSize = ScreenUtil.sp2px(10f).toFloat()
                }
                // Both avatars are loaded into the animation's image layers and both nicks are cut
                // to 5 and drawn as centred StaticLayouts with a 10 sp white paint.
                ImageAnimUtils.loadImageInto(binding.giftAnimation5, textLayer, info.avatar, "")
                ImageAnimUtils.loadImageInto(binding.giftAnimation5, textLayer, info.targetAvatar, "")
                val nick = info.nickname.subAndReplaceDot(5)
                val staticLayout1 = StaticLayout(nick, 0, nick.length, textPaint, 0,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                textLayer.setDynamicText(staticLayout1, "")
                val targetNick = info.targetNickname.subAndReplaceDot(5)
                val staticLayout2 = StaticLayout(targetNick, 0, targetNick.length, textPaint, 0,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                textLayer.setDynamicText(staticLayout2, "")
                val drawable = SVGADrawable(videoItem, textLayer)
                binding.giftAnimation5.setImageDrawable(drawable)
                binding.giftAnimation5.startAnimation()
                // Emitting after playback starts lets the downstream intervalRange begin counting
                // in step with the animation.
                emitter.onNext(datingInfo)
                emitter.onComplete()
            }

            // Reports the failed decode to the chain, which prints the error and then hides the
            // layer.
            override fun onError() {
                emitter.onError(Throwable(""))
            }
        }, null)
    }

    /**
     * Turns on the fading marquee flag in ViewConfiguration by reflection, then selects the
     * TextView, since a TextView scrolls its marquee only while selected.
     */
    private fun setupRoomTitleMarquee(view: TextView) {
        try {
            val viewConfiguration = ViewConfiguration.get(this.context)
            // Any of the three reflection failures is printed and skipped; the view is still
            // selected afterwards.
            val mFadingMarqueeEnabledField = viewConfiguration.javaClass
                .getDeclaredField("mFadingMarqueeEnabled")
            mFadingMarqueeEnabledField.isAccessible = true
            mFadingMarqueeEnabledField[viewConfiguration] = java.lang.Boolean.TRUE
        } catch (ex1: NoSuchFieldException) {
            ex1.printStackTrace()
        } catch (ex1: IllegalArgumentException) {
            ex1.printStackTrace()
        } catch (ex1: IllegalAccessException) {
            ex1.printStackTrace()
        }
        view.isSelected = true
    }

    /**
     * Looks up the screen points of both mic positions in the room's mic point map and plays the
     * like animation from one to the other over the root view.
     */
    private fun showMicEffect(startMicPosition: Int, endMicPosition: Int) {
        val sourcePoint = AvRoomDataManager.get().mMicPointMap.get(startMicPosition)
        val targetPoint = AvRoomDataManager.get().mMicPointMap.get(endMicPosition)
        ImageAnimUtils.playLikeAnimation(context, binding.root as ViewGroup, sourcePoint, targetPoint)
    }

    /**
     * Stops the stored timers listed here and the room event subscription. The event subscription
     * is created only once, at construction, so re-attaching this same instance does not resume
     * events.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        boxSubscription?.dispose()
        luckyGiftSubscription?.dispose()
        memberInSubscription?.dispose()
        levelUpSubscription?.dispose()
        datingCountdownSubscription?.dispose()
        chatRoomEventSubscription.dispose()
        datingAllSubscription?.dispose()
        roomPkSubscription?.dispose()
        singleRoomPkSubscription?.dispose()
        giftCompoundSubscription?.dispose()
    }

    /**
     * Picks the level asset used for entry effects by ten-level bands from 30 to 89, one value for
     * 90 and above, and the last value for anything below 30. For example, level 45 falls in the
     * 40..49 band.
     */
    private fun getLevelBadgeText(memberLevel: Int): String {
        return when (memberLevel) {
            in 30..39 -> ""
            in 40..49 -> ""
            in 50..59 -> ""
            in 60..69 -> ""
            in 70..79 -> ""
            in 80..89 -> ""
            else -> if (memberLevel >= 90) "" else ""
        }
    }

}
