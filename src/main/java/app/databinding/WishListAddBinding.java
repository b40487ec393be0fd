/*
 * Wraps an inflated wish_list_add tree rooted at a LinearLayout: a type row with its list, a gift
 * row with its list, a number field between decrease and increase buttons, and close and confirm
 * buttons. Every view is found once in the private constructor; inflate builds the tree and bind
 * wraps a given root, so callers use the views as fields.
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
 * View binding of wish_list_add: the root and each view with an id.
 */
public final class WishListAddBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final android.widget.LinearLayout layoutType;

    @NonNull
    public final android.widget.TextView tvType;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvType;

    @NonNull
    public final android.widget.LinearLayout layoutGift;

    @NonNull
    public final android.widget.TextView tvGiftName;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGift;

    @NonNull
    public final android.widget.TextView btnDecrease;

    @NonNull
    public final android.widget.EditText etWishNum;

    @NonNull
    public final android.widget.TextView btnIncrease;

    @NonNull
    public final android.widget.TextView btnConfirm;

    /**
     * Each lookup searches the whole subtree of rootView, so views at any depth are found directly
     * from the root without going through layoutType or layoutGift.
     */
    private WishListAddBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btn_close);
        layoutType = rootView.findViewById(R.id.layout_type);
        tvType = rootView.findViewById(R.id.tv_type);
        rvType = rootView.findViewById(R.id.rv_type);
        layoutGift = rootView.findViewById(R.id.layout_gift);
        tvGiftName = rootView.findViewById(R.id.tv_gift_name);
        rvGift = rootView.findViewById(R.id.rv_gift);
        btnDecrease = rootView.findViewById(R.id.btn_decrease);
        etWishNum = rootView.findViewById(R.id.et_wish_num);
        btnIncrease = rootView.findViewById(R.id.btn_increase);
        btnConfirm = rootView.findViewById(R.id.btn_confirm);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WishListAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while not attaching lets the inflater build the root's LayoutParams from
     * parent yet still return the new root; with a null parent those params are not generated, and
     * attachToParent then needs a non-null parent.
     */
    @NonNull
    public static WishListAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wish_list_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts to LinearLayout without checking; a root of another type throws ClassCastException.
     */
    @NonNull
    public static WishListAddBinding bind(@NonNull View rootView) {
        return new WishListAddBinding((android.widget.LinearLayout) rootView);
    }
}
