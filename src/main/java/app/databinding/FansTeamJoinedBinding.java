/*
 * Holds typed references to the views of the fans_team_joined layout, so calling code reaches them
 * without its own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind casts the root to LinearLayout and runs the private constructor, which finds each
 * child once by id and keeps it in a final field. getRoot returns that same root, the view a
 * caller places on screen.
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
 * Binding of fans_team_joined: the views the screen uses, by id.
 */
public final class FansTeamJoinedBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvTeamNum;

    @NonNull
    public final android.widget.ImageView btnMore;

    @NonNull
    public final android.widget.LinearLayout layoutRank;

    @NonNull
    public final android.widget.ImageView ivRank0;

    @NonNull
    public final android.widget.ImageView ivRank1;

    @NonNull
    public final android.widget.ImageView ivRank2;

    @NonNull
    public final android.widget.ImageView ivMeAvatar;

    @NonNull
    public final android.widget.TextView tvLevel;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView tvProgress;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The lookups search only the subtree under rootView, so the same id used in another layout
     * does not interfere. The fields are final and are not refreshed if the tree changes later.
     */
    private FansTeamJoinedBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTeamNum = rootView.findViewById(R.id.tv_team_num);
        btnMore = rootView.findViewById(R.id.btn_more);
        layoutRank = rootView.findViewById(R.id.layout_rank);
        ivRank0 = rootView.findViewById(R.id.iv_rank0);
        ivRank1 = rootView.findViewById(R.id.iv_rank1);
        ivRank2 = rootView.findViewById(R.id.iv_rank2);
        ivMeAvatar = rootView.findViewById(R.id.iv_me_avatar);
        tvLevel = rootView.findViewById(R.id.tv_level);
        progressBar = rootView.findViewById(R.id.progress_bar);
        tvProgress = rootView.findViewById(R.id.tv_progress);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FansTeamJoinedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): with no parent the root gets no layout params
        // from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FansTeamJoinedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then adds the root by hand when asked. parent is still
        // passed so the root's layout params are built for it. With attachToParent true, parent
        // must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fans_team_joined, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FansTeamJoinedBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if rootView is not a LinearLayout, for example a root
        // from another layout.
        return new FansTeamJoinedBinding((android.widget.LinearLayout) rootView);
    }
}
