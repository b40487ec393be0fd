package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of TeamEditBinding (layout activity_create_team_message):
 * its views and variables; TeamEditBinding fills them.
 */
public abstract class CreateTeamMessageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.EditText etTeamName;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember1;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember2;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember3;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember4;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember5;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivSelectMember6;

    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivTeamIcon;

    @NonNull
    public final android.widget.ImageView ivTeamIconMore;

    @NonNull
    public final android.widget.RelativeLayout iconLayout;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.RelativeLayout nameLayout;

    @NonNull
    public final android.widget.RelativeLayout memberLayout;

    @NonNull
    public final com.melnerio.library.widget.IOSSwitchView switchView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvSelectMember;

    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as switchView, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.library.widget.IOSSwitchView authSwitch;

    /**
     * The same view as confirmButton, under the name the screen uses.
     */
    @NonNull
    public final android.widget.Button btnCreateTeam;

    /**
     * The same view as ivSelectMember1, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar1;

    /**
     * The same view as ivSelectMember2, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar2;

    /**
     * The same view as ivSelectMember3, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar3;

    /**
     * The same view as ivSelectMember4, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar4;

    /**
     * The same view as ivSelectMember5, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar5;

    /**
     * The same view as ivSelectMember6, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView memberAvatar6;

    /**
     * The same view as tvSelectMember, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView memberCountText;

    /**
     * The same view as ivTeamIcon, under the name the screen uses.
     */
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView teamIcon;

    /**
     * The same view as etTeamName, under the name the screen uses.
     */
    @NonNull
    public final android.widget.EditText teamNameInput;

    protected CreateTeamMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button confirmButton, android.widget.EditText etTeamName, com.melnerio.app.common.widget.CircleImageView ivSelectMember1, com.melnerio.app.common.widget.CircleImageView ivSelectMember2, com.melnerio.app.common.widget.CircleImageView ivSelectMember3, com.melnerio.app.common.widget.CircleImageView ivSelectMember4, com.melnerio.app.common.widget.CircleImageView ivSelectMember5, com.melnerio.app.common.widget.CircleImageView ivSelectMember6, com.makeramen.roundedimageview.RoundedImageView ivTeamIcon, android.widget.ImageView ivTeamIconMore, android.widget.RelativeLayout iconLayout, android.widget.RelativeLayout rootLayout, android.widget.RelativeLayout nameLayout, android.widget.RelativeLayout memberLayout, com.melnerio.library.widget.IOSSwitchView switchView, com.melnerio.app.base.TitleBar titleBar, android.widget.TextView tvSelectMember) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.etTeamName = etTeamName;
        this.ivSelectMember1 = ivSelectMember1;
        this.ivSelectMember2 = ivSelectMember2;
        this.ivSelectMember3 = ivSelectMember3;
        this.ivSelectMember4 = ivSelectMember4;
        this.ivSelectMember5 = ivSelectMember5;
        this.ivSelectMember6 = ivSelectMember6;
        this.ivTeamIcon = ivTeamIcon;
        this.ivTeamIconMore = ivTeamIconMore;
        this.iconLayout = iconLayout;
        this.rootLayout = rootLayout;
        this.nameLayout = nameLayout;
        this.memberLayout = memberLayout;
        this.switchView = switchView;
        this.titleBar = titleBar;
        this.tvSelectMember = tvSelectMember;
        this.authSwitch = switchView;
        this.btnCreateTeam = confirmButton;
        this.memberAvatar1 = ivSelectMember1;
        this.memberAvatar2 = ivSelectMember2;
        this.memberAvatar3 = ivSelectMember3;
        this.memberAvatar4 = ivSelectMember4;
        this.memberAvatar5 = ivSelectMember5;
        this.memberAvatar6 = ivSelectMember6;
        this.memberCountText = tvSelectMember;
        this.teamIcon = ivTeamIcon;
        this.teamNameInput = etTeamName;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static CreateTeamMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateTeamMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_create_team_message, root, attachToRoot);
    }

    public static CreateTeamMessageBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
