/*
 * Gives typed access to the views of a user-info editing layout without data binding. inflate
 * creates the LinearLayout-rooted layout and passes it to bind. bind finds eighteen descendant
 * views by id in a fixed order. If all exist, it builds the binding. At the first missing id it
 * throws with that id's resource name, so a partial binding is never returned. All fields are
 * final and set only by the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.CircleImageView;

public final class UserInfoModifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView audioRecord;

    /**
     * Typed as ImageFilterView, so the view under this id must be that class or a subclass.
     * Otherwise bind fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final ImageFilterView avatarAuditing;

    @NonNull
    public final ImageView descMore;

    @NonNull
    public final LinearLayout addInfoLayout;

    @NonNull
    public final RelativeLayout avatarLayout;

    @NonNull
    public final LinearLayout descLayout;

    @NonNull
    public final LinearLayout photosLayout;

    @NonNull
    public final FrameLayout photoFrame;

    @NonNull
    public final RelativeLayout audioRecordLayout;

    @NonNull
    public final RecyclerView photosList;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView birthText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView nickText;

    @NonNull
    public final TextView noVoiceText;

    @NonNull
    public final TextView voiceText;

    /**
     * Private, so instances exist only after bind has checked every view for null.
     */
    private UserInfoModifyBinding(
            @NonNull LinearLayout rootView,
            @NonNull CircleImageView avatar,
            @NonNull ImageView arrow,
            @NonNull ImageView audioRecord,
            @NonNull ImageFilterView avatarAuditing,
            @NonNull ImageView descMore,
            @NonNull LinearLayout addInfoLayout,
            @NonNull RelativeLayout avatarLayout,
            @NonNull LinearLayout descLayout,
            @NonNull LinearLayout photosLayout,
            @NonNull FrameLayout photoFrame,
            @NonNull RelativeLayout audioRecordLayout,
            @NonNull RecyclerView photosList,
            @NonNull TitleBar titleBar,
            @NonNull TextView birthText,
            @NonNull TextView descText,
            @NonNull TextView nickText,
            @NonNull TextView noVoiceText,
            @NonNull TextView voiceText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.arrow = arrow;
        this.audioRecord = audioRecord;
        this.avatarAuditing = avatarAuditing;
        this.descMore = descMore;
        this.addInfoLayout = addInfoLayout;
        this.avatarLayout = avatarLayout;
        this.descLayout = descLayout;
        this.photosLayout = photosLayout;
        this.photoFrame = photoFrame;
        this.audioRecordLayout = audioRecordLayout;
        this.photosList = photosList;
        this.titleBar = titleBar;
        this.birthText = birthText;
        this.descText = descText;
        this.nickText = nickText;
        this.noVoiceText = noVoiceText;
        this.voiceText = voiceText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root view that was inflated or passed to bind.
        return rootView;
    }

    @NonNull
    public static UserInfoModifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root with no parent, so it has no parent layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserInfoModifyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false gives the root the parent's layout params
        // without adding it. Adding it is decided on the next line.
        View root = inflater.inflate(R.layout.activity_user_info_modify, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any inflated instance of the layout, not only one from inflate. The only
     * requirements are that the root is a LinearLayout and that every listed id exists below it.
     */
    @NonNull
    public static UserInfoModifyBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // The block runs the lookups in order. A break exits with id still set to the lookup that
        // failed, so only the first missing view is reported even if several are missing.
        missingId: {
            id = R.id.civ_avatar;
            // findChildViewById searches the descendants of rootView. The result is cast to the
            // declared type, so a view with the right id but the wrong class throws
            // ClassCastException.
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.iv_audio_record;
            ImageView audioRecord = ViewBindings.findChildViewById(rootView, id);
            if (audioRecord == null) {
                break missingId;
            }

            id = R.id.iv_avatar_auditing;
            ImageFilterView avatarAuditing = ViewBindings.findChildViewById(rootView, id);
            if (avatarAuditing == null) {
                break missingId;
            }

            id = R.id.iv_desc_more;
            ImageView descMore = ViewBindings.findChildViewById(rootView, id);
            if (descMore == null) {
                break missingId;
            }

            id = R.id.layout_addinfo;
            LinearLayout addInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (addInfoLayout == null) {
                break missingId;
            }

            id = R.id.layout_avatar;
            RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.layout_desc;
            LinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
            if (descLayout == null) {
                break missingId;
            }

            id = R.id.layout_photos;
            LinearLayout photosLayout = ViewBindings.findChildViewById(rootView, id);
            if (photosLayout == null) {
                break missingId;
            }

            id = R.id.lly_photo;
            FrameLayout photoFrame = ViewBindings.findChildViewById(rootView, id);
            if (photoFrame == null) {
                break missingId;
            }

            id = R.id.rl_audio_record;
            RelativeLayout audioRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioRecordLayout == null) {
                break missingId;
            }

            id = R.id.rv_photos;
            RecyclerView photosList = ViewBindings.findChildViewById(rootView, id);
            if (photosList == null) {
                break missingId;
            }

            // title_bar is looked up like any other id. A TitleBar missing from the layout stops
            // the binding just like the views before it.
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_birth;
            TextView birthText = ViewBindings.findChildViewById(rootView, id);
            if (birthText == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.tv_nick;
            TextView nickText = ViewBindings.findChildViewById(rootView, id);
            if (nickText == null) {
                break missingId;
            }

            id = R.id.tv_no_voice;
            TextView noVoiceText = ViewBindings.findChildViewById(rootView, id);
            if (noVoiceText == null) {
                break missingId;
            }

            id = R.id.tv_voice;
            TextView voiceText = ViewBindings.findChildViewById(rootView, id);
            if (voiceText == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned non-null. The root cast requires a
            // LinearLayout.
            return new UserInfoModifyBinding((LinearLayout) rootView, avatar, arrow, audioRecord,
                    avatarAuditing, descMore, addInfoLayout, avatarLayout, descLayout, photosLayout,
                    photoFrame, audioRecordLayout, photosList, titleBar, birthText, descText,
                    nickText, noVoiceText, voiceText);
        }
        // getResourceName turns the failed id into its full name. Example: if tv_nick is missing
        // after the fifteen lookups before it succeed, the message names tv_nick.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than a null return, so callers never receive a
        // binding with absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
