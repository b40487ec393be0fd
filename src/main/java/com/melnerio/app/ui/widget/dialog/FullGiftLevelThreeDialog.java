/*
 * Shows a server-wide gift notice as a full-width banner at the top of the screen, using the
 * anim_fade window animations and leaving the screen beneath usable. When gift data is present,
 * tapping the banner opens the gift's room, or the public chat hall when the room uid equals the
 * hall's configured uid, and logs a statistics event. In that case the left badge closes the
 * banner and an RxJava timer closes it after the gift's stay time. The bottom text is hidden for
 * gifts whose room uid is 0.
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

import app.databinding.AllServiceGiftDialogBinding;

import io.reactivex.Observable;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.noble.AllServiceGiftProtocol;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.NumberUtils;

import java.util.concurrent.TimeUnit;

public class FullGiftLevelThreeDialog extends GiftDialogBase {
    private AllServiceGiftDialogBinding binding;

    /**
     * Display width in pixels, read in onCreate; stays 0 when the dialog has no window.
     */
    private float screenWidth;

    public FullGiftLevelThreeDialog(Context context, AllServiceGiftProtocol.DataBean giftData) {
        super(context, R.style.FullScreenDialog, giftData);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRoomClick(View view) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding = DataBindingUtil.bind(contentView);

        Window window = getWindow();
        Point point = new Point();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Not focusable plus not touch-modal lets touches outside the banner reach the window
            // behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_fade);
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(point);
            screenWidth = point.x;
        }

        if (null != giftData) {
            // The close handler is wired only inside this guard, so with null gift data this
            // banner has no close handler at all, unlike the level-one and level-two banners.
            binding.leftBadge.setOnClickListener(this::onCloseClick);
            binding.getRoot().setOnClickListener(this::onRoomClick);
            countdownDisposable = Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::onCountdownTick);
            binding.setData(giftData);
            // A room uid of 0 hides the bottom text; any other value, including the hall uid,
            // shows it.
            binding.bottomText.setVisibility(giftData.getRoomUid() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
