/*
 * Builds a SpannableString that puts a notice label drawable in front of the notice text, for a
 * caller to place on a text view.
 */
package com.melnerio.app.talsalin.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpPresenter;

import ui.span.AvatarImageSpan;
import mvp.BaseView;

public class TalsaLinNoticePresenter extends BaseMvpPresenter<BaseView> {

    public SpannableString createNoticeText(Context ctx, String notice) {
        // The two leading spaces give the image a character to replace and leave a gap before the
        // notice.
        SpannableString text = new SpannableString("  " + notice);
        Drawable drawable =
                ctx.getResources()
                        .getDrawable(R.drawable.ic_mini_world_guest_page_notice_label);
        // A Drawable has empty bounds until they are set, so it is sized here to its intrinsic
        // width and height.
        drawable.setBounds(
                0,
                0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // The span covers only index 0, the first space. The exclusive flags keep text inserted at
        // either edge outside the image.
        text.setSpan(new AvatarImageSpan(drawable),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
