/*
 * Binds BottleLayout's eleven view fields from a source view when constructed, and nulls them on
 * unbind. It holds the target only between those two calls. Each lookup goes through
 * Utils.findRequiredViewAsType, so a layout that lacks one of the ids, or holds a view of another
 * class there, fails in the constructor rather than later, when the field is used. The target
 * field also serves as the flag that unbind has already run.
 */
package com.melnerio.app.audio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills BottleLayout's view fields by id from the bottle's own inflated layout. unbind clears them
 * again.
 */
public class BottleLayout_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null means the bindings have already been
     * cleared.
     */
    private BottleLayout target;

    @UiThread
    public BottleLayout_ViewBinding(BottleLayout target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the id is missing or the
        // view there is not of the given class.
        target.plivPlay = Utils.findRequiredViewAsType(source, R.id.plivPlay, "field 'plivPlay'", PlayLoadingImageView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
        target.civAvatarBg = Utils.findRequiredViewAsType(source, R.id.civAvatarBg, "field 'civAvatarBg'", CircleImageView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
        target.stvConstellation = Utils.findRequiredViewAsType(source, R.id.stvConstellation, "field 'stvConstellation'", SuperTextView.class);
        target.stvLocation = Utils.findRequiredViewAsType(source, R.id.stvLocation, "field 'stvLocation'", SuperTextView.class);
        target.ivReport = Utils.findRequiredViewAsType(source, R.id.ivReport, "field 'ivReport'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
        target.svgaVoiceBottle = Utils.findRequiredViewAsType(source, R.id.svgaVoiceBottle, "field 'svgaVoiceBottle'", SVGAImageView.class);
        target.svgaVoiceBubble = Utils.findRequiredViewAsType(source, R.id.svgaVoiceBubble, "field 'svgaVoiceBubble'", SVGAImageView.class);
        target.tvLikeValue = Utils.findRequiredViewAsType(source, R.id.tvLikeValue, "field 'tvLikeValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before the field is cleared, so the nulling below still reaches the
        // BottleLayout.
        BottleLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so a second call to unbind hits the null check
        // above and throws.
        this.target = null;

        // After this the BottleLayout no longer holds any of the bound views.
        target.plivPlay = null;
        target.civAvatar = null;
        target.civAvatarBg = null;
        target.ivGender = null;
        target.stvConstellation = null;
        target.stvLocation = null;
        target.ivReport = null;
        target.tvNick = null;
        target.svgaVoiceBottle = null;
        target.svgaVoiceBubble = null;
        target.tvLikeValue = null;
    }
}
