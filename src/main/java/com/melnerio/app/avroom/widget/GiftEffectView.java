/*
 * Plays one gift effect at a time. startEffect marks the view busy, fills in the text line, parses
 * the gift's SVGA file from its URL and then plays it once. Every way out goes through finish,
 * which hides the view, clears the busy flag and tells the listener: the animation ending, a parse
 * error, or a bad or missing URL. release stops the animation and drops the listener, and the busy
 * flag it clears makes any parse result that arrives later be ignored.
 */
package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.melnerio.core.gift.bean.GiftEffectInfo;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

/**
 * The full-screen effect of a big gift: its SVGA animation once, with a line naming the sender,
 * the receiver and the gift. The listener hears when it is done, so the next one can start.
 */
public class GiftEffectView extends FrameLayout implements SVGACallback {

    public interface GiftEffectListener {
        void onEffectFinished();
    }

    private final SVGAImageView svgaView;
    private final TextView textView;
    @Nullable
    private GiftEffectListener listener;
    /**
     * True from startEffect until finish or release; callers can read it through isShowing before
     * starting another effect.
     */
    private boolean showing;

    public GiftEffectView(@NonNull Context context) {
        this(context, null);
    }

    public GiftEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_gift_effect, this);
        svgaView = findViewById(R.id.svga_gift_effect);
        textView = findViewById(R.id.tv_gift_effect);
        // Plays once and clears the last frame when it stops, so the view is empty when finish
        // hides it.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(this);
        setVisibility(GONE);
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * A gift without an animation file, or with an address that can't be read, ends on the next pass
     * of the main loop, after its caller returns.
     */
    public void startEffect(GiftEffectInfo info) {
        GiftInfo gift = info.getGift();
        showing = true;
        if (gift == null || TextUtils.isEmpty(gift.getVggUrl())) {
            post(this::finish);
            return;
        }
        setVisibility(VISIBLE);
        // The string takes the sender's nick, the joined receiver names, the gift name and the
        // count, in that order.
        textView.setText(getContext().getString(R.string.gift_effect_text, info.getNick(),
                receiverNames(info.getTargetUsers()), gift.getGiftName(), info.getGiftNum()));
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(gift.getVggUrl()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The parse completes later through this callback; a result arriving after
                    // release has cleared showing is dropped instead of being played.
                    if (!showing) {
                        return;
                    }
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    finish();
                }
            });
        } catch (Exception e) {
            // new URL throws on a malformed address; as with a missing file, finishing is posted,
            // so the listener is not called from inside startEffect.
            post(this::finish);
        }
    }

    /**
     * Joins nicks with "、", so receivers A and B give "A、B"; null or an empty list gives an empty
     * string.
     */
    private static String receiverNames(@Nullable List<GiftReceiver> receivers) {
        if (receivers == null || receivers.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (GiftReceiver receiver : receivers) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(receiver.getNick());
        }
        return names.toString();
    }

    @Override
    public void onFinished() {
        finish();
    }

    private void finish() {
        showing = false;
        setVisibility(GONE);
        if (listener != null) {
            listener.onEffectFinished();
        }
    }

    /**
     * Does not hide the view or call the listener; any later parse result is ignored because
     * showing is now false.
     */
    public void release() {
        showing = false;
        listener = null;
        svgaView.stopAnimation(true);
    }
}
