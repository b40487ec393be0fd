/*
 * Shows a server-wide gift notice as a full-width banner pinned to the top of the screen, using
 * the anim_left window animations and leaving the screen beneath usable. The constructor's gift
 * data is bound into the layout. A tap on the banner opens the gift's room, or the public chat
 * hall when the room uid equals the hall's configured uid, and records a statistics event. An
 * RxJava timer set up in onCreate dismisses the banner after the gift's stay time, and the close
 * button dismisses it at any time.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.GiftAllServiceLevelTwoBinding;

import io.reactivex.Observable;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.noble.AllServiceGiftProtocol;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.NumberUtils;

import java.util.concurrent.TimeUnit;

public class FullGiftLevelTwoDialog extends GiftDialogBase {

    private GiftAllServiceLevelTwoBinding binding;
    /**
     * Display width in pixels, read in onCreate; stays 0 when the dialog has no window.
     */
    private float screenWidth;

    public FullGiftLevelTwoDialog(Context context, AllServiceGiftProtocol.DataBean giftData) {
        super(context, R.style.FullScreenDialog, giftData);
    }


    private void onWatchRoomClick(View view) {
        // The hall uid comes as a string and is converted to long so it can be compared with the
        // gift's room uid.
        if (giftData.getRoomUid() == NumberUtils.toLong(InitialModel.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.start(getContext());
        } else {
            AVRoomActivity.startRoom(getContext(), giftData.getRoomUid());
        }
        StatisticManager.Instance().onEvent("full_gift_watching", "全服礼物-前往围观计数");
    }

    /**
     * Runs once when the stay-time timer fires; the emitted value is unused.
     */
    private void onCountdownTick(Long i) throws Exception {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding = DataBindingUtil.bind(contentView);

        Window window = getWindow();
        Point screenPoint = new Point();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Not focusable plus not touch-modal lets touches outside the banner pass through to
            // the window behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_left);
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(screenPoint);
            screenWidth = screenPoint.x;
        }

        // With null gift data neither the timer nor the banner tap is set up, so the banner stays
        // until it is closed by hand.
        if (null != giftData) {
            binding.getRoot().setOnClickListener(this::onWatchRoomClick);
            countdownDisposable = Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::onCountdownTick);
            binding.setData(giftData);
        }

        // Wired outside the guard so the banner can be closed even without gift data.
        binding.ivClose.setOnClickListener(this::onCloseClick);
    }
}
