/*
 * View binding for the fans_team_join layout: inflate builds the LinearLayout tree and bind wraps
 * it, while the constructor looks up sixteen views by id once into final fields. The screen fills
 * the avatar, nickname, rank, nameplate, gift and join views through these fields; this class sets
 * no text, images or listeners.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of fans_team_join: the views the screen uses, by id.
 */
public final class FansTeamJoinBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.TextView tvNick;

    @NonNull
    public final android.widget.TextView tvTeamNum;

    @NonNull
    public final android.widget.ImageView ivRule;

    @NonNull
    public final android.widget.TextView tvRank;

    /**
     * ivRank0, ivRank1 and ivRank2 are three separate fields, each with its own id, rather than an
     * array, so code that loops over them must list all three.
     */
    @NonNull
    public final android.widget.ImageView ivRank0;

    @NonNull
    public final android.widget.ImageView ivRank1;

    @NonNull
    public final android.widget.ImageView ivRank2;

    @NonNull
    public final android.widget.ImageView ivFansNameplate;

    @NonNull
    public final android.widget.TextView tvNameplateName;

    @NonNull
    public final android.widget.TextView tvNameplateDesc;

    @NonNull
    public final android.widget.ImageView ivFansGift;

    @NonNull
    public final android.widget.TextView tvGiftName;

    @NonNull
    public final android.widget.TextView tvGiftDesc;

    @NonNull
    public final android.widget.ImageView ivJoinLogo;

    @NonNull
    public final android.widget.TextView tvJoinBtn;

    private FansTeamJoinBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so these views may sit at any
        // depth; each lookup runs only once, here.
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNick = rootView.findViewById(R.id.tv_nick);
        tvTeamNum = rootView.findViewById(R.id.tv_team_num);
        ivRule = rootView.findViewById(R.id.iv_rule);
        tvRank = rootView.findViewById(R.id.tv_rank);
        ivRank0 = rootView.findViewById(R.id.iv_rank0);
        ivRank1 = rootView.findViewById(R.id.iv_rank1);
        ivRank2 = rootView.findViewById(R.id.iv_rank2);
        ivFansNameplate = rootView.findViewById(R.id.iv_fans_nameplate);
        tvNameplateName = rootView.findViewById(R.id.tv_nameplate_name);
        tvNameplateDesc = rootView.findViewById(R.id.tv_nameplate_desc);
        ivFansGift = rootView.findViewById(R.id.iv_fans_gift);
        tvGiftName = rootView.findViewById(R.id.tv_gift_name);
        tvGiftDesc = rootView.findViewById(R.id.tv_gift_desc);
        ivJoinLogo = rootView.findViewById(R.id.iv_join_logo);
        tvJoinBtn = rootView.findViewById(R.id.tv_join_btn);
    }

    /**
     * Returns the same LinearLayout root on every call; all fields belong to its tree.
     */
    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FansTeamJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FansTeamJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params apply, then adds the view only when
        // asked. If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fans_team_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FansTeamJoinBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root; any other type throws a ClassCastException.
        return new FansTeamJoinBinding((android.widget.LinearLayout) rootView);
    }
}
