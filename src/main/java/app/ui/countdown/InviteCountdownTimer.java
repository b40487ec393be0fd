/*
 * Drives an invite-confirm button through a countdown. Each tick disables the button, swaps in the
 * cancel background and shows the remaining minutes and seconds. On finish it restores the confirm
 * background, the confirm text and clickability. Callers begin it with CountDownTimer's start().
 */
package app.ui.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.melnerio.app.R;

/*
    功能：邀请确认倒计时
*/
public class InviteCountdownTimer extends CountDownTimer {
    private TextView inviteButton;
    private Context context;

    public InviteCountdownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        inviteButton = button;
        this.context = context;
    }

    @Override
    public void onFinish() {
        inviteButton.setBackground(context.getResources().getDrawable(R.drawable.bg_common_confirm_normal));
        inviteButton.setText(Html.fromHtml("确认邀请"));
        inviteButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        inviteButton.setClickable(false);
        // The int cast binds before the division, so the long is narrowed first and then divided:
        // 125000 ms becomes 125 seconds.
        inviteButton.setText(formatMillisecond((int) millisUntilFinished / 1000));
    }

    private String formatMillisecond(int millisecond) {
        inviteButton.setBackground(context.getResources().getDrawable(R.drawable.bg_common_cancel));
        int minute;
        int second;
        // The argument is whole seconds, not milliseconds. For 125 this gives minute 2 and second
        // 5, which produces "2分5秒后可邀请".
        minute = millisecond / 60;
        second = millisecond % 60;
        return minute + "分" + second + "秒后可邀请";
    }
}
