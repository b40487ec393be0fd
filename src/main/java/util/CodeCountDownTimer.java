package util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down the wait before another SMS code may be asked for. With one view, that view shows
 * the seconds left and can't be clicked until the end, then reads "获取验证码" again. With two, the
 * first shows the seconds and the second (the get-code button) is hidden until the end.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView secondView;
    private final View codeView;

    public CodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        this(button, null, millisInFuture, countDownInterval);
    }

    public CodeCountDownTimer(TextView secondView, View codeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.secondView = secondView;
        this.codeView = codeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        secondView.setText((millisUntilFinished + 999) / 1000 + "s");
        if (codeView == null) {
            secondView.setClickable(false);
            secondView.setEnabled(false);
        } else {
            secondView.setVisibility(View.VISIBLE);
            codeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        if (codeView == null) {
            secondView.setText("获取验证码");
            secondView.setClickable(true);
            secondView.setEnabled(true);
        } else {
            secondView.setVisibility(View.GONE);
            codeView.setVisibility(View.VISIBLE);
        }
    }
}
