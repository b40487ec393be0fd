/*
 * Binds the nine view fields of VoiceMatchActivity by id and clears them on unbind. These cover
 * the title bar, a bottle container, like and dislike images, a layout group, an SVGA animation
 * view, and the my-voice entrance frame and text. Each lookup fails at bind time if the view is
 * missing or has the wrong type. The constructor must run before the activity uses the fields, and
 * unbind may run once only.
 */
package com.melnerio.app.audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.audio.view.BottleContainer;
import com.melnerio.app.base.TitleBar;
import com.opensource.svgaplayer.SVGAImageView;

import butterknife.internal.Utils;

public class VoiceMatchActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind clears it; a null value marks the bindings as already
     * released.
     */
    private VoiceMatchActivity target;

    @UiThread
    public VoiceMatchActivity_ViewBinding(VoiceMatchActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // The bottleContainer field is bound from fl_group_content, so its id and field name
        // differ.
        target.bottleContainer = Utils.findRequiredViewAsType(source, R.id.fl_group_content, "field 'bottleContainer'", BottleContainer.class);
        target.flStatusParent = Utils.findRequiredViewAsType(source, R.id.fl_status_parent, "field 'flStatusParent'", FrameLayout.class);
        target.ivDontLike = Utils.findRequiredViewAsType(source, R.id.iv_group_dont_like, "field 'ivDontLike'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_group_like, "field 'ivLike'", ImageView.class);
        // A ConstraintLayout Group, which sets visibility for all the views it references
        // together.
        target.groupVoiceLayout = Utils.findRequiredViewAsType(source, R.id.group_voice_layout, "field 'groupVoiceLayout'", Group.class);

        target.svgaGroupVoiceLike = Utils.findRequiredViewAsType(source, R.id.svga_group_voice_like, "field 'svgaGroupVoiceLike'", SVGAImageView.class);

        target.layoutMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.layout_my_voice_entrance, "field 'layoutMyVoiceEntrance'", FrameLayout.class);
        target.tvMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.tv_my_voice_entrance, "field 'tvMyVoiceEntrance'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds null here and throws; otherwise each of the nine fields is set
        // back to null.
        VoiceMatchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.bottleContainer = null;
        target.flStatusParent = null;
        target.ivDontLike = null;
        target.ivLike = null;
        target.groupVoiceLayout = null;
        target.svgaGroupVoiceLike = null;
        target.layoutMyVoiceEntrance = null;
        target.tvMyVoiceEntrance = null;
    }
}
