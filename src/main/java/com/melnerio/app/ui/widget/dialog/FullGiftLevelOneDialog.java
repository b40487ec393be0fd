/*
 * Shows a server-wide gift notice as a full-width banner pinned to the top of the screen, using
 * the anim_left window animations and leaving the screen beneath usable. The gift data from the
 * constructor is bound into the layout. Tapping the banner opens the gift's room, or the public
 * chat hall when the room uid matches the hall's configured uid, and records a statistics event.
 * An RxJava timer started in onCreate dismisses the banner after the gift's stay time, and the
 * close button can dismiss it at any time.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.GiftAllServiceLevelOneBinding;

import io.reactivex.Observable;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.noble.AllServiceGiftProtocol;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.NumberUtils;

import java.util.concurrent.TimeUnit;

public class FullGiftLevelOneDialog extends GiftDialogBase {

    private GiftAllServiceLevelOneBinding binding;

    public FullGiftLevelOneDialog(Context context, AllServiceGiftProtocol.DataBean giftData) {
        super(context, R.style.FullScreenDialog, giftData);
        // Only this level sets the inherited quantity field; the level-two and level-three dialogs
        // leave it as the base class sets it.
        quantity = 1;
    }

    private void onWatchRoomClick(View view) {
        // The configured hall uid is a string, so it is converted to long before being compared
        // with the gift's room uid.
        if (giftData.getRoomUid() == NumberUtils.toLong(InitialModel.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.start(getContext());
        } else {
            AVRoomActivity.startRoom(getContext(), giftData.getRoomUid());
        }
        // Counted on either branch; the banner itself stays open after navigating.
        StatisticManager.Instance().onEvent("full_gift_watching", "全服礼物-前往围观计数");
    }

    /**
     * The timer emits once, so this runs a single time; the emitted value is ignored.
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
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding = DataBindingUtil.bind(contentView);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_left);
        }

        // Without gift data no timer or banner tap is set up, so only the close button dismisses
        // the banner.
        if (null != giftData) {
            binding.getRoot().setOnClickListener(this::onWatchRoomClick);
            countdownDisposable = Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::onCountdownTick);
            binding.setData(giftData);
        }

        binding.ivClose.setOnClickListener(this::onCloseClick);
    }
}
