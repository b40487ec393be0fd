/*
 * Holds the views of the dialog_vip_upgrade layout: a close icon, an SVGA animation view, a
 * congratulation text and cancel and confirm buttons under a LinearLayout root. inflate builds the
 * tree and passes its root to bind. The constructor then looks each view up once by id, so callers
 * read the public fields instead of searching the tree.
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
 * Binding of dialog_vip_upgrade: the views the screen uses, by id.
 */
public final class VipUpgradeDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView closeIcon;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImage;

    @NonNull
    public final android.widget.TextView congratsText;

    @NonNull
    public final android.widget.TextView cancelButton;

    @NonNull
    public final android.widget.TextView confirmButton;

    /**
     * All five lookups run only here. A view added to the layout needs its own field and lookup to
     * be reachable.
     */
    private VipUpgradeDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        closeIcon = rootView.findViewById(R.id.close_icon);
        svgaImage = rootView.findViewById(R.id.svga_image);
        congratsText = rootView.findViewById(R.id.congrats_text);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards. This keeps the parent's layout
        // params while bind still gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_vip_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipUpgradeDialogBinding bind(@NonNull View rootView) {
        // A root of any other type than LinearLayout fails here with ClassCastException.
        return new VipUpgradeDialogBinding((android.widget.LinearLayout) rootView);
    }
}
