/*
 * Shows an all-server gift notice as a banner pinned to the top of the screen that leaves the
 * screen below usable. onCreate sets up the window, binds the gift data held by the base class,
 * and starts an RxJava timer that dismisses the banner after the notice's stay seconds. The base
 * class disposes that timer when the window detaches. A button opens the room named by the gift
 * data, unless that room is the one already open.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.DialogGiftAllServiceCeremonyBinding;

import io.reactivex.Observable;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.noble.AllServiceGiftProtocol;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftDialog extends GiftDialogBase {
    private DialogGiftAllServiceCeremonyBinding binding;

    public AllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
    }

    /**
     * Opens the room whose uid the gift data carries; the banner is not closed here.
     */
    private void onRoomClick(View view) {
        AVRoomActivity.startRoom(getContext(), this.giftData.getRoomUid());
    }

    /**
     * Receives the timer's single emitted value and only closes the dialog.
     */
    private void onStayTimeUp(Long l) throws Exception {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // attributes set below decide its size.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_ceremony, null);
        setContentView(inflate.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // DataBindingUtil.bind attaches a binding to the view already inflated instead of
        // inflating again.
        this.binding = (DialogGiftAllServiceCeremonyBinding) DataBindingUtil.bind(inflate);
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width but only as tall as its content, so just a strip at the top is covered.
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            // No dim and a transparent background keep the screen below visible.
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = 0;
            // Not focusable and not touch-modal, so touches outside the banner reach the window
            // behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_fade);
            window.getWindowManager().getDefaultDisplay().getSize(point);
        }
        AllServiceGiftProtocol.DataBean dataBean = this.giftData;
        // Without gift data nothing is bound and no timer starts, so nothing closes the banner
        // automatically.
        if (dataBean != null) {
            // Closes the notice once its stay time is over
            this.countdownDisposable = Observable.timer((long) dataBean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(l -> onStayTimeUp(l));
            this.binding.setBean(this.giftData);
            // The button hides when roomUid is 0 or matches the room already open.
            this.binding.tvGoRoom.setVisibility((this.giftData.getRoomUid() == 0 || (AvRoomDataManager.get().mCurrentRoomInfo != null && this.giftData.getRoomUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid())) ? View.GONE : View.VISIBLE);
            this.binding.tvGoRoom.setOnClickListener(view -> onRoomClick(view));
        }
    }
}
