/*
 * Holds direct references to the views of the VIP rank layout, found by id in the private
 * constructor. inflate builds the tree and passes it to bind, which constructs the binding around
 * it. getRoot returns the same LinearLayout for the life of the binding.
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
 * Binding of activity_vip_rank: the views the screen uses, by id.
 */
public final class ActivityVipRankBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBanner;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRank;

    @NonNull
    public final android.widget.TextView tvMyRank;

    @NonNull
    public final android.widget.TextView tvNoRank;

    @NonNull
    public final android.widget.ImageView ivMyAvtar;

    @NonNull
    public final android.widget.TextView tvMyNick;

    @NonNull
    public final android.widget.TextView tvVipInfo;

    @NonNull
    public final android.widget.LinearLayout llMyValue;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView ivMyVipLogo;

    @NonNull
    public final android.widget.TextView tvMyValue;

    private ActivityVipRankBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the root's subtree, and an absent id yields null; a view whose
        // type differs from the field's type throws ClassCastException on assignment.
        titleBar = rootView.findViewById(R.id.title_bar);
        rvBanner = rootView.findViewById(R.id.rv_banner);
        rvRank = rootView.findViewById(R.id.rv_rank);
        tvMyRank = rootView.findViewById(R.id.tv_my_rank);
        tvNoRank = rootView.findViewById(R.id.tv_no_rank);
        ivMyAvtar = rootView.findViewById(R.id.iv_my_avtar);
        tvMyNick = rootView.findViewById(R.id.tv_my_nick);
        tvVipInfo = rootView.findViewById(R.id.tv_vip_info);
        llMyValue = rootView.findViewById(R.id.ll_my_value);
        ivMyVipLogo = rootView.findViewById(R.id.iv_my_vip_logo);
        tvMyValue = rootView.findViewById(R.id.tv_my_value);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipRankBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching but with the parent, so the root's layout params are taken
        // from it; the view is added manually when asked.
        View root = inflater.inflate(R.layout.activity_vip_rank, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; otherwise addView is called
            // on null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipRankBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException unless the view is a LinearLayout.
        return new ActivityVipRankBinding((android.widget.LinearLayout) rootView);
    }
}
