/*
 * Gives typed access to a LinearLayout root and its title bar and three text views for the
 * give-gold success layout. inflate builds the view tree and passes it to bind, which finds the
 * four children by id and creates the binding only when all of them exist. A missing child ends
 * bind with a NullPointerException naming that child. A root that is not a LinearLayout ends it
 * with a ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public final class GiveGoldSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView goldText;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final TextView sureText;

    /**
     * Private, so bind is the only way to build one, after each view has been found.
     */
    private GiveGoldSuccessBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
        @NonNull TextView goldText, @NonNull TextView nicknameText, @NonNull TextView sureText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.goldText = goldText;
        this.nicknameText = nicknameText;
        this.sureText = sureText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root bind received, typed as LinearLayout.
        return rootView;
    }

    @NonNull
    public static GiveGoldSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root receives no parent layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiveGoldSuccessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater so it returns the layout root; the parent, if
        // any, only supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_give_gold_success, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this line throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiveGoldSuccessBinding bind(@NonNull View rootView) {
        // A missing required child leaves the block and is reported by its resource name.
        int id;
        // Lookups run title bar, gold, nickname, then sure text, and the first null one is
        // reported; with tvGold and tvSure both absent, only tvGold is named.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvGold;
            TextView goldText = ViewBindings.findChildViewById(rootView, id);
            if (goldText == null) {
                break missingId;
            }

            id = R.id.tvNickname;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.tvSure;
            TextView sureText = ViewBindings.findChildViewById(rootView, id);
            if (sureText == null) {
                break missingId;
            }

            return new GiveGoldSuccessBinding((LinearLayout) rootView, titleBar, goldText,
                    nicknameText, sureText);
        }
        // id still holds the failed lookup's id because the block is left right after that id is
        // assigned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
