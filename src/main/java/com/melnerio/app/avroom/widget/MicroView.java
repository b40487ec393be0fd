/*
 * Shows the room's seats in a RecyclerView and plays animations over them. A seat's mic position
 * plus one is its adapter row, so position -1 is row 0; a nested rv_vip list in the first row
 * holds one extra seat that is addressed as 1000. Attaching to the window registers for EventBus
 * face events and subscribes to the chat-room event stream, and detaching undoes both. Face events
 * animate a seat's iv_face, queue updates refresh its iv_halo, and layout changes rebuild the seat
 * centre points kept in AvRoomDataManager.mMicPointMap. Queue updates do nothing until bindAdapter
 * has set an adapter.
 */
package com.melnerio.app.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.room.face.FaceAnimationFactory;

import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.DatingMicQueueAdapter;
import com.melnerio.app.avroom.adapter.MicQueueAdapter2;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.room.event.ReceiveFaceEvent;
import com.melnerio.core.room.face.FaceReceiveInfo;
import com.melnerio.core.utils.LogUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;


import io.reactivex.disposables.Disposable;

import room2.MicMemberListener;

import com.quaratra.utils.DensityUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout changes are taken from the inner RecyclerView, which init registers, not from this
 * container.
 */
public class MicroView extends LinearLayout implements View.OnLayoutChangeListener {
    private static final String TAG = "MicroView";
    public RecyclerView recyclerView;
    private Context mContext;
    /**
     * True when no centre-point rebuild is queued; cleared while a posted rebuild is pending, so a
     * burst of layout changes leads to a single rebuild.
     */
    private boolean isNeedResetMicCenterPoint = true;
    /**
     * Handle for the chat-room event subscription; subMsg replaces it and onDetachedFromWindow
     * disposes it.
     */
    private Disposable subscribe;
    /**
     * Gift image size in pixels (80dp each way), used only to offset seat centres into top-left
     * corners.
     */
    private int giftWidth;
    private int giftHeight;
    private DatingItemDecoration datingItemDecoration;
    private MicMemberListener onMicroItemClickListener;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the window-coordinate top-left corner at which a gift image is centred over the
     * seat's micro_layout, or over the whole row if it has none. Example with a 60x60 seat at
     * (100,200) and an 80 px gift: x = 100+30-40 = 90, y = 200+30-40 = 190.
     */
    private void addFaceView(SparseArray<Point> micPointMap, View contentView, int memberIndex) {
        int[] point = new int[2];
        View micLayout = contentView.findViewById(R.id.micro_layout);
        if (micLayout == null) {
            micLayout = contentView;
        }
        micLayout.getLocationInWindow(point);
        int x = point[0] + (micLayout.getWidth() / 2) - (giftWidth / 2);
        int y = point[1] + (micLayout.getHeight() / 2) - (giftHeight / 2);
        Point p = new Point(x, y);
        LogUtils.d("x= " + x + "  y= " + y);
        micPointMap.put(memberIndex, p);
    }

    @SuppressLint("CheckResult")
    private void faceAnima(List<FaceReceiveInfo> faceReceiveInfo, boolean isVip, boolean isSendLucky, boolean isNeedClearBeforeAnim, boolean playMp4) {
        for (FaceReceiveInfo info : faceReceiveInfo) {
            int currentMicPositionByUid = AvRoomDataManager.get().getMicPosition(info.getUid());
            // Positions below -1 are skipped; -1 itself goes on and resolves to row 0.
            if (currentMicPositionByUid < -1) {
                continue;
            }
            if (isVip) {
                return;
            }
            // The +1 turns a mic position into an adapter row, so 999 becomes the special seat
            // 1000.
            ImageView faceView = findItemView(currentMicPositionByUid + 1, R.id.iv_face);
            if (faceView == null) continue;
            // Width and height are read now, so a face view that has not been laid out yet passes
            // 0.
            FaceAnimationFactory.createFaceAnimation(info, mContext, faceView.getWidth(), faceView.getHeight(), isSendLucky, isNeedClearBeforeAnim, playMp4)
                    .subscribe((animationDrawable, throwable) -> {
                        if (animationDrawable != null) {
                            // A frame animation still on the view is stopped before the swap so
                            // the old and new sequences do not both run.
                            Drawable faceLocationAnim = faceView.getDrawable();
                            if (faceLocationAnim != null &&
                                    faceLocationAnim instanceof AnimationDrawable) {
                                ((AnimationDrawable) faceLocationAnim).stop();
                                faceView.clearAnimation();
                            }
                            faceView.setImageDrawable(animationDrawable);
                            faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // One-shot makes the face play once and rest on its last frame.
                            animationDrawable.setOneShot(true);
                            animationDrawable.start();
                        }
                    });

        }
    }

