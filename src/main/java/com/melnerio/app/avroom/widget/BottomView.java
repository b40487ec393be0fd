package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.AvRoomDataManager;

/**
 * The room's bottom bar: chat input, faces, the own mic, gifts, the "more" panel and, in queuing
 * rooms, the mic queue. Taps go to the listener the room page sets.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    public interface BottomViewListener {
        void onOpenMicClick();

        void onSendMsgClick();

        void onSendFaceClick();

        void onSendGiftClick();

        void onMoreClick();

        void onQueueClick();
    }

    private ImageView openMic;
    private ImageView sendFace;
    private ImageView queuingMic;
    @Nullable
    private BottomViewListener listener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_bottom_view, this);
        openMic = findViewById(R.id.icon_room_open_mic);
        sendFace = findViewById(R.id.icon_room_face);
        queuingMic = findViewById(R.id.icon_room_queuing_mic);
        openMic.setOnClickListener(this);
        sendFace.setOnClickListener(this);
        queuingMic.setOnClickListener(this);
        findViewById(R.id.icon_room_send_msg).setOnClickListener(this);
        findViewById(R.id.icon_room_send_gift).setOnClickListener(this);
        findViewById(R.id.icon_room_more).setOnClickListener(this);
        refreshMicButton();
        refreshQueuingMic();
    }

    public void setBottomViewListener(BottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * The mic and face buttons are for users on a mic; the mic button shows whether the own mic
     * is muted.
     */
    public void refreshMicButton() {
        boolean onMic = !isInEditMode() && AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid());
        openMic.setVisibility(onMic ? VISIBLE : GONE);
        sendFace.setVisibility(onMic ? VISIBLE : GONE);
        if (onMic) {
            openMic.setImageResource(AudioEngineManager.get().isMute()
                    ? R.drawable.icon_room_close_mic : R.drawable.icon_room_open_mic);
        }
    }

    /**
     * The queue button shows in queuing-mic rooms, to users who are not on a mic.
     */
    public void refreshQueuingMic() {
        boolean show = !isInEditMode() && AvRoomDataManager.get().isQueuingMicro()
                && !AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid());
        queuingMic.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * An empty queue shows the plain button, a queue with people in it the highlighted one.
     */
    public void setQueuingMicButtonBackground(boolean empty) {
        queuingMic.setImageResource(empty ? R.drawable.icon_room_queuing_mic : R.drawable.icon_room_queuing_mic_busy);
    }

    public void setQueuingMicEnabled(boolean enabled) {
        queuingMic.setEnabled(enabled);
        if (!enabled) {
            queuingMic.setVisibility(GONE);
        }
    }

    /**
     * Also handles the queue buttons the room page holds outside the bar.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.icon_room_open_mic) {
            listener.onOpenMicClick();
        } else if (id == R.id.icon_room_send_msg) {
            listener.onSendMsgClick();
        } else if (id == R.id.icon_room_face) {
            listener.onSendFaceClick();
        } else if (id == R.id.icon_room_send_gift) {
            listener.onSendGiftClick();
        } else if (id == R.id.icon_room_more) {
            listener.onMoreClick();
        } else if (id == R.id.icon_room_queuing_mic || id == R.id.iv_queuing_micro) {
            listener.onQueueClick();
        }
    }
}
