/*
 * Full-screen, transparent dialog fragment that shows a hint text and plays a one-shot heart
 * animation, then closes itself. The text is passed in through newInstance's argument bundle, read
 * in onAttach and put on the view in onViewCreated. The animation set pops the heart in, wobbles
 * it and fades it out, and its end callback calls dismiss. On the timeline, the scale runs from 0
 * to 500 ms, a pause follows, rotations run from 650 to 1350 ms and the fade from 1350 to 2350 ms.
 */
package app.ui.heart;

import android.app.Dialog;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnerio.app.R;

public class ShakeHeartDialog extends DialogFragment {
    private String heartText;

    /**
     * The text travels in the arguments bundle so it survives fragment recreation; the key must
     * match the one read in onAttach.
     */
    public static ShakeHeartDialog newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("key_shake_heart", text);
        ShakeHeartDialog fragment = new ShakeHeartDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments give an empty hint instead of null.
        if (getArguments() != null) {
            heartText = getArguments().getString("key_shake_heart");
        } else {
            heartText = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the no-title style and the FullScreenDialog theme here, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Centres the window and stretches it to match the parent on both axes, with a transparent
        // background so only the layout's content is visible.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams param = win.getAttributes();
            param.gravity = Gravity.CENTER;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(param);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the view is returned, since window features must be set before content
        // is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_shake_heart, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHeartHint = view.findViewById(R.id.tv_heart_hint);
        tvHeartHint.setText(heartText);
        ImageView heart = view.findViewById(R.id.iv_heart);
        // Scales from nothing to 120% about the heart's centre over 0 to 250 ms; fillAfter keeps
        // each animation's end state.
        ScaleAnimation scale = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(250);
        scale.setFillAfter(true);
        // Settles from 120% back to 100% over 250 to 500 ms.
        ScaleAnimation scale2 = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scale2.setInterpolator(new LinearInterpolator());
        scale2.setStartOffset(250);
        scale2.setDuration(250);
        scale2.setFillAfter(true);
        // After a 150 ms pause, tilts from 0 to -10 degrees over 650 to 950 ms.
        RotateAnimation anim = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartOffset(650);
        anim.setDuration(300);
        anim.setFillAfter(true);
        // First of four back-to-back 100 ms swings; each start offset is the previous offset plus
        // 100, for example 950 + 100 = 1050 for the next one.
        RotateAnimation anim1 = new RotateAnimation(-10, 20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setStartOffset(950);
        anim1.setDuration(100);
        anim1.setFillAfter(true);
        RotateAnimation anim2 = new RotateAnimation(10, -20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setStartOffset(1050);
        anim2.setDuration(100);
        anim2.setFillAfter(true);
        RotateAnimation anim3 = new RotateAnimation(-10, 20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim3.setInterpolator(new LinearInterpolator());
        anim3.setStartOffset(1150);
        anim3.setDuration(100);
        anim3.setFillAfter(true);
        RotateAnimation anim4 = new RotateAnimation(10, -10, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim4.setInterpolator(new LinearInterpolator());
        anim4.setStartOffset(1250);
        anim4.setDuration(100);
        anim4.setFillAfter(true);
        // Fades from opaque to transparent over 1000 ms starting at 1350 ms, so the whole sequence
        // ends at 2350 ms.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartOffset(1350);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        // false: each child keeps its own linear interpolator instead of sharing the set's.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scale);
        animSet.addAnimation(scale2);
        animSet.addAnimation(anim);
        animSet.addAnimation(anim1);
        animSet.addAnimation(anim2);
        animSet.addAnimation(anim3);
        animSet.addAnimation(anim4);
        animSet.addAnimation(alpha);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes the dialog once the set ends, so it dismisses itself after the fade
                // without any user action.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        heart.startAnimation(animSet);
    }
}