    /**
     * 房间队列{@link RecyclerView }中的itemView 根据座位索引获取
     */
    @Nullable
    private <T extends View> T findItemView(int memberPosition, int viewID) {
        // Position 1000 is the VIP seat. It returns null when the first row, its nested rv_vip
        // list, or that list's first child is missing.
        if (memberPosition == 1000) {
            View firstRow = recyclerView.getChildAt(0);
            RecyclerView micRv = firstRow == null ? null : (RecyclerView) firstRow.findViewById(R.id.rv_vip);
            if (micRv == null || micRv.getChildCount() == 0) return null;
            return micRv.getChildAt(0).findViewById(viewID);
        }
        // Rows that are not currently laid out have no holder, so callers simply skip those seats.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(memberPosition);
        if (viewHolder == null) return null;
        return viewHolder.itemView.findViewById(viewID);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;

        // Inflates into this view; layout_micro_view must contain recycler_view or the next line
        // leaves it null.
        inflate(context, R.layout.layout_micro_view, this);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.addOnLayoutChangeListener(this);
        giftWidth = DensityUtils.dp2px(mContext, 80.0);
        giftHeight = DensityUtils.dp2px(mContext, 80.0);
    }

    /**
     * 房间事件响应的方法
     */
    private void onReceiveRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) return;
        // Only event code 13 is acted on; its mic position list goes to onSpeakQueueUpdate.
        if (roomEvent.getEvent() == 0) return;
        switch (roomEvent.getEvent()) {
            case 13:
                onSpeakQueueUpdate(roomEvent.getMicPositionList());
                break;
        }
    }

    /**
     * 初始化麦位礼物点所用数据 每个麦位位置有变化时应该重新设置
     */
    private void setMicCenterPoint() {
        // A fresh map is filled first and the shared field is replaced only once it is complete.
        SparseArray<Point> micPointMap = new SparseArray<>();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // Keys are row index minus one, matching mic positions, so row 0 is stored under -1.
            addFaceView(micPointMap, childAt, i - 1);
            if (i == 0) {
                RecyclerView vRv = childAt.findViewById(R.id.rv_vip);
                if (vRv != null && vRv.getChildCount() > 0) {
                    childAt = vRv.getChildAt(0);
                    // The nested seat is stored under 999, which is its lookup position 1000 minus
                    // one.
                    addFaceView(micPointMap, childAt, 999);
                }
            }
        }
        AvRoomDataManager.get().mMicPointMap = micPointMap;
    }

    /**
     * 订阅房间信息事件
     */
    private void subMsg() {
        if (isInEditMode()) {
            return;
        }
        // On an error the stream is subscribed again by calling subMsg, which overwrites
        // subscribe.
        subscribe = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> MicroView.this.onReceiveRoomEvent(roomEvent), throwable -> MicroView.this.subMsg());
    }

    public void bindAdapter(@NonNull MicQueueAdapter2 baseQuickAdapter) {
        if (baseQuickAdapter instanceof DatingMicQueueAdapter) {
            if (datingItemDecoration == null) {
                datingItemDecoration = new DatingItemDecoration();
            }
            // Removing before adding keeps repeated bindAdapter calls with a dating adapter from
            // stacking the decoration twice.
            recyclerView.removeItemDecoration(datingItemDecoration);
            recyclerView.addItemDecoration(datingItemDecoration);
        } else {
            if (datingItemDecoration != null) {
                recyclerView.removeItemDecoration(datingItemDecoration);
            }
        }
        baseQuickAdapter.bindToRecyclerView(recyclerView);
        // Applies a listener set through setOnMicroItemClickListener before any adapter was bound;
        // it may be null.
        baseQuickAdapter.setListener(onMicroItemClickListener);
    }

    public MicQueueAdapter2 getAdapter() {
        return (MicQueueAdapter2) recyclerView.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        subMsg();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //判断大小是否改变;
        LogUtils.d("top == oldTop=" + (top == oldTop) + "     bottom == oldBottom="
                + (bottom == oldBottom));

        LogUtils.d("left= " + left + "  right= " + right);
        // A layout pass that keeps the same bounds does not trigger a rebuild.
        if (top != oldTop || bottom != oldBottom || left != oldLeft || right != oldRight) {
            if (isNeedResetMicCenterPoint) {
                isNeedResetMicCenterPoint = false;
                // Posting waits until the current layout pass ends, so child window positions are
                // final; resetting the flag inside the runnable lets the next change schedule
                // again.
                recyclerView.post(() -> {
                    isNeedResetMicCenterPoint = true;
                    setMicCenterPoint();
                });
            }
        }
    }

    /**
     * 接收表情事件并播放表情动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> receiveInfoList = event.getFaceReceiveInfos();
        if (receiveInfoList == null || receiveInfoList.size() <= 0) {
            return;
        }
        // Flags passed: not VIP, lucky send, clear before animating, allow MP4.
        faceAnima(receiveInfoList, false, true, true, true);
    }

    /**
     * 上麦队列更新通知
     */
    @SuppressLint("CheckResult")
    public void onSpeakQueueUpdate(List<Integer> updateMicPositionList) {
        if (recyclerView == null || getAdapter() == null) {
            return;
        }
        int adapterItemCount = getAdapter().getItemCount();
        for (int i = 0; i < updateMicPositionList.size(); i++) {
            // Maps mic position to row, e.g. mic 3 becomes row 4 and is handled only if the
            // adapter has more than 4 items; 1000 passes despite exceeding the count because
            // findItemView resolves it through the nested list.
            int positionMic = updateMicPositionList.get(i) + 1;
            if (positionMic < adapterItemCount || positionMic == 1000) {
                SVGAImageView haloView = findItemView(positionMic, R.id.iv_halo);
                if (haloView == null) {
                    continue;
                }
                // Member lookup uses the raw mic position, not the row.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(updateMicPositionList.get(i));
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    String itemHaloName = (String) NobleUtil.getResource("halo", roomQueueInfo.mChatRoomMember);
                    String micCircle = roomQueueInfo.mChatRoomMember.getMicCircle();
                    // The single-room default ring applies only to row 0, which is mic position
                    // -1.
                    boolean isSingle = AvRoomDataManager.get().isSingleRoom() && positionMic == 0;
                    if (!TextUtils.isEmpty(micCircle) || isSingle) {
                        // A ring already playing is left alone so repeated updates do not restart
                        // it.
                        if (!haloView.isAnimating()) {
                            try {
                                // Clear fill mode empties the view when the ring finishes instead
                                // of holding the last frame.
                                haloView.setFillMode(SVGAImageView.FillMode.Clear);
                                SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                        haloView.setImageDrawable(drawable);
                                        haloView.startAnimation();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                };
                                if (isSingle) { //单独房间默认播放单身头环svga
                                    haloView.setLoops(-1);
                                    SVGAParser.Companion.shareParser()
                                            .decodeFromAssets("svga/single_headware.svga", callback, null);
                                } else {
                                    haloView.setLoops(1);
                                    SVGAParser.Companion.shareParser()
                                            .decodeFromURL(new URL(micCircle), callback, null);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // With no mic circle and not the single-room seat, a glow is drawn on the
                        // background instead.
                        boolean isStop = true;
                        if (haloView.getBackground() != null && haloView.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) haloView.getBackground();
                            // A background frame animation that has not reached its last frame is
                            // left running rather than restarted.
                            if (animation.getCurrent() !=
                                    animation.getFrame(animation.getNumberOfFrames() - 1)) {
                                //未绘制到最后一帧时不重新绘制
                                isStop = false;
                            }
                        }
                        if (isStop) {
                            // Glow colour comes from the member's noble halo resource; the last
                            // argument is three quarters of the width, e.g. 60 for an 80 px view.
                            FaceAnimationFactory.createGlowAnimation(mContext, haloView.getWidth(), haloView.getHeight(),
                                    NobleUtil.getColor(itemHaloName), haloView.getWidth() * 3 / 4)
                                    .subscribe((animationDrawable, throwable) -> {
                                        if (animationDrawable == null) return;
                                        haloView.setBackground(animationDrawable);
                                        animationDrawable.start();
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets each attached MicViewHolder; holders that are not attached at this moment are not
     * visited.
     */
    public void release() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
            if (holder instanceof MicQueueAdapter2.MicViewHolder) {
                ((MicQueueAdapter2.MicViewHolder) holder).resetView();
            }
        }
    }

    public void setOnMicroItemClickListener(MicMemberListener onMicroItemClickListener) {
        // Kept in a field so a later bindAdapter also applies it.
        this.onMicroItemClickListener = onMicroItemClickListener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof MicQueueAdapter2) {
            ((MicQueueAdapter2) recyclerView.getAdapter()).setListener(onMicroItemClickListener);
        }
    }
}
