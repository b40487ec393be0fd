/*
 * Shows a small floating dialog with the giver's avatar, the receiver's avatar, the gift picture
 * and its count, over a background animation that plays once and then closes the dialog. onCreate
 * inflates the layout, sizes and configures the window, binds the views, sets up the animation
 * view and creates the SVGA parser. onAttachedToWindow then fills the views from the
 * GiftReceiveInfo passed to the constructor and starts decoding the animation. It relies on the
 * views and parser that onCreate has already set, so onCreate has to run first. When playback
 * ends, the player callback dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.svga.SvgaPlayCallback;
import app.image.ImageLoader2;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseSdDialog;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.utils.ActivityUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import com.quaratra.utils.DensityUtils;

public class GiftReceiveDialog extends BaseSdDialog {


    private ImageView benefactorAvatar;
    private ImageView receiverAvatar;
    private ImageView giftImage;
    private TextView giftNumber;
    private SVGAImageView giftAnimationView;
    /**
     * Supplies both avatar URLs, the gift id, the gift count and a fallback GiftInfo; it is read
     * only in onAttachedToWindow.
     */
    private GiftReceiveInfo giftReceiveInfo;
    /**
     * Created at the end of onCreate and used in onAttachedToWindow to fetch and decode the
     * background animation.
     */
    private SVGAParser svgaParser;


    public GiftReceiveDialog(Context context, GiftReceiveInfo giftReceiveInfo) {
        super(context);
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoader2.loadSizedImage(getContext(), giftReceiveInfo.getAvatar(), benefactorAvatar, true);
        ImageLoader2.loadSizedImage(getContext(), giftReceiveInfo.getTargetAvatar(), receiverAvatar, true);
        // The gift found in GiftModel by id is used first, and the gift carried in the receive
        // info is used only when the lookup returns null.
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null){
            giftInfo = giftReceiveInfo.getGift();
        }
        ImageLoader2.loadUrlNoAnimation(getContext(), giftInfo.getGiftUrl(), giftImage);
        // The count is shown with an "x" prefix, so a count of 5 reads "x5".
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        try {
            // Decoding runs asynchronously, and the drawable is only set and started in
            // onComplete; onError does nothing, so on failure the gift and avatars still show over
            // an empty animation view.
            svgaParser.decodeFromURL(new URL("https://image.media.example/public_chat_spring.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@Nullable SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    giftAnimationView.setImageDrawable(drawable);
                    giftAnimationView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_public_chat_hall_gift_animation, null
        );
        // The inflated view has no parent, so getRootView returns the inflated layout itself.
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);


        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shapes show, with no default
            // dialog frame around them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed size of 296 by 145 dp, converted to pixels for this device.
            lp.width = (DensityUtils.dpToPx(getContext(), 296));
            lp.height = (DensityUtils.dpToPx(getContext(), 145));
            // Zero dim leaves the screen behind the dialog at full brightness.
            lp.dimAmount = 0.00f;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.PublicChatHallGiftAnimationDialog;
            // FLAG_NOT_FOCUSABLE keeps input focus (and the keyboard) with the window behind.
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds reach that window, so
            // the user can keep interacting while the gift shows.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);
        }

        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        giftImage = findViewById(R.id.gift_img);
        giftNumber = findViewById(R.id.gift_number);
        giftAnimationView = findViewById(R.id.svga_gift_animation_background);
        // One loop, and the last frame is cleared when playback stops, so the view is blank
        // afterwards.
        giftAnimationView.setLoops(1);
        giftAnimationView.setClearsAfterStop(true);
        // Closes the dialog once the single loop ends. onFinished delegates to onRepeat, so either
        // event dismisses it.
        giftAnimationView.setCallback(new SvgaPlayCallback() {
            @Override
            public void onRepeat() {
                // Returns without dismissing when the dialog's context is no longer valid.
                if (!ActivityUtil.isValidContext(context)) {
                    return;
                }
                // The isShowing check keeps dismiss from being called after the user has already
                // cancelled the dialog.
                if (GiftReceiveDialog.this.isShowing()) {
                    GiftReceiveDialog.this.dismiss();
                }
            }

            @Override
            public void onFinished() {
                onRepeat();
            }
        });
        // Must exist before onAttachedToWindow runs, because that method decodes the animation
        // through it.
        svgaParser = new SVGAParser(getContext());
    }
}
