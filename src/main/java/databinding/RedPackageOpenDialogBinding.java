/*
 * Exposes the views of one inflated dialog layout as final fields. inflate creates the tree, bind
 * casts its root to FrameLayout, and the private constructor resolves all sixteen ids in one pass.
 * Nothing is looked up again, so a view replaced later in the tree is not seen through these
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding of red_package_open_dialog: the root and each view with an id.
 */
public final class RedPackageOpenDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.LinearLayout coverLayout;

    @NonNull
    public final android.widget.ImageView avatarView;

    @NonNull
    public final android.widget.TextView nickText;

    @NonNull
    public final android.widget.TextView redEnvelopeMessageText;

    @NonNull
    public final android.widget.TextView openButton;

    @NonNull
    public final android.widget.LinearLayout contentLayout;

    @NonNull
    public final android.widget.ImageView detailAvatarView;

    @NonNull
    public final android.widget.TextView detailNickText;

    @NonNull
    public final android.widget.TextView messageText;

    @NonNull
    public final android.widget.TextView amountText;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView giftRecyclerView;

    @NonNull
    public final android.widget.TextView tipText;

    @NonNull
    public final android.widget.TextView resultView;

    @NonNull
    public final android.widget.TextView pickedText;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.ImageView closeIcon;

    /**
     * Lookups run against the whole subtree of rootView, so an id used twice resolves to the first
     * match found; an absent id leaves its field null.
     */
    private RedPackageOpenDialogBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        coverLayout = rootView.findViewById(R.id.cover_layout);
        avatarView = rootView.findViewById(R.id.avatar_view);
        nickText = rootView.findViewById(R.id.nick_text);
        redEnvelopeMessageText = rootView.findViewById(R.id.red_envelope_message_text);
        openButton = rootView.findViewById(R.id.open_button);
        contentLayout = rootView.findViewById(R.id.content_layout);
        detailAvatarView = rootView.findViewById(R.id.detail_avatar_view);
        detailNickText = rootView.findViewById(R.id.detail_nick_text);
        messageText = rootView.findViewById(R.id.message_text);
        amountText = rootView.findViewById(R.id.amount_text);
        // giftRecyclerView and recyclerView are separate ids, both typed RecyclerView. The generic
        // result of findViewById is cast to the field type, so a view of another class under
        // either id fails here with ClassCastException.
        giftRecyclerView = rootView.findViewById(R.id.gift_recycler_view);
        tipText = rootView.findViewById(R.id.tip_text);
        resultView = rootView.findViewById(R.id.result_view);
        pickedText = rootView.findViewById(R.id.picked_text);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        closeIcon = rootView.findViewById(R.id.close_icon);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RedPackageOpenDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root gets no
        // layout params derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RedPackageOpenDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params for the root; false
        // keeps the root from being added, which is done below only when asked.
        View root = inflater.inflate(R.layout.red_package_open_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RedPackageOpenDialogBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout, or the cast throws ClassCastException before any lookup
        // runs.
        return new RedPackageOpenDialogBinding((android.widget.FrameLayout) rootView);
    }
}
