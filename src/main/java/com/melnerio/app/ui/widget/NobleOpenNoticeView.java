/*
 * Full-screen dimmed notice that a user opened or renewed a noble rank. showNotice validates its
 * input, starts decoding the level's SVGA effect, makes the view visible and sets the highlighted
 * text. The decode callback plays the effect once and hides the whole view when it finishes; it
 * first checks visibility, so a notice closed before decoding completes plays nothing. Hiding
 * through setVisibility, the close button or detaching stops a running effect.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class NobleOpenNoticeView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView contentView;
    private SVGAImageView effectView;
    private SVGAParser svgaParser;

    public NobleOpenNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NobleOpenNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflate(context, R.layout.noble_open_notice_layout, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_99000000));
        contentView = findViewById(R.id.tv_noble_open_content);
        effectView = findViewById(R.id.noble_savg_view);
        findViewById(R.id.iv_noble_open_close).setOnClickListener(this);
        svgaParser = new SVGAParser(context);
    }

    public void showNotice(NobleInfo nobleInfo, String userName, int type) {
        if (nobleInfo == null || TextUtils.isEmpty(userName)) {
            setVisibility(GONE);
            return;
        }
        String effectUrl = NobleUtil.getOpenEffectByLevel(nobleInfo.getLevel());
        // Returning here leaves visibility untouched, so a level without an effect URL shows no
        // text either.
        if (TextUtils.isEmpty(effectUrl)) {
            return;
        }
        // Only URLs ending in .svga, in any case, are decoded. Other URLs still show the text with
        // no animation, and the view stays up until it is closed.
        if (effectUrl.toLowerCase().endsWith(".svga")) {
            try {
                svgaParser.decodeFromURL(new URL(effectUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Skips playback if the notice was hidden while the effect was being
                        // decoded.
                        if (getVisibility() != VISIBLE) {
                            return;
                        }
                        effectView.setVisibility(VISIBLE);
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        effectView.setLoops(1);
                        effectView.setImageDrawable(drawable);
                        effectView.startAnimation();
                        effectView.setClearsAfterStop(true);
                        effectView.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                // The whole notice, text included, is hidden once the single loop
                                // finishes.
                                setVisibility(GONE);
                            }
                            @Override
                            public void onStep(int frame, double percentage) {}
                            @Override
                            public void onPause() {}
                            @Override
                            public void onRepeat() {}
                        });
                    }
                    @Override
                    public void onError() {
                        // A failed decode hides the notice entirely, text included.
                        setVisibility(GONE);
                    }
                });
            } catch (MalformedURLException e) {
                // A malformed URL is only logged; the text is still shown below.
                e.printStackTrace();
            }

        }

        // This runs before the decode callback, which bails out unless the view is visible.
        setVisibility(VISIBLE);
        String userNameContent = null;
        // Type 1 means opened and type 2 means renewed. Any other type leaves the previous text in
        // place.
        if (type == 1) {
            userNameContent = context.getString(R.string.noble_open_notice, userName, nobleInfo.getName());
        } else if (type == 2) {
            userNameContent = context.getString(R.string.noble_reopen_notice, userName, nobleInfo.getName());

        }
        if (!TextUtils.isEmpty(userNameContent)) {
            Spannable spannable = new SpannableString(userNameContent);

            // The colour span covers the user name plus one character on each side. For a name of
            // length 3 at index 5, it runs from 4 up to 9, exclusive.
            int index = userNameContent.lastIndexOf(userName);
            int length = userName.length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f3cf77")), index - 1, index + length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The same one-character padding is applied around the last occurrence of the noble
            // name.
            index = userNameContent.lastIndexOf(nobleInfo.getName());
            length = nobleInfo.getName().length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f3cf77")), index - 1, index + length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            contentView.setText(spannable);
        }
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        if (effectView.isAnimating())
            effectView.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (effectView.isAnimating()) {
            effectView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every hide path, including the effect callbacks above, goes through here. A running effect
     * is stopped and its view hidden; an idle effect view keeps its current visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            if (effectView.isAnimating()) {
                effectView.clearAnimation();
                effectView.setVisibility(GONE);
            }
        }
    }
}
