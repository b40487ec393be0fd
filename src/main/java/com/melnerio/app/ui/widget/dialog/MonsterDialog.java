/*
 * Shows a monster event banner at the top of the screen with a minutes:seconds countdown to the
 * monster's appearance. onCreate reads the seconds before appearance and derives how many ticks
 * the banner stays (remainingSeconds). It then starts a one-second CountDownTimer whose ticks fill
 * four digit views; either the timer's end or the last allowed tick dismisses the dialog. Status
 * values 3 and 4 add fixed auto-dismiss delays. Tapping the banner opens an intro page, the appear
 * room or the monster page, and cancel and dismiss both stop the timer.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.DialogMonsterBinding;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.monsterhunting.bean.MonsterProtocol;
import com.quaratra.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MonsterDialog extends ToastDialog implements View.OnClickListener {
    private DialogMonsterBinding binding;
    private CountDownTimer countDownTimer;
    private MonsterProtocol.DataBean monster;
    /**
     * Ticks left before the banner closes itself, decremented once per onTick; set in onCreate
     * from the seconds before appearance.
     */
    private long remainingSeconds;
    /**
     * Formats a millisecond duration as a time of day. UTC makes zero map to 00:00, so 125000 ms
     * shows 02:05 in any device zone.
     */
    private SimpleDateFormat timeFormat;

    public MonsterDialog(Context context, MonsterProtocol.DataBean dataBean) {
        // Theme 0 leaves the choice of theme to Dialog's default.
        this(context, 0);
        this.monster = dataBean;
    }

    public MonsterDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.timeFormat = new SimpleDateFormat("mm:ss");
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        cancelCountDown();
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        cancelCountDown();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        WindowManager.LayoutParams attributes;
        super.onCreate(bundle);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_monster, null);
        setContentView(inflate.getRootView());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.binding = (DialogMonsterBinding) DataBindingUtil.bind(inflate);
        this.binding.ivClose.setOnClickListener(view -> onCloseClick(view));
        this.binding.ivBg.setOnClickListener(this);
        this.binding.tvMsg.setOnClickListener(this);
        // monster must be non-null here; it is set by the constructor that takes the data bean.
        long beforeAppearSeconds = this.monster.getBeforeAppearSeconds();
        long millis = beforeAppearSeconds * 1000;
        // Zero seconds hides the digits; the timer below then ends at once through onFinish, which
        // dismisses the dialog.
        if (millis == 0) {
            this.binding.countdownView.setVisibility(View.INVISIBLE);
        }
        // Caps the stay: 30 s or more gives 30 ticks, 16 to 29 s give the seconds past 15 (20
        // gives 5), and 15 or fewer give 15.
        if (beforeAppearSeconds >= 30) {
            this.remainingSeconds = 30;
        } else if (beforeAppearSeconds < 30 && beforeAppearSeconds > 15) {
            this.remainingSeconds = beforeAppearSeconds - 15;
        } else if (beforeAppearSeconds <= 15) {
            this.remainingSeconds = 15;
        }
        // Statuses 3 and 4 close the banner after 30 s and 10 s of wall time, independent of the
        // countdown; whichever fires first closes it.
        if (this.monster.getMonsterStatus() == 3) {
            this.binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MonsterDialog.this.dismiss();
                }
            }, 30000);
        } else if (this.monster.getMonsterStatus() == 4) {
            this.binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MonsterDialog.this.dismiss();
                }
            }, 10000);
        }
        // Counts the whole time to appearance in one-second steps; the digits show that whole
        // time, while remainingSeconds decides how long the banner stays.
        CountDownTimer timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onFinish() {
                // Shows 00:00 before closing.
                MonsterDialog.this.binding.tvMinuteTens.setText("0");
                MonsterDialog.this.binding.tvMinuteOnes.setText("0");
                MonsterDialog.this.binding.tvSecondTens.setText("0");
                MonsterDialog.this.binding.tvSecondOnes.setText("0");
                MonsterDialog.this.dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("MonsterDialog", "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                MonsterDialog.this.remainingSeconds--;
                // Reaching zero stops the timer and closes the dialog, but the digits below are
                // still updated for this tick.
                if (MonsterDialog.this.remainingSeconds == 0) {
                    MonsterDialog.this.cancelCountDown();
                    MonsterDialog.this.dismiss();
                }
                // "mm:ss": the digits sit at positions 0, 1, 3 and 4
                String time = MonsterDialog.this.timeFormat.format(Long.valueOf(millisUntilFinished));
                MonsterDialog.this.binding.tvMinuteTens.setText(String.valueOf(time.charAt(0)));
                MonsterDialog.this.binding.tvMinuteOnes.setText(String.valueOf(time.charAt(1)));
                MonsterDialog.this.binding.tvSecondTens.setText(String.valueOf(time.charAt(3)));
                MonsterDialog.this.binding.tvSecondOnes.setText(String.valueOf(time.charAt(4)));
            }
        };
        // start returns the same timer, which is kept so cancelCountDown can stop it.
        this.countDownTimer = timer.start();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            // Sits 15 dp below the top edge, converted to pixels for the window offset.
            attributes.y = DensityUtils.dip2px(getContext(), 15.0f);
            // Not focusable and not touch-modal, so the screen behind keeps receiving touches.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_left);
        }
        if (this.monster != null) {
            this.binding.setBean(this.monster);
        }
        // Cancel and dismiss both stop the timer, so no tick touches the views after the dialog is
        // gone.
        setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // More than 15 s before appearance opens the intro page, and 15 s or fewer opens the room
        // where the monster appears. Status 3 then also opens the monster's page with its id, so
        // two screens can start from one tap.
        if (id == R.id.iv_bg || id == R.id.tv_msg) {
            long beforeAppearSeconds = this.monster.getBeforeAppearSeconds();
            if (beforeAppearSeconds >= 30) {
                CommonWebViewActivity.start(getContext(), UriProvider.WEB_URL + "/yinmeng/modules/monster/intro.html");
            } else if (beforeAppearSeconds < 30 && beforeAppearSeconds > 15) {
                CommonWebViewActivity.start(getContext(), UriProvider.WEB_URL + "/yinmeng/modules/monster/intro.html");
            } else if (beforeAppearSeconds <= 15) {
                AVRoomActivity.startRoom(getContext(), this.monster.getAppearRoomUid());
            }
            if (this.monster.getMonsterStatus() == 3) {
                CommonWebViewActivity.start(getContext(), UriProvider.WEB_URL + "/yinmeng/modules/monster/index.html?monsterId=" + this.monster.getMonsterId());
            }
        }
    }

    /**
     * Does nothing before onCreate has created the timer; calling it again after a cancel has no
     * further effect.
     */
    public void cancelCountDown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
